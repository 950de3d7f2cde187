/*
 * Shows the detail page of a food or goods item, fetched from the server and drawn in a WebView.
 * onCreate reads the item's id, name, type, logo and info from the intent, reads a stored like
 * flag for the item, and picks the request method from the type. It then calls initView to set up
 * the share and like menu buttons, the WebView bridges and the tip layouts, and finally setData to
 * request the content. The like callback writes the same preference key that onCreate reads, so an
 * item stays liked across visits.
 */
package com.dravevel.android.travel.jiuzhaigou.activity.detail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.activity.share.Share_Activity;
import com.dravevel.android.travel.jiuzhaigou.dao.Common;
import com.dravevel.android.travel.jiuzhaigou.dao.JsFunction;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * 美食的详情和商品的详情界面 同一个界面
 * */
public class DinningDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private String strId;
	private String strName;
	private String strType;
	private WebView mWebView;
	private LinearLayout llNoData, llNoNetwork;
	private String info;
	private String logo;
	/**
	 * Request method sent with the detail request: "foodDetail" when the type is foodList,
	 * "goodDetail" for any other type.
	 */
	private String method;
	/**
	 * Like flag for this item, read from preferences under the key type plus id and passed to
	 * islike.
	 */
	private String typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_dinning_detail);
		strId = getIntent().getStringExtra("id");
		strName = getIntent().getStringExtra("name");
		strType = getIntent().getStringExtra("type");// foodList美食 // goodsList

		Log.e(strType);

		// The key is the two strings joined, so type "foodList" with id "12" gives "foodList12";
		// islike saves "ok" under this same key after a like.
		typeId = PhoneUtils.sharepreDoget(strType + strId);
		// The logo extra is a relative path, made absolute here so the share screen gets a full
		// image address.
		logo = "http://203.0.113.10:8081/zxwcms/" + getIntent().getStringExtra("logo");
		info = getIntent().getStringExtra("info");

		setBaseInfo(strName, true, "", null);

		// Calling equals on the literal means a missing type does not throw; it falls to the goods
		// branch.
		if ("foodList".equals(strType)) {
			method = "foodDetail";
		} else {
			method = "goodDetail";
		}
		// initView must run before setData, because the request callbacks use mWebView and the tip
		// layouts that initView looks up.
		initView();
		setData();

	}

	public void initView() {
		doshare();
		islike(typeId, strType, strId);
		mWebView = (WebView) findViewById(R.id.dinning_detail_webview);
		mWebView.requestFocus();
        // JavaScript is turned on and three bridge objects are exposed under the names js, phone
        // and project, so scripts in the loaded page can call into them.
        mWebView.getSettings().setJavaScriptEnabled(true);
		//添加js接口
        mWebView.addJavascriptInterface(new FunJavaScript(), "js");
        mWebView.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
		mWebView.addJavascriptInterface(new JsFunction(), "project");
		llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
		llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
		// Both tip layouts send taps to this activity's onClick, which either retries the request
		// or opens settings.
		llNoData.setOnClickListener(this);
		llNoNetwork.setOnClickListener(this);
	}

	/** 如果已经赞过了显示已经赞过了，如果没有点赞，就可以点赞 */
	public void islike(Object areyouzan, final String thetype, final String strId) {
        // With no like flag stored, the right menu gets a handler that sends a like request when
        // tapped; with a flag stored, it gets a handler that only says the item is already liked.
        if (!HelpUtils.isnotNull(areyouzan)) {
			setRights("3", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (InitMainApplication.gethaveNet()) {
						RequestData.dolike(thetype, strId,
								new RequestData.RequestInterface() {

                                    @Override
									public void returnData(String result) {
										try {
											JSONObject jobject = new JSONObject(result);
											// Shows the server's msg field whatever it says, then
											// marks the item liked.
											PhoneUtils.alert(jobject.get("msg") + "");
											PhoneUtils.sharepreDosave(thetype+ strId, "ok");
											// The menu handler is replaced, so later taps only
											// alert and send no second request.
											setRights("4", new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													PhoneUtils.alert("已经赞过了！");
												}
											});
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void returnFailer(int codeId) {

									}
								});
					} else {
						ShowToast.showText(R.string.check_network);
					}

				}
			});
		} else if (InitMainApplication.gethaveNet()) {
			setRights("4", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PhoneUtils.alert("已经赞过了！");
				}
			});
		} else {
			ShowToast.showText(R.string.check_network);
		}
	}

	/** 设置第二个按钮，点击后携带数据跳转到分享界面 */
	private void doshare() {

		setRightsSecondMenu("2", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (InitMainApplication.gethaveNet()) {
					Bundle bundle = new Bundle();
					bundle.putString("title", strName);
					bundle.putString("content", info);
					bundle.putString("linkUrl", "http://app.example/downapp.aspx?apptype=1&AppCode=31247");
					bundle.putString("id", strId);
					bundle.putString("imageUrl", logo);
					bundle.putString("type", strType);
					// The share screen gets the item's title, info text, fixed download link, id,
					// logo address and type, with request code 1.
					PhoneUtils.hrefActivity(DinningDetailActivity.this,new Share_Activity(), bundle, 1);
				} else {
					ShowToast.showText(R.string.check_network);
				}
			}
		});
	}

	/** 设置数据 */
	public void setData() {
		RequestData.setNewsDataofWeb(this, strId, "", method,new RequestData.RequestInterface() {
			@Override
			public void returnData(String result) {
				// The WebView state is shown as soon as any response arrives, before the body is
				// parsed.
				Common.showTip(llNoData, llNoNetwork, mWebView, true, 1);
				try {
					Map<String, Object> map = JsonParseUtil.json2Map(result);
					// Joining with "" turns a missing content field into the text "null" rather
					// than a null reference.
					String content = map.get("content") + "";
					Log.e(content);
					if (HelpUtils.isnotNull(content)) {
						// The content is saved under articleContent before the bundled page is
						// loaded.
						SpFile.putString("articleContent", content);
						mWebView.loadUrl("file:///android_asset/web/ArticleDetail.html");
					} else {
						// Empty content replaces the WebView with the no-data tip, code 3.
						Common.showTip(llNoData, llNoNetwork, mWebView, false, 3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void returnFailer(int codeId) {
				// The failure code is passed on so showTip can choose which tip to show.
				Common.showTip(llNoData, llNoNetwork, mWebView, false, codeId);
			}
		});
	}

	@Override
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
		// StatService is called in both onResume and onPause, so each visible period is recorded.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
