/*
 * Shows a share screen for content handed in by the caller and passes it to the share helper for
 * Sina Weibo, QQ Zone or WeChat. onCreate reads the intent extras into static fields, builds the
 * views, stores the WeChat app id from the app config, and sets the launcher icon as the default
 * bitmap. If the image URL contains "http", an async download replaces that bitmap and the
 * preview. A button tap picks a share type, scales the bitmap for the two WeChat types and calls
 * DoShare. DoShare's static callback then reports the share to the server using the same static
 * type and id.
 */
package com.dravevel.android.travel.jiuzhaigou.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daqsoft.share.common.BackInterface;
import com.android.daqsoft.share.common.DoShare;
import com.baidu.mobstat.StatService;
import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;

import z.com.basic.BitmapHelper;
import z.com.basic.Log;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;
import z.com.systemutils.Thread.SetImage;

public class Share_Activity extends BaseActivity {
    private TextView tvName;//分享的标题
    private ImageView image; // 分享的图片
    private TextView tvContent;//分享的内容
    /**
     * These are static, so the static callback iterface can read them without an activity
     * instance. Each onCreate overwrites them from the new intent.
     */
    private static String strName="", strContent ="",strLinkUrl="",id="",strImageUrl="",strType="";//根据不同的页面传递不同的内容进行分享
    /**
     * Share type code passed to DoShare, as set in onClick: 1 Sina, 2 QQ Zone, 5 WeChat friends, 4
     * WeChat moments. Because it is static, the last choice is kept across instances.
     */
    private static int currentShareType=1;//当前分享的方式
    private static String activityname="分享页面";//统计的活动名称
    /**
     * The bitmap that onClick shares. It is null until onCreate gives it a default or a download
     * replaces it.
     */
    private Bitmap bmp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_share);
        // The extras must be read before doInit, which puts the title, content and image URL on
        // screen.
        getintentData();
        doInit();
        saveBaseInfo();
        //默认的分享图片
        bmp = BitmapHelper.drawableToBitmap(getResources().getDrawable(R.drawable.ic_launcher));
    }

    /**
     * 组件信息
     */
    private String AID = "com.dravevel.android.travel.jiuzhaigou.activity.share.Share_Activity";

    /**
     * 获取传递过来的参数信息
     */
    private void getintentData() {
        Intent intent = getIntent();
        strName = intent.getStringExtra("title");
        strContent = intent.getStringExtra("content");
        strLinkUrl = intent.getStringExtra("linkUrl");
        id = intent.getStringExtra("id");
        strImageUrl = intent.getStringExtra("imageUrl");
        strType = intent.getStringExtra("type");
    }

    private void saveBaseInfo() {
        String source = InitMainApplication.getValbyKey("wechat_share");
        // The config value is comma separated. Only its first entry is kept, stored in shared
        // preferences as the WeChat app id.
        String[] infos = source.split(",");
        if (HelpUtils.isnotNull(infos)) {
            SpFile.putString("wechatAPPID", infos[0]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化视图
     */
    private void doInit() {
        setBaseInfo("告诉小伙伴们", true, "", null);
        image = (ImageView) findViewById(R.id.wiv_share_image);
        tvName = (TextView) findViewById(R.id.tv_share_title);
        tvContent = (TextView) findViewById(R.id.tv_share_content);
        HelpUtils.p("分享的图片地址" + strImageUrl);
        Log.e(strImageUrl);
        // Only URLs containing "http" are downloaded. Otherwise the launcher-icon default set in
        // onCreate serves as both the preview and the shared image.
        if (HelpUtils.isnotNull(strImageUrl) && strImageUrl.contains("http")) {
            SetImage.set2(image, strImageUrl, 30L, -1, new CompleteFuncData() {
                @Override
                public void success(String result) {
                    Log.e(result);
                    // The callback receives a local file path. If decoding it fails, the launcher
                    // icon is restored so onClick still has a bitmap to share.
                    try {
                        bmp = HelpUtils.getBitmapbyFilePath(result);
                        Log.e(bmp.toString());
                        image.setImageBitmap(bmp);
                    } catch (Exception e) {
                        Log.e(e.toString());
                        bmp= BitmapHelper.drawableToBitmap(getResources().getDrawable(R.drawable.ic_launcher));
                        image.setImageBitmap(bmp);
                    }

                }
            });
        }
        tvName.setText(strName);
        tvContent.setText(strContent);
    }

    /**
     * On any share result, true or false, it reports the share with the current static strType and
     * id and the fixed value "2".
     */
    public static BackInterface iterface = new BackInterface() {

        @Override
        public void returnData(boolean result) {
            RequestData.share(strType, id, "2", null);
        }
    };

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share_sina://新浪微博的分享
                currentShareType = 1;
                StatService.onEvent(this, "share_sina", "新浪微博分享事件");
                break;
            case R.id.btn_share_qzone://QQ空间的分享
                currentShareType = 2;
                StatService.onEvent(this, "share_qzone", "QQ空间分享事件");
                break;
            case R.id.btn_share_wechat://微信好友的分享
                currentShareType = 5;
                StatService.onEvent(this, "share_wechat", "微信朋友分享事件");
                break;
            case R.id.btn_share_wechatmoments://微信朋友圈的分享
                currentShareType = 4;
                StatService.onEvent(this, "share_wechatmoments", "微信朋友圈分享事件");
                break;
        }
        //微信的分享，图片缩放到300,200
        Bitmap b = null;
        // The WeChat types 4 and 5 get a copy scaled to 300×200. Every other type shares the
        // bitmap unchanged.
        if(currentShareType==4||currentShareType==5){
            b = BitmapHelper.scaleImageTo(bmp, 300, 200);
        }else {
            b=bmp;
        }
        Log.e(b.toString());
        // Both the image URL and the bitmap are passed, along with the app properties and the
        // callback that reports the share.
        DoShare.onlyTextImage(this, currentShareType, InitMainApplication.getProperties(), strName, strContent, strLinkUrl, strImageUrl, b, iterface);
    }

    @Override
    protected void onResume() {
        Log.e("ResourceActivity.onResume");
        super.onResume();
        // Clears the socket count kept for this activity's AID and records AID as the
        // application's current activity before statistics resume.
        PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
        InitMainApplication.nowactivity = AID;
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        Log.e("ResourceActivity.onPause");
        super.onPause();
        StatService.onPause(this);
    }

}
