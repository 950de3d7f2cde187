/*
 * Shows a paged, pull-to-refresh list of places of one kind, chosen by the "type" intent extra:
 * "hotel", "recreation" or any other value, which the row layout treats as "shopping". Tapping a
 * row opens its detail screen, and each row's go button opens a route screen. getData sends the
 * current tag filter, search key and page number, and its callback passes non-empty rows to
 * showList. showList appends them to dataSource, or replaces its contents on a refresh, and
 * advances page. The filter radio groups and the title-bar search set the shared fields tag and
 * strSearchKey, then reload through a refresh that restarts at page 1. A connectivity receiver
 * registered in onCreate and unregistered in onDestroy reloads the list when a network returns
 * while the list is hidden.
 */
package com.dravevel.android.travel.jiuzhaigou.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import basic.amaputil.zRouteActivity;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.helps_gdmap.HelpMaps;
import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.activity.detail.ResourceDetailsActivity;
import com.dravevel.android.travel.jiuzhaigou.dao.Common;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData.RequestInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z.com.basic.GlideRoundTransform;
import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

@SuppressLint("NewApi")
public class ResourceActivity extends BaseActivity implements
		OnRefreshListener2<ListView>, OnClickListener, OnItemClickListener,
		OnKeyListener, TextWatcher, OnCheckedChangeListener {

	/**
	 * Read once from the intent and compared with "hotel", "recreation" and "shopping" to choose
	 * the title, which filter row is visible and how each row is filled.
	 */
	private String strType;
	private String strTitle;
	private EditText et_search;
	private LinearLayout llNoData, llNoNetwork;
	private PullToRefreshListView mListView;
	private HorizontalScrollView scroll_hotel, scroll_joy;
	private RadioGroup rg_hotel, rg_joy;
	private RadioButton rbtn_hotel, rbtn_joy;
	/**
	 * Next page to request. It starts at 1, is reset to 1 by every refresh, and showList advances
	 * it only when rows arrive.
	 */
	private int page = 1;
	private String strSearchKey = "";
	private String strRegion = "";
	private AutoCompleteTextView autotextview;
	/**
	 * The adapter holds this list by reference, so it is cleared and refilled in place and never
	 * reassigned. Row clicks also index into it.
	 */
	protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
	private CommonAdapter<Map<String, Object>> commonAdapter;
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;
	private RequestManager glideRequest;

	private int layoutId;
	private NetWorkReceiver netReceiver;
	private String method;

	/**
	 * When true, the title bar gets a search icon whose click toggles the search field. When
	 * false, no icon or click handler is set.
	 */
	private boolean isSearch = true;
	private boolean state = true; // true：搜索栏未显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.activity_resource);
		strType = getIntent().getStringExtra("type");
		// Any type other than "hotel" or "recreation" falls through to the third title.
		strTitle = strType.equals("hotel") ? "酒店住宿"
				: (strType.equals("recreation") ? "休闲娱乐"
						: "旅游商品");
		glideRequest = Glide.with(this);
		// The views must be looked up before setListener and getData use mListView and the tip
		// layouts. The first load requests page 1 without a refresh, because page starts at 1.
		initView();
		registReciver();
		setListener();
		getData(false);
	}

	@SuppressLint("NewApi")
	private void initView() {
		dosearch();

		mListView = (PullToRefreshListView) findViewById(R.id.resource_pull_refresh_list);
		mListView.setOnClickListener(this);

		llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
		llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
		scroll_joy = (HorizontalScrollView) findViewById(R.id.scroll_type_joy);
		scroll_hotel = (HorizontalScrollView) findViewById(R.id.scroll_type_hotel);
		rg_hotel = (RadioGroup) findViewById(R.id.rg_type_hotel);
		rg_joy = (RadioGroup) findViewById(R.id.rg_type_joy);
		rg_hotel.setOnCheckedChangeListener(this);
		rg_joy.setOnCheckedChangeListener(this);
		rbtn_hotel = (RadioButton) findViewById(R.id.rbtn_hotel_1);
		rbtn_joy = (RadioButton) findViewById(R.id.rbtn_joy_1);

		// Each kind shows at most one filter row: hotel filters for "hotel", recreation filters
		// for "recreation", and none for any other type.
		if (strType.equals("hotel")) {
			scroll_joy.setVisibility(View.GONE);
			scroll_hotel.setVisibility(View.VISIBLE);
		} else if (strType.equals("recreation")) {
			scroll_joy.setVisibility(View.VISIBLE);
			scroll_hotel.setVisibility(View.GONE);
		} else {
			scroll_joy.setVisibility(View.GONE);
			scroll_hotel.setVisibility(View.GONE);
		}
	}

	private void dosearch() {
		if (isSearch) {
			setBaseInfo(strTitle, true, R.drawable.search,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Checking the first "all" button of the row clears tag. If that
							// button was not already checked, onCheckedChanged also fires and
							// reloads page 1.
							if (strType.equals("hotel")) {
								rbtn_hotel.setChecked(true);
							} else if (strType
									.equals("recreation")) {
								rbtn_joy.setChecked(true);
							}
							// The same icon toggles the field: the first tap shows it, and the
							// next tap hides it and resets the search.
							if (state) {
								showSearch(false);
								state = false;
							} else {
								// Closing the search drops the key and the tag filter, then
								// reloads page 1 unfiltered.
								hideSearch();
								autotextview.setText("");
								strSearchKey = "";
								tag = "";
								getData(true);
								state = true;
							}
						}
					});
		} else {
			setBaseInfo(strTitle, true, "", null);
		}

		autotextview = this.getSearchView();
		autotextview.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Only Enter on key-down starts a search. Returning false still lets the field
				// handle every key itself.
				String strKey = getSearchView().getText().toString().trim();
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// A search is recorded once, on Enter.
					StatService.onEvent(ResourceActivity.this, "btn_search",
							"pass", 1);
					strSearchKey = strKey;
					getData(true);
					HelpUtils.hideInputBoard(view);
				}
				return false;
			}
		});
	}

	private void setListener() {
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// For example, 20 rows after two full pages asks for page 3, while 25 rows
						// shows the "all loaded" toast and sends no request.
						int size = dataSource.size();
						// a full page of 10 items suggests more data may follow
						if (size >= 10
								&& size % 10 == 0) {
							getData(false);
						} else {
							ShowToast.showText("数据加载完毕");
						}
					}
				});
		llNoNetwork.setOnClickListener(this);
		llNoData.setOnClickListener(this);
	}

	/**
	 * A refresh restarts at page 1. Otherwise the current page, already advanced past the listed
	 * rows, is requested. The filter tag, type, search key, region and page go to the list
	 * request.
	 */
	public void getData(final boolean isRefreash) {

		if (isRefreash) {
			page = 1;
		}
		RequestData.getListData(this, tag, strType,
				"http://203.0.113.10:8081/zxwcms/app/rest", strSearchKey, strRegion, page + "",
				new RequestInterface() {

					@Override
					public void returnFailer(int msgID) {
						// Both callbacks stop the pull indicator. On failure the tip is told
						// whether any rows are already listed, along with the failure code.
						Common.showTip(llNoData, llNoNetwork, mListView,
								dataSource != null && dataSource.size() >= 1,
								msgID);
						mListView.onRefreshComplete();
					}

					@Override
					public void returnData(String result) {
						mListView.onRefreshComplete();
						Map<String, Object> resultMap = JsonParseUtil
								.json2Map(result);
						List<Map<String, Object>> tempList = (List<Map<String, Object>>) resultMap
								.get("rows");

						// An empty rows array goes to the tip with code 3 and never reaches
						// showList. In that case dataSource and page stay unchanged, and a
						// load-more keeps the rows already listed.
						if ("[]".equals(tempList.toString())) {
							Common.showTip(llNoData, llNoNetwork, mListView,
									!isRefreash && dataSource.size() >= 1, 3);
						} else {
							Common.showTip(llNoData, llNoNetwork, mListView,
									false, 1);
							showList(tempList, isRefreash);
						}
					}
				});
	}

	/**
	 * For a refresh, dataSource is emptied before the new rows are added. For a load-more, rows
	 * are appended. An empty load-more only shows a toast and returns, leaving the list untouched.
	 */
	protected void showList(List<Map<String, Object>> datas,
			boolean needRefreash) {
		if (datas == null || datas.size() == 0) {
			if (!needRefreash) {
				ShowToast.showText("已无更多数据");
				return;
			} else {
				ShowToast.showText("无相关数据");
			}
		} else {
			// page advances only when rows arrived, so a failed or empty load retries the same
			// page. A refresh answers page 1, so page is 2 after it however many refreshes
			// answered.
			page = needRefreash ? 2 : page + 1;
		}
		if (needRefreash) {
			dataSource.clear();
		}
		dataSource.addAll(datas);
		// The adapter is built on the first call and bound to the list. Later calls only notify
		// it, since it already reads dataSource.
		if (commonAdapter == null) {
			commonAdapter = new CommonAdapter<Map<String, Object>>(this,
					dataSource, R.layout.item_resource) {
				@Override
				public void convert(ViewHolder holder, final Map<String, Object> t) {
					String name = "";
					if (HelpUtils.isnotNull(t.get("name"))) {
						name += t.get("name");
					} else {
						name = "暂无名称";
					}
					holder.setText(R.id.item_resource_tv_name, name);

					String phone = "";
					if (HelpUtils.isnotNull(t.get("phone"))) {
						phone += t.get("phone");
					} else {
						phone = "暂无电话";
					}
					holder.setText(R.id.item_resource_tv_phone, "联系电话：" + phone);

					// Hotel and recreation rows show the label next to the address and the price
					// views, with a different label text for each kind. The price row appears only
					// for recreation entries that carry a price.
					if (strType.equals("hotel")
							|| strType
									.equals("recreation")) {
						holder.setVisible(R.id.item_resource_tv_addr, true);
						holder.setVisible(R.id.item_resource_tv_price, true);
						if (strType.equals("hotel")) {
							holder.setVisible(R.id.item_resource_ll_price,
									false);
							holder.setText(R.id.item_resource_tv_addr, "起");
						} else if (strType
								.equals("recreation")) {
							holder.setText(R.id.item_resource_tv_addr, "人均");
						}
						if (HelpUtils.isnotNull(t.get("price"))
								&& strType
										.equals("recreation")) {
							holder.getView(R.id.item_resource_ll_price)
									.setVisibility(View.VISIBLE);

							String price = "0";
							if (HelpUtils.isnotNull(t.get("price"))) {
								price = "" + t.get("price");
							}
							holder.setText(R.id.item_resource_tv_price,
									"￥" + price);
						} else {
							holder.getView(R.id.item_resource_ll_price)
									.setVisibility(View.GONE);
						}

						// Hotel and recreation rows with no address show a fixed place name.
						// Shopping rows show their own placeholder instead.
						String content = "九寨沟";
						if (HelpUtils.isnotNull(t.get("address"))) {
							content = "" + t.get("address");
						}
						holder.setText(R.id.item_resource_tv_addr_or_content,
								content);
					} else if (strType.equals("shopping")) {
						// Shopping rows hide the label and the price text and show only the
						// address, or a placeholder when it is missing.
						holder.setVisible(R.id.item_resource_tv_addr, false);
						holder.setVisible(R.id.item_resource_tv_price, false);

						String content = "";
						if (HelpUtils.isnotNull(t.get("address"))) {
							content += t.get("address");
						} else {
							content = "暂无地址";
						}
						Log.e("content=" + content);
						holder.setText(R.id.item_resource_tv_addr_or_content,
								content);
					}

					String logosmall = "" + t.get("logosmall");
					if (logosmall.startsWith("http://")) {
						Log.e("已经有头地址");
					} else {
						logosmall = "http://203.0.113.10:8081/zxwcms/" + logosmall;
					}
					glideRequest
							.load(logosmall)
							.transform(

									new GlideRoundTransform(ResourceActivity.this,
											10)).placeholder(R.drawable.default_list)
							.error(R.drawable.default_list)
							.into((ImageView) holder.getView(R.id.item_resource_img));

					// 距离
					if (!HelpUtils.isnotNull(t.get("y"))
							|| !HelpUtils.isnotNull(t.get("x"))
							|| HelpMaps.getLastlatlng().equals("0.0,0.0")
							|| HelpMaps.getLastlatlng().equals("1.0,1.0")) {
						// The distance is hidden when the row lacks x or y, or when the last known
						// location string equals either of the two placeholder pairs checked
						// above.
						holder.setVisible(R.id.item_resource_tv_distance, false);
					} else {
						holder.setVisible(R.id.item_resource_tv_distance, true);
						// y is used as latitude and x as longitude. The last location string is
						// split on its comma into latitude and longitude in the same order.
						LatLng sLatlng = new LatLng(Double.parseDouble(""
								+ t.get("y")), Double.parseDouble(t.get("x")
								+ ""));
						String[] strLatlng = HelpMaps.getLastlatlng().split(",");
						LatLng eLatlng = new LatLng(
								Double.parseDouble(strLatlng[0]),
								Double.parseDouble(strLatlng[1]));
						double mDisdistance = AMapUtils.calculateLineDistance(
								sLatlng, eLatlng);
						// Under 1 km the distance is printed in metres, otherwise in kilometres,
						// both with two decimals. For example, 850 becomes "850.00m" and 2340
						// becomes "2.34km".
						double kmDistance = mDisdistance / 1000;
						DecimalFormat decimalFormat = new DecimalFormat("0.00");
						String disString = "";
						if (kmDistance < 1) {
							disString = decimalFormat.format(mDisdistance) + "m";
							holder.setText(R.id.item_resource_tv_distance,
									disString);
						} else {
							disString = decimalFormat.format(kmDistance) + "km";
							holder.setText(R.id.item_resource_tv_distance,
									disString);
						}
					}

					float ratingBar = 0;
					if (HelpUtils.isnotNull(t.get("exponent"))) {
						ratingBar = Float.parseFloat("" + t.get("exponent"));
					}

					// The listener captures this row's map t. It hands the row's "y,x" point and
					// name to the route screen, but only while the application reports a network.
					holder.getView(R.id.item_resource_igbtn_go)
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									if (InitMainApplication.gethaveNet()) {
										Bundle bundle = new Bundle();

										bundle.putString("endPoints",
												t.get("y") + "," + t.get("x"));
										bundle.putString("endAddr", ""
												+ t.get("name"));
										bundle.putInt("bgColor", R.color.textColor);
										PhoneUtils
												.hrefActivity(
														ResourceActivity.this,
														new zRouteActivity(),
														bundle, 0);
									} else {
										ShowToast
												.showText(R.string.check_network);
									}
								}
							});
				}
			};
			mListView.setAdapter(commonAdapter);
		} else {
			Log.e(commonAdapter.toString());
			commonAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the list hides the search field. The no-data tip reloads page 1, and the
		// no-network tip opens the system settings. Both tips also record an analytics event.
		switch (v.getId()) {
		case R.id.resource_pull_refresh_list:
			Log.e("点击");
			autotextview.setVisibility(View.GONE);
			break;
		case R.id.ll_tip_no_data:
			getData(true);
			StatService.onEvent(this, "no_data", "暂无数据，重新加载数据事件");
			break;
		case R.id.ll_tip_no_network:
			StatService.onEvent(this, "no_network", "暂无网络，设置网络事件");
			PhoneUtils.href2Setting();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Loads the page after the rows already shown, because showList advanced page when they
		// arrived.
		getData(false);
	}

	private String tag = "";

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button sets tag to a fixed category name, and the first button of each row clears
		// it. An id not listed here keeps the previous tag. Either way page 1 is reloaded with the
		// tag.
		page = 1;
		if (group.getId() == R.id.rg_type_hotel) {
			switch (checkedId) {
			case R.id.rbtn_hotel_1:
				tag = "";
				break;
			case R.id.rbtn_hotel_2:
				tag = "星级酒店";
				break;
			case R.id.rbtn_hotel_3:
				tag = "非星级酒店";
				break;
			case R.id.rbtn_hotel_4:
				tag = "乡村酒店";
				break;
			case R.id.rbtn_hotel_5:
				tag = "乡村客栈";
				break;
			default:
				break;
			}
		} else if (group.getId() == R.id.rg_type_joy) {
			switch (checkedId) {
			case R.id.rbtn_joy_1:
				tag = "";
				break;
			case R.id.rbtn_joy_2:
				tag = "九寨沟藏羌歌舞晚会";
				break;
			case R.id.rbtn_joy_3:
				tag = "九寨藏家乐";
				break;
			case R.id.rbtn_joy_7:
				tag = "农家乐";
				break;
			case R.id.rbtn_joy_4:
				tag = "九寨酒吧";
				break;
			case R.id.rbtn_joy_5:
				tag = "九寨沟KTV";
				break;
			case R.id.rbtn_joy_6:
				tag = "九寨沟茶坊";
				break;
			default:
				break;
			}
		}
		getData(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegistReceiver();
	}

	// 监听网络状态变化
	private void registReciver() {
		// The null check keeps a second call from registering the receiver again. onDestroy
		// unregisters it through unRegistReceiver.
		if (netReceiver == null) {
			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			netReceiver = new NetWorkReceiver();
			registerReceiver(netReceiver, filter);
		}
	}

	public class NetWorkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.e("网络状态已经改变");
				// The active network is looked up again on every broadcast, and the result is
				// stored in the shared connectivityManager and info fields.
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					// A hidden list triggers a reload of page 1 once a network is available again.
					// A visible list is left as it is.
					if (mListView.getVisibility() == View.GONE) {
						getData(true);
					}
					String name = info.getTypeName();
					Log.e("当前网络名称：" + name);
				} else {
					Log.e("没有可用网络");
					ShowToast.showText("网络已断开");
				}
			}
		}
	}

	private void unRegistReceiver() {
		// Unregisters only if registReciver created the receiver.
		if (netReceiver != null)
			unregisterReceiver(netReceiver);
	}

	/**
	 * Rotates the view about its own centre from startDeg to endDeg in 300 ms. Fill-after keeps
	 * the view at endDeg.
	 */
	public void showRotateAnimation(View view, float startDeg, float endDeg) {
		Animation rotateAnim = new RotateAnimation(startDeg, endDeg,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnim.setDuration(300);
		// 以动画的结束位置为当前位置
		rotateAnim.setFillAfter(true);
		view.startAnimation(rotateAnim);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Map<String, Object> dataMap = new HashMap<String, Object>();
		String dataid;
		String dataname;
		if (dataSource != null) {
			// The code treats list position 1 as the first entry of dataSource, so one is
			// subtracted before indexing.
			dataMap = dataSource.get(position - 1);
			if (dataMap != null) {
				dataid = dataMap.get("id") + "";
				dataname = dataMap.get("name") + "";
				String y = dataMap.get("y") + "";
				String x = dataMap.get("x") + "";
				String endPoints = y + "," + x;
				Bundle bundle = new Bundle();
				// The detail screen receives the id, name and type as strings, plus the "y,x"
				// point. Missing map values become the text "null" through string concatenation.
				bundle.putString("id", dataid);
				bundle.putString("name", dataname);
				bundle.putString("type", strType + "");
				bundle.putString("endPoints", endPoints);
				StatService.onEvent(this, strType + "_detail_click", "pass");
				PhoneUtils.hrefActivity(this, new ResourceDetailsActivity(),
						bundle, 0);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// On Enter key-down, page is reset. An empty key only shows a prompt, while any other key
		// text reloads page 1 through getData.
		strSearchKey = et_search.getText().toString();
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			page = 1;
			if (TextUtils.isEmpty(strSearchKey)) {
				ShowToast.showText("请输入搜索内容");
			} else {
				getData(true);
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		Log.e("ResourceActivity.onResume");
		super.onResume();
		// Paired with StatService.onPause in onPause so the analytics library can track time spent
		// on this screen.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.e("ResourceActivity.onPause");
		super.onPause();
		StatService.onPause(this);
	}
}
