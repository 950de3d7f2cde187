/*
 * Static helpers with no shared state: a has-value test, keyboard hiding, short component names,
 * console printing, bitmap decoding from a path and fresh view ids.
 */
package z.com.systemutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 零散的小工具
 */
public class HelpUtils {

    /**
     * 是否有值：null、空白字符串、文字 "null"（"" + null 的结果）和空数组都算没有
     */
    public static boolean isnotNull(Object obj) {
        if (obj == null) {
            return false;
        }
        // Only object arrays are judged by length; a primitive array such as int[] falls through
        // to toString, whose text is never blank or "null", so it always counts as having a value.
        if (obj instanceof Object[]) {
            return ((Object[]) obj).length > 0;
        }
        String text = obj.toString().trim();
        return text.length() > 0 && !"null".equals(text);
    }

    /** 收起 view 所在窗口的软键盘 */
    public static void hideInputBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 组件名的短名：最后一个点之后的部分，如 "a.b.Share_Activity" 得 "Share_Activity" */
    public static String getSfromI(String componentId) {
        // With no dot, lastIndexOf gives -1 and the start index becomes 0, so the whole string is
        // returned.
        return componentId.substring(componentId.lastIndexOf('.') + 1);
    }

    public static void p(String msg) {
        System.out.println(msg);
    }

    public static Bitmap getBitmapbyFilePath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 一个未被使用的 view id */
    public static int getIntOnlyOne() {
        return View.generateViewId();
    }
}
