/*
 * Keeps process-wide state for the rest of the app. onCreate stores the instance and registers
 * lifecycle callbacks that add each created activity to a list, remove it when destroyed and track
 * the last resumed one. getContext, gethaveNet and getProperties read the stored instance, so they
 * depend on onCreate having run. Configuration is loaded from assets on first request and then
 * cached; a missing or unreadable file is logged and leaves an empty set, so getValbyKey then
 * returns "" for every key.
 */
package z.com.systemutils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import z.com.basic.Log;

/**
 * 应用入口：保存应用实例、打开的界面列表和当前界面，读取 assets/config.properties
 */
public class InitMainApplication extends Application {
    public static Map<String, Object> STATICMAP = new HashMap<>();
    /** 当前界面的组件名，由界面在 onResume 中设置 */
    public static String nowactivity = "";

    private static InitMainApplication instance;
    /**
     * getActivities hands out this list itself rather than a copy, so changes made by callers
     * alter what the callbacks track.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static Activity currentActivity;
    private static Properties properties;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Set on every resume and not cleared on pause, so a paused or stopped screen
                // stays current until another screen resumes or it is destroyed.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                // Cleared only when the destroyed screen is the current one, so a newer resumed
                // screen stays current.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static Context getContext() {
        return instance;
    }

    /** 最后一次 onResume 的界面，已销毁时为 null */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /** 所有未销毁的界面 */
    public static List<Activity> getActivities() {
        return activities;
    }

    /** 当前是否有已连接的网络 */
    public static boolean gethaveNet() {
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** assets/config.properties，只读一次 */
    public static synchronized Properties getProperties() {
        // Because the method is synchronized, the file is loaded once even when several threads
        // ask at the same time.
        if (properties == null) {
            Properties props = new Properties();
            try {
                InputStream in = instance.getAssets().open("config.properties");
                try {
                    props.load(new InputStreamReader(in, "UTF-8"));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                Log.e("config.properties: " + e);
            }
            // Stored even after a failed load, so the load is not retried and the cache keeps
            // whatever was read, possibly nothing.
            properties = props;
        }
        return properties;
    }

    /** 配置值，没有时返回 "" */
    public static String getValbyKey(String key) {
        return getProperties().getProperty(key, "");
    }
}
