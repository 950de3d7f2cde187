/*
 * Loads traffic information through RequestData.getTrafficeData and shows it in a WebView. getData
 * runs once the WebView is set up. On success it stores each row's "content" in SpFile under an
 * indexed key and appends it to content. Only after every row is stored does it load the local
 * asset page traffic.html, which runs with JavaScript enabled and three bridge objects. A
 * ViewAnimator shows child 0 after a successful load, child 1 for no rows, a parse error or
 * failure code 3, and child 2 for failure code 2.
 */
package com.dravevel.android.travel.jiuzhaigou.activty.service;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ViewAnimator;

import com.baidu.mobstat.StatService;
import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.dao.JsFunction;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.SpFile;
import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;

public class TrafficWebActivity extends BaseActivity {
    /**
     * Appended to on each successful load and never cleared in this class.
     */
    private String content = "";                //公共交通信息内容
    private WebView webView;
    private ViewAnimator animator;
    private int screenWidth = 0;           //屏幕宽度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_traffic);
        setBaseInfo("交通信息", true, "", null);
        this.initView();
    }

    //初始化视图
    public void initView() {
        this.animator = (ViewAnimator) this.findViewById(R.id.animoter_traffic);
        this.webView = (WebView) this.findViewById(R.id.webview_traffic);

        webView.requestFocus();
        // JavaScript must be enabled for the page to run. The names "js", "phone" and "project"
        // are the global objects its script can call.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new FunJavaScript(), "js");
        webView.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
        webView.addJavascriptInterface(new JsFunction(), "project");

        this.getData();
    }

    //加载数据
    public void getData() {
        RequestData.getTrafficeData(this, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                Log.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // getJSONArray throws JSONException when "rows" is missing, which leads to
                    // child 1 in the catch.
                    JSONArray rows = jsonObject.getJSONArray("rows");
                    if (HelpUtils.isnotNull(rows)&&rows.length()>0) {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject jObject = rows.getJSONObject(i);
                            content += jObject.getString("content");
                            // The key carries the row index; the third row, for example, is stored
                            // as "articleContent2".
                            SpFile.putString("articleContent" + i, jObject.getString("content"));
                        }
                        animator.setDisplayedChild(0);
                        // Loaded only after every row has been stored.
                        webView.loadUrl("file:///android_asset/web/traffic.html");//加载assets目录下的网页
                    } else {
                        animator.setDisplayedChild(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    animator.setDisplayedChild(1);
                }
            }

            @Override
            public void returnFailer(int codeId) {
                // Code 3 shows child 1 and code 2 shows child 2; other codes change nothing.
                if (codeId == 3) {
                    animator.setDisplayedChild(1);
                } else if (codeId == 2) {
                    animator.setDisplayedChild(2);
                }
            }
        });
    }

    //--------------------------------------点击事件---------------
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                //重新加载数据事件
                this.getData();
                StatService.onEvent(this, "no_data", "暂无数据，重新加载数据事件");
                break;
            case R.id.ll_tip_no_network:
                //设置网络事件
                PhoneUtils.href2Setting();
                StatService.onEvent(this, "no_network", "暂无网络，设置网络事件");
                break;
            default:
                break;
        }
    }
}
