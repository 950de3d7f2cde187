/*
 * Shows a web page under a title bar: the title comes from the "title" extra and the page from the
 * "htmlUrl" extra, which are the extras JsFunction.openWeb fills in.
 */
package cn.dravevel.ylh.frame;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravevel.android.travel.jiuzhaigou.R;

import z.com.systemutils.BaseActivity;

/**
 * 带标题的网页：extras htmlUrl 和 title。
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.z_activity_web);
        setBaseInfo(getIntent().getStringExtra("title"), true, "", null);
        WebView webView = (WebView) findViewById(R.id.z_web_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links clicked in the page load inside this WebView instead
        // of going to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("htmlUrl"));
    }
}
