/*
 * Shows a pull-to-refresh list of travel news fetched page by page from a REST endpoint, with an
 * optional keyword search in the title bar. Every load goes through getDataAndShow, which sends
 * the shared page counter and search key and hands the returned rows to showList. showList appends
 * them to dataSource, which the adapter reads, and advances page. A refresh resets page to 1 and
 * replaces the rows, while a load-more appends; failures switch the ViewAnimator to a no-data or
 * no-network tip. Tapping a row opens the detail screen with that row's id and title.
 */
package com.dravevel.android.travel.jiuzhaigou.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.activity.detail.NewDetailActivity;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

public class NewsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Sent with every request; set on an ENTER key-down and emptied when the search bar closes, so
	 * pull refreshes in between keep the same filter.
	 */
	private String strSearchKey = "";
	/**
	 * Child 0 shows the list, 1 the no-data tip and 2 the no-network tip, as chosen in the request
	 * callbacks.
	 */
	private ViewAnimator viewAnimator;
	private LinearLayout llNoData, llNoNetwork;
	private RequestManager glideRequest;
	private PullToRefreshListView mListView;
	public static AutoCompleteTextView actvSearch;
	private String mType = "lyzx", strType;
	private CommonAdapter<Map<String, Object>> commonAdapter;
	/**
	 * Next page to request: 1 on a refresh, raised by showList after each non-empty batch.
	 */
	private int page = 1;
	protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
	private AutoCompleteTextView autotextview;
	/**
	 * True while the search field is hidden; each tap on the title-bar icon flips it.
	 */
	private boolean state = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.list_pull_refresh);
		setBaseInfo("旅游资讯", true, "", null);
		initView();
		dosearch();
	}

	protected void initView() {
		glideRequest = Glide.with(this);
		mListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
		viewAnimator = (ViewAnimator) findViewById(R.id.va_new_list);
		llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
		llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
		llNoData.setOnClickListener(this);
		llNoNetwork.setOnClickListener(this);
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Loads another page only when the row count is a positive multiple of 10, so 20
				// rows ask for more while 15 or 0 show the finished toast.
				int size = dataSource.size();
				if (size >= 10 && size % 10 == 0) {
					getDataAndShow(false);
				} else {
					ShowToast.showText("数据加载完毕");
				}
			}
		});
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnClickListener(this);
		// The first load starts here, and onResume loads page 1 again right after creation, so
		// opening the screen issues two refresh requests.
		getDataAndShow(true);
	}

	private void dosearch() {
		// Replaces the title bar set in onCreate with one carrying a search icon whose tap toggles
		// the search field.
		setBaseInfo("旅游资讯", true, R.drawable.search, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (state) {
					showSearch(false);
					state = false;
				} else {
					// Closing search empties the key and reloads page 1, so the unfiltered list
					// comes back.
					hideSearch();
					autotextview.setText("");
					strSearchKey = "";
					getDataAndShow(true);
					state = true;
				}
			}
		});

		autotextview = getSearchView();
		autotextview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Read on every key event, but used only on the ENTER key-down below.
				String strKey = getSearchView().getText().toString().trim();
				// Only an ENTER key-down starts, and counts, a search. Returning false lets the
				// field still handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					StatService.onEvent(NewsActivity.this, "btn_search", "pass", 1);
					strSearchKey = strKey;
					getDataAndShow(true);
					HelpUtils.hideInputBoard(v);
				}
				return false;
			}
		});
	}

	protected void getDataAndShow(boolean isRefreash) {
		if (isRefreash) {
			page = 1;
		}
		// Both callbacks call onRefreshComplete, so the pull indicator stops whether the request
		// succeeds or fails.
		RequestData.getNewsData(this, mType, "http://203.0.113.10:8081/zxwcms/app/rest", strSearchKey, page + "",
				new RequestData.RequestInterface() {
					@Override
					public void returnFailer(int codeId) {
						// 3: no data, 2: no network
						if (3 == codeId) {
							viewAnimator.setDisplayedChild(1);
						} else if (2 == codeId) {
							viewAnimator.setDisplayedChild(2);
						}
						mListView.onRefreshComplete();
					}

					@Override
					public void returnData(String result) {
						mListView.onRefreshComplete();
						Log.e(result);
						// Takes the "rows" array out of the JSON reply; emptiness is then judged
						// by its printed form "[]".
						List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil
								.json2Map(result).get("rows");
						// An empty "rows" array leaves page and dataSource unchanged. It shows
						// the no-data tip, except on a load-more, where the rows listed stay.
						if ("[]".equals(tempList.toString())) {
							viewAnimator.setDisplayedChild(isRefreash || dataSource.isEmpty() ? 1 : 0);
						} else {
							viewAnimator.setDisplayedChild(0);
							showList(tempList, isRefreash);
						}
					}
				});
	}

	protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
		if (datas != null && datas.size() != 0) {
			// The page advances only after a non-empty batch, so the next load-more asks for the
			// following page. A refresh answers page 1, so page is 2 after it however many
			// refreshes answered.
			page = needRefreash ? 2 : page + 1;
		}

		if (needRefreash) {
			// On a refresh the old rows are dropped before the batch is added, so the list then
			// holds only page 1.
			dataSource.clear();
		}
		dataSource.addAll(datas);
		// The adapter is built once, over dataSource, on the first batch; later batches only
		// notify it of the change.
		if (commonAdapter == null) {
			commonAdapter = new CommonAdapter<Map<String, Object>>(this, dataSource,
					R.layout.item_news) {
				@Override
				public void convert(ViewHolder holder, Map<String, Object> t) {
					Log.e("" + t.get("cover"));
					if (HelpUtils.isnotNull(t.get("cover"))) {
						holder.getView(R.id.item_news_img).setVisibility(View.VISIBLE);
						String cover = t.get("cover") + "";
						if (!cover.startsWith("http://")) {
							cover = "http://203.0.113.10:8081/zxwcms/" + t.get("cover");
						}
						// Rounds the image corners with radius 10 and shows the default list image
						// while loading and on error.
						glideRequest
								.load(cover)
								.transform(new GlideRoundTransform(NewsActivity.this, 10))
								.placeholder(R.drawable.default_list).error(R.drawable.default_list)
								.into((ImageView) holder.getView(R.id.item_news_img));
					} else {
						// GONE takes the image out of the layout rather than leaving a blank gap.
						holder.getView(R.id.item_news_img).setVisibility(View.GONE);
					}

					String title = HelpUtils.isnotNull(t.get("title")) ? t.get("title") + ""
							: "暂无标题";
					holder.setText(R.id.item_news_tv_name, title);

					// addtime is parsed as a millisecond timestamp and printed as yyyy-MM-dd
					// HH:mm:ss in the device's time zone.
					Date date = new Date(Long.parseLong(t.get("addtime") + ""));
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String time = HelpUtils.isnotNull(sdf.format(date)) ? sdf.format(date) + ""
							: "暂无时间";

					// A missing view count shows as 0, giving a line like "<time>  0人查看".
					String views = HelpUtils.isnotNull(t.get("views")) ? t.get("views") + "" : "0";
					holder.setText(R.id.item_news_tv_time_and_views, time + "  " + views + "人查看");

					String content = HelpUtils.isnotNull(t.get("content")) ? t.get("content") + ""
							: "暂无更多内容";
					holder.setText(R.id.item_news_tv_content, content);
				}
			};
			mListView.setAdapter(commonAdapter);
		} else {
			commonAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> map = new HashMap<>();
		if (dataSource != null) {
			// Subtracts one so that list position 1 reads dataSource index 0, the offset the code
			// assumes for the pull-to-refresh header row.
			map = dataSource.get(position - 1);
			if (map != null) {
				String dataid = "" + map.get("id");
				String dataname = "" + map.get("title");
				Bundle bundle = new Bundle();
				bundle.putString("id", dataid);
				Log.e(dataid);
				bundle.putString("name", dataname);
				// A missing id or title reaches the detail screen as the text "null", because of
				// the string concatenation above.
				PhoneUtils.hrefActivity(NewsActivity.this, new NewDetailActivity(), bundle, 0);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getDataAndShow(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the next page without resetting page or the rows already shown.
		getDataAndShow(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_tip_no_data:
			// Tapping the no-data tip retries page 1 with the current search key.
			getDataAndShow(true);
			break;

		case R.id.ll_tip_no_network:
			// The no-network tip opens the device settings instead of retrying.
			PhoneUtils.href2Setting();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 each time the screen comes back to the front, for example from a detail
		// screen, so rows from later pages are dropped.
		getDataAndShow(true);
	}
}
