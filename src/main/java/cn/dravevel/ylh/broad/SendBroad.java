/*
 * Broadcasts a search keyword under the action "com.dravevel.android.doSearch", so any receiver
 * registered for that action can read the "key" extra.
 */
package cn.dravevel.ylh.broad;

import android.content.Context;
import android.content.Intent;

/**
 * 搜索广播
 */
public class SendBroad {
    /** 广播 com.dravevel.android.doSearch，extra key 为搜索关键字（空为清除） */
    public static void sendDoSearch(Context context, String key) {
        Intent intent = new Intent("com.dravevel.android.doSearch");
        intent.putExtra("key", key);
        context.sendBroadcast(intent);
    }
}
