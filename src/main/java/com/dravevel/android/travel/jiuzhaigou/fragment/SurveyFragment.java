/*
 * Loads an overview page into a WebView for one of three kinds of place, chosen by the "type"
 * argument. prepare enables JavaScript, registers three bridge objects, reads the argument and
 * starts the request at once. On success, the server's "content" text is stored in SpFile under
 * the channel code and a bundled survey HTML page is loaded. Failures and empty content switch to
 * the no-data or no-network tip views through Common.showTip. strType must be set before
 * getDataAndShow runs, because both the channel code and the page number come from it.
 */
package com.dravevel.android.travel.jiuzhaigou.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.dao.Common;
import com.dravevel.android.travel.jiuzhaigou.dao.JsFunction;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.SpFile;
import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.systemutils.HelpUtils;

/**
 * 概况页面的fragment
 */
public class SurveyFragment extends BaseFragment {

    int REQUESTKEY = 0;
    private WebView mWebView;
    /**
     * Holds the channel code for the request; it is also the SpFile key for the stored content.
     */
    private String type;
    private String strType;
    private LinearLayout llNoData;
    private LinearLayout llNoNetwork;

    @Override
    protected void getDataAndShow(boolean isRefreash) {

        // "city" maps to "jzgk", "town" to "zjxyymfms", and any other value to "rwjz". A null
        // strType would throw here.
        type = strType.equals("city") ? "jzgk" : (strType.equals("town") ? "zjxyymfms" : "rwjz");

        RequestData.setNewsDataofWeb(getActivity(), "", type, "getChannelBycode", new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                Common.showTip(llNoData, llNoNetwork,mWebView, false, codeId);
            }

            @Override
            public void returnData(String result) {
                // The WebView is shown before parsing, and the branches below switch back to the
                // tip with code 3 if the content is unusable.
                Common.showTip(llNoData, llNoNetwork,mWebView, true, 1);

                try {
                    JSONObject obj = new JSONObject(result);
                    Log.e(result);
                    // getString throws if "content" is absent, so a missing key ends in the catch,
                    // which shows the same tip as empty content.
                    if (obj != null&&HelpUtils.isnotNull(obj.getString("content"))) {
                        // For "city", for example, the text is saved under the key "jzgk".
                        SpFile.putString(type,obj.getString("content"));
                        // The page number follows a different order than the codes: city gives
                        // survey1.html, town gives survey3.html, and any other type gives
                        // survey2.html.
                        int i = strType.equals("city") ? 1 : (strType.equals("town") ? 3 : 2);
                        mWebView.loadUrl("file:///android_asset/web/survey" + i + ".html");
                    } else {
                        Common.showTip(llNoData, llNoNetwork,mWebView, false, 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Common.showTip(llNoData, llNoNetwork,mWebView, false, 3);
                }
            }
        });

    }

    @Override
    protected void prepare(View v) {
        setTipView(v);
        llNoData = (LinearLayout) v.findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) v.findViewById(R.id.ll_tip_no_network);
        mWebView = (WebView) v.findViewById(R.id.fragment_survey_webview);
        mWebView.requestFocus();
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The bridges are exposed to the page's scripts under the names "js", "phone" and
        // "project".
        mWebView.addJavascriptInterface(new FunJavaScript(), "js");
        mWebView.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
        mWebView.addJavascriptInterface(new JsFunction(), "project");
        // The fragment must be created with a "type" argument; without it the mapping in
        // getDataAndShow fails.
        strType = getArguments().getString("type");
        getDataAndShow(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_survey;
    }

}
