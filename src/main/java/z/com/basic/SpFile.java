/*
 * Stores strings in one private SharedPreferences file named by NAME, which is opened through the
 * application context on every call.
 */
package z.com.basic;

import android.content.Context;
import android.content.SharedPreferences;

import z.com.systemutils.InitMainApplication;

/**
 * 应用唯一的 SharedPreferences 存储
 */
public class SpFile {
    private static final String NAME = "zspfile";

    private static SharedPreferences sp() {
        return InitMainApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        sp().edit().putString(key, value).apply();
    }

    /** 没有时返回 "" */
    public static String getString(String key) {
        // A missing key and a stored empty string both come back as "".
        return sp().getString(key, "");
    }
}
