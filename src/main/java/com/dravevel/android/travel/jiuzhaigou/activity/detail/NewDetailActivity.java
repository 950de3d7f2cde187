/*
 * Shows one news article: the title, publish time and view count in text views, and the body in a
 * WebView. onCreate reads the id and name from the intent extras, sets the name as the page title,
 * then calls initView to bind the views and WebView bridges and setData to fetch the
 * "articleDetail" data. On success the response fills the header fields, saves the body under
 * articleContent, and loads a bundled page. Unlike the food detail screen, it uses the ll_main
 * container when switching between content and the tip layouts.
 */
package com.dravevel.android.travel.jiuzhaigou.activity.detail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.dao.Common;
import com.dravevel.android.travel.jiuzhaigou.dao.JsFunction;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import z.com.basic.Log;
import z.com.basic.SpFile;
import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * 资讯的详情界面
 * */
public class NewDetailActivity extends BaseActivity {

	/**
	 * Article id sent with the request, and the name used as the page title and as the fallback
	 * heading.
	 */
	private String strId,strName;

	private TextView tvName; // 新闻名称

	private TextView tvTime; // 发布时间

	private TextView tvViews; // 新闻的浏览次数

	private WebView mWebView; // 新闻内容

	/**
	 * ll_main holds the article content and is shown or hidden against the no-data and no-network
	 * tips.
	 */
	private LinearLayout llInfo, llNoData, llNoNetwork,ll_main;

	private final String method="articleDetail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_news_detail);
		Bundle bundle = getIntent().getExtras();

		strId = bundle.getString("id");
		Log.e("strId="+strId);
		strName = bundle.getString("name");
		setBaseInfo(strName, true, "", null);
		initView();
		setData();
	}

	private void initView() {
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
		llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
		tvName = (TextView) findViewById(R.id.tv_title);
		tvTime = (TextView) findViewById(R.id.tv_date);
		tvViews = (TextView) findViewById(R.id.tv_views);
		mWebView = (WebView) findViewById(R.id.webview_content);

		mWebView.requestFocus();
		// JavaScript is turned on and the same three bridges as the food detail page are exposed
		// under js, phone and project.
		mWebView.getSettings().setJavaScriptEnabled(true);
		//添加js接口
		mWebView.addJavascriptInterface(new FunJavaScript(), "js");
		mWebView.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
		mWebView.addJavascriptInterface(new JsFunction(), "project");

	}

	/** 获取数据，并设置数据 */
	public void setData() {
		Log.e(strId);
		RequestData.setNewsDataofWeb(this, strId, "",method,new RequestData.RequestInterface() {
			@Override
			public void returnData(String result) {
				Log.e(result);
				// The content container is shown once any response arrives; a null parse result
				// leaves it showing with empty fields.
				Common.showTip(llNoData, llNoNetwork, ll_main, true, 1);
				Map<String,Object> map = JsonParseUtil.json2Map(result);
				if (map != null) {
					// The server title is used when present; otherwise the name passed in the
					// intent is shown.
					tvName.setText(HelpUtils.isnotNull(map.get("title")) ? map.get("title")
							+ "" : strName);
					// addtime must be a decimal count of milliseconds; a missing field becomes the
					// text "null", and parseLong then throws NumberFormatException.
					Date date1 = new Date(Long.parseLong(map.get("addtime") + ""));
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// The trailing " |" sets the time apart from the view count shown after it.
					tvTime.setText(sdf.format(date1) + " |");
					tvViews.setText("共查看" + map.get("views") + "次");
						Log.e("内容" + map.get("content"));
						String content = map.get("content") + "";
						// The body is saved under articleContent before the bundled page is
						// loaded.
						SpFile.putString("articleContent", content);
						mWebView.loadUrl("file:///android_asset/web/ArticleDetail.html");
				}
			}

			@Override
			public void returnFailer(int codeId) {
				// On failure, the code passed to showTip chooses which tip replaces ll_main.
				Common.showTip(llNoData, llNoNetwork, ll_main, false, codeId);
			}
		});
	}

	/**
	 * A tap on the no-data tip sends the request again; a tap on the no-network tip opens the
	 * system settings.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_tip_no_data:
			setData();
			break;
		case R.id.ll_tip_no_network:
			PhoneUtils.href2Setting();
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// StatService is called here and in onPause so that each visible period is recorded.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
