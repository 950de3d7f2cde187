/*
 * Lets page scripts open the dialer: call hands the number to PhoneUtils.justCall with the
 * application context.
 */
package z.com.jsfun;

import android.webkit.JavascriptInterface;

import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

/**
 * 网页中的 phone 对象：phone.call('号码') 打开拨号盘
 */
public class FunJavaScriptfunction {

    @JavascriptInterface
    public void call(String number) {
        PhoneUtils.justCall(InitMainApplication.getContext(), number);
    }
}
