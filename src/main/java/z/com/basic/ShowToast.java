/*
 * Shows short toasts through the application context, so callers need no Activity, but the call
 * must run on a thread with a Looper, such as the main thread.
 */
package z.com.basic;

import android.widget.Toast;

import z.com.systemutils.InitMainApplication;

/**
 * 短提示，使用应用的 Context
 */
public class ShowToast {

    public static void showText(String text) {
        Toast.makeText(InitMainApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showText(int stringId) {
        // stringId is a string resource id, not text.
        Toast.makeText(InitMainApplication.getContext(), stringId, Toast.LENGTH_SHORT).show();
    }
}
