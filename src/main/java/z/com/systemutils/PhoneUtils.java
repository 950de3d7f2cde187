/*
 * Collects static helpers that act on the system through InitMainApplication's context and
 * activity list: starting screens, dialing, opening network settings, finishing all screens,
 * showing alerts and reading or writing preferences through SpFile. It also holds app-wide state
 * that other classes read: the title-bar colour that BaseActivity uses and per-screen request
 * counters. Helpers that use InitMainApplication's context or current activity depend on the
 * application's onCreate having run.
 */
package z.com.systemutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;

/**
 * 界面跳转、拨号、提示框等与系统相关的操作，以及应用级的常量
 */
public class PhoneUtils {
    /** 标题栏颜色，由 InitApplication 设置 */
    static int colour = 0xff66c665;

    /** 每个界面（短名）发出的请求数 */
    public static Map<String, Integer> socketcount = new HashMap<String, Integer>();

    /** 应用级设置：BaseActivity 用 colour 作标题栏颜色；图标和提示布局由各界面的布局自己指定 */
    public static void InitApplication(int logo, int logo2, int colour, int tipLayout) {
        PhoneUtils.colour = colour;
    }

    /** 记一次该界面的请求 */
    public static synchronized void countSocket(String screen) {
        // The first call for a screen stores 1 and each later call adds 1, so three calls leave 3;
        // clearSocketcount keeps the key with the value 0 rather than removing it.
        Integer count = socketcount.get(screen);
        socketcount.put(screen, count == null ? 1 : count + 1);
    }

    /** 该界面的请求数归零 */
    public static synchronized void clearSocketcount(String screen) {
        socketcount.put(screen, 0);
    }

    public static void hrefActivity(Context from, Activity target, int anim) {
        hrefActivity(from, target, null, anim);
    }

    /**
     * 打开 target 所属的界面
     *
     * @param anim 0 为系统默认切换效果，其它值为淡入淡出
     */
    public static void hrefActivity(Context from, Activity target, Bundle extras, int anim) {
        // Only the class of target is used to build the intent; the instance itself is not reused.
        Intent intent = new Intent(from, target.getClass());
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a plain context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        // The fade override has to follow startActivity and applies only when starting from an
        // activity, so anim has no effect from other contexts.
        if (anim != 0 && from instanceof Activity) {
            ((Activity) from).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** 关闭所有打开的界面 */
    public static void closeApp() {
        // Copying first keeps the loop independent of the lifecycle callback that removes each
        // activity from the live list when it is destroyed.
        List<Activity> activities = new ArrayList<Activity>(InitMainApplication.getActivities());
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /** 打开系统的无线和网络设置 */
    public static void href2Setting() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Started from the application context, so the new-task flag is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        InitMainApplication.getContext().startActivity(intent);
    }

    /** 打开拨号盘并填入号码 */
    public static void justCall(Context context, String number) {
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 没有时返回 "" */
    public static String sharepreDoget(String key) {
        return SpFile.getString(key);
    }

    public static void sharepreDosave(String key, String value) {
        SpFile.putString(key, value);
    }

    /** 在当前界面上弹出提示框，没有界面时用 Toast */
    public static void alert(String msg) {
        Activity activity = InitMainApplication.getCurrentActivity();
        // A finishing screen cannot show a dialog, so the message falls back to a Toast in that
        // case as well as when no screen is current.
        if (activity == null || activity.isFinishing()) {
            ShowToast.showText(msg);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 图片轮播
     *
     * @param dotWidth  圆点宽（px）
     * @param dotHeight 圆点高（px）
     * @param dotMargin 圆点间距（px）
     * @param id        设为 ViewPager 的 id
     */
    public static void setImagesPageView2(PicsandcirclePageView view, String[] urls, boolean unused1, boolean unused2,
                                          int dotNormal, int dotSelected, int dotWidth, int dotHeight, int dotMargin,
                                          int unused3, ViewpageLookfunClickinterface click, int id) {
        // The dots and click handling go to the view; the given id is then set on the inner
        // ViewPager, not on the frame.
        view.setImages(urls, dotNormal, dotSelected, dotWidth, dotHeight, dotMargin, click);
        view.getPager().setId(id);
    }
}
