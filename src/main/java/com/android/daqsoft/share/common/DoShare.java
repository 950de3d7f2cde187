/*
 * Shares a title, text, link and optional image by sending a system ACTION_SEND Intent limited to
 * the target platform's app package. When a bitmap is given, it is written to a PNG in the
 * external cache and attached as a stream. The Intent is started only if the type maps to a
 * package and an activity resolves it, and that outcome goes to the BackInterface callback.
 */
package com.android.daqsoft.share.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import z.com.basic.Log;
import z.com.basic.ShowToast;

/**
 * 分享到各平台。平台的 SDK 与登录不在本应用中：标题、内容、链接和图片用系统的分享 Intent 交给该平台的应用。
 */
public class DoShare {
    /** 类型：1 新浪微博，2 QQ空间，4 微信朋友圈，5 微信好友 */
    private static String platformPackage(int type) {
        // Types 4 and 5 map to the same package, so the Intent cannot tell them apart; type 3 and
        // any unlisted type give null, which later makes sharing fail.
        switch (type) {
            case 1:
                return "com.sina.weibo";
            case 2:
                return "com.qzone";
            case 4:
            case 5:
                return "com.tencent.mm";
            default:
                return null;
        }
    }

    public static void onlyTextImage(Activity activity, int type, Properties properties, String title, String content,
                                     String linkUrl, String imageUrl, Bitmap bitmap, BackInterface back) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(platformPackage(type));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + linkUrl);
        intent.setType("text/plain");
        File dir = activity.getExternalCacheDir();
        if (bitmap != null && dir != null) {
            // The file name is fixed, so each share overwrites the previous image.
            File file = new File(dir, "share.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                // The type becomes image/png only after the write succeeds; on IOException the
                // Intent stays text-only.
                intent.setType("image/png");
            } catch (IOException e) {
                Log.e("分享图片保存失败：" + e);
            }
        }
        // Resolution is checked after the extras and type are set, because the type takes part in
        // matching an activity.
        boolean could = platformPackage(type) != null && intent.resolveActivity(activity.getPackageManager()) != null;
        if (could) {
            activity.startActivity(intent);
        } else {
            ShowToast.showText("未安装该平台的应用，无法分享");
        }
        // The callback gets the same flag in both branches; true means the activity was started,
        // not that the user finished sharing.
        back.returnData(could);
    }
}
