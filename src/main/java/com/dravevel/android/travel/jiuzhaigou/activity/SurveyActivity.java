/*
 * Shows the area overview in a web view. On creation it binds the views, enables JavaScript with
 * three bridge objects, and requests the channel content for the code in type. On success the
 * returned "content" string is stored in SpFile under that same code, and only then is the bundled
 * survey page loaded. A ViewAnimator switches between child 0 (the web view) and children 1 and 2,
 * which show tips for failure codes 3 and 2; tapping those tips reloads or opens the network
 * settings.
 */
package com.dravevel.android.travel.jiuzhaigou.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.dao.JsFunction;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.SpFile;
import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;

public class SurveyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as the channel code in the request and also used as the SpFile key for the stored
     * content, so changing it changes both.
     */
    private String type = "jzgk";//九寨概况
    private ViewAnimator viewAnimator;
    private LinearLayout llNoData;
    private String strType;
    private LinearLayout llNoNetwork;
    private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.fragment_survey);
        setBaseInfo("九寨概况",true, "", null);
        initView();
    }
    public void getDataAndShow(boolean isRefreash){
        RequestData.setNewsDataofWeb(this,"",type,"getChannelBycode",new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // Only codes 3 and 2 switch the view; any other failure code leaves the currently
                // shown child unchanged.
                if(codeId==3) {
                    viewAnimator.setDisplayedChild(1);
                }else if(codeId==2){
                    viewAnimator.setDisplayedChild(2);
                }
            }

            @Override
            public void returnData(String result) {
                // Switching to child 0 first hides an earlier error tip; an empty or unparsable
                // response then switches to child 1.
                viewAnimator.setDisplayedChild(0);
                try {
                    JSONObject obj=new JSONObject(result);
                    Log.e(result);
                    // getString throws when "content" is absent, which reaches the catch block and
                    // shows child 1.
                    if(obj!=null&&HelpUtils.isnotNull(obj.getString("content")) ){
                        // The content is written before the page load starts.
                        SpFile.putString(type,obj.getString("content"));
                        mWebView.loadUrl("file:///android_asset/web/survey1.html");
                    }else{
                        viewAnimator.setDisplayedChild(1);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    viewAnimator.setDisplayedChild(1);
                }
            }
        });
    }
    protected void initView(){
        viewAnimator= (ViewAnimator) findViewById(R.id.va_survey);
        llNoData= (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork= (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mWebView= (WebView) findViewById(R.id.fragment_survey_webview);
        llNoData.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);
        mWebView.requestFocus();
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Each bridge is exposed to page scripts as a global object under the given name, so the
        // names must match what the page calls.
        mWebView.addJavascriptInterface(new FunJavaScript(), "js");
        mWebView.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
        mWebView.addJavascriptInterface(new JsFunction(), "project");
        // Runs last because the failure and success callbacks use viewAnimator and mWebView, which
        // are bound above.
        getDataAndShow(false);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_tip_no_data://点击重新加载数据
                getDataAndShow(false);
                break;
            case R.id.ll_tip_no_network://点击设置网络
                PhoneUtils.href2Setting();
                break;
        }
    }

}
