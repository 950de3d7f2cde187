/*
 * Gives page scripts read access to strings stored through SpFile.
 */
package z.com.jsfun;

import android.webkit.JavascriptInterface;

import z.com.basic.SpFile;

/**
 * 网页中的 js 对象：读取应用存下的文字，如 js.getSpString('articleContent')
 */
public class FunJavaScript {

    @JavascriptInterface
    public String getSpString(String key) {
        // Returns "" when the key has never been stored.
        return SpFile.getString(key);
    }
}
