/*
 * Shows a paged, pull-to-refresh list of agencies. Each row has a name, a phone number that dials
 * when tapped, and an address that opens a route screen. The page counter starts at 1, moves up
 * only when a response has rows, and returns to 1 on refresh, search or retry. Refreshes replace
 * dataSource and load-mores add to it, and the one adapter reads that same list. More rows are
 * requested by pulling up, or when the last row shows and the count is a nonzero multiple of 10.
 * If the intent asks for it, a title-bar button opens and closes a search field, and Enter runs
 * the search.
 */
package com.dravevel.android.travel.jiuzhaigou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import basic.amaputil.zRouteActivity;

import com.baidu.mobstat.StatService;
import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.dao.Common;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * AgencyListActivity.java
 *
 * 功能：单项服务
 * 第二级页面
 *
 */
public class AgencyListActivity extends BaseActivity implements

                PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

    private PullToRefreshListView mListView;// 主题内容ListView
    /**
     * Defaults to 1 when the intent has no "type" extra; only 3 changes the request filter.
     */
    private int mType;// 类型标识
    private String phone;// 电话
    private String strTitle;// 标题
    private AutoCompleteTextView autotextview;//搜索栏

    private CommonAdapter<Map<String, Object>> commonAdapter;

    private boolean isSearch = false;
    /**
     * True while the search field is hidden, so the next tap on the title button opens it.
     */
    private boolean state = true;
        String SEARCHKEY = "";
        int REQUESTKEY = 0;
    /**
     * Set to "travel" only when mType is 3; otherwise it stays null and is sent that way in every
     * request.
     */
    private String type;

    private int strType;// 类型标识

    private LinearLayout llNoData;
    private LinearLayout llNoNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_agency);

        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 1);
        if (mType == 3) {
            type = "travel";
        }
        strTitle = intent.getStringExtra("title");
        isSearch = intent.getBooleanExtra("isSearch", false);
        initView();
        // The first load uses page 1 and appends to the empty dataSource.
        getData(false);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        dosearch();

        llNoData = (LinearLayout)findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout)findViewById(R.id.ll_tip_no_network);
        mListView = (PullToRefreshListView) findViewById(R.id.refresh_list_agency);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setSelected(false);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                int size = dataSource.size();
                // A count below 10, or one that is not a multiple of 10, is treated as all rows
                // loaded; 0 rows also lands here. For example, 20 rows fetch the next page, while
                // 23 rows show the toast.
                if (size < 10 || size % 10 != 0) {
                    ShowToast.showText("数据加载完毕");
                }
                else {
                    getData(false);
                }
            }
        });

        llNoData.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);
    }

    private void dosearch() {
        if (isSearch) {
            setBaseInfo(strTitle, true, R.drawable.search, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (state) {
                        showSearch(false);
                        state = false;
                    }
                    else {
                        // Closing the search clears the field and the key, then reloads from page
                        // 1 without a filter.
                        hideSearch();
                        autotextview.setText("");
                        strSearchKey = "";
                        getData(true);
                        state = true;
                    }
                }
            });
        }
        else {
            setBaseInfo(strTitle, true, "", null);
        }

        autotextview = getSearchView();
        autotextview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                String strKey = getSearchView().getText().toString().trim();
                // Searching, and logging the search, only on Enter key-down keeps the matching
                // key-up from sending a second request.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    StatService.onEvent(AgencyListActivity.this, "btn_search", "pass", 1);
                    strSearchKey = strKey;
                    getData(true);
                    // 隐藏输入法
                    HelpUtils.hideInputBoard(v);
                }

                // Returning false lets the key event go on to the field's normal handling.
                return false;
            }
        });

    }

    /**
     * The 1-based number of the next page to request.
     */
    private int page = 1;
    private String strSearchKey = "";

    protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();

    public void getData(final boolean isRefreash) {
        // A refresh restarts at page 1; a load-more keeps the current page number.
        if (isRefreash) {// 刷新时从第一页开始
            page = 1;
        }

        RequestData.getListData(this, "", type, "http://203.0.113.10:8081/zxwcms/app/rest", strSearchKey, "", page + "", new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // The flag tells the tip whether rows are already shown. Either way the
                // pull-to-refresh spinner is stopped.
                Common.showTip(llNoData, llNoNetwork, mListView, dataSource != null && dataSource.size() >= 1, codeId);
                mListView.onRefreshComplete();
            }

            @Override
            public void returnData(String result) {
                mListView.onRefreshComplete();
                Map<String, Object> mapList = JsonParseUtil.json2Map(result);
                // The response's "rows" value is cast to a list of row maps.
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) mapList.get("rows");
                // An empty "rows" list gives tip code 3; a load-more keeps the rows already listed
                // in view. Rows present give code 1 and are displayed.
                if ("[]".equals(tempList.toString())) {
                	Common.showTip(llNoData, llNoNetwork, mListView, !isRefreash && dataSource.size() >= 1, 3);
                }
                else {
                	Common.showTip(llNoData, llNoNetwork, mListView, false, 1);
                    showList(tempList, isRefreash);
                }
            }
        });
    }

    /**
     * 显示列表
     *
     * @param datas
     * @param needRefreash 
     */
    protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
        // Only a non-empty response moves to the next page, so an empty reply asks for the same
        // page again next time.
        if (datas != null && datas.size() != 0) {
            page++;
        }

        // Refresh empties the list first, so the new rows replace the old ones instead of being
        // added to them.
        if (needRefreash) {
            dataSource.clear();
        }
        dataSource.addAll(datas);
        // The adapter is built once and reads dataSource itself. Later calls only notify it, since
        // the list is changed in place.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Map<String, Object>>(this, dataSource, R.layout.item_agency) {
                @Override
                public void convert(ViewHolder holder, final Map<String, Object> t) {
                    String agencyName;
                    if (HelpUtils.isnotNull(t.get("name"))) {
                        agencyName = "" + t.get("name");
                    }
                    else {
                        agencyName = "未知";
                    }
                    holder.setText(R.id.tv_agency_item, agencyName);
                    // phone is one field that every row overwrites as it is drawn. The click
                    // handler dials the row's own t.get("phone") instead.
                    phone = HelpUtils.isnotNull(t.get("phone")) ? "" + t.get("phone") : "未知";
                    holder.setText(R.id.tv_agency_phone, phone);
                    holder.getView(R.id.tv_agency_phone).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PhoneUtils.justCall(AgencyListActivity.this, "" + t.get("phone"));
                        }
                    });
                    holder.setText(R.id.tv_agency_position, HelpUtils.isnotNull(t.get("address")) ? "" + t.get("address") : "未知");
                    holder.getView(R.id.tv_agency_position).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The route screen opens only when the app reports a network. It gets
                            // the destination as "y,x" plus the address and a background colour.
                            if(InitMainApplication.gethaveNet()==true){
                                Bundle bundle = new Bundle();
                                String y = "" + t.get("y");
                                String x = "" + t.get("x");
                                if (HelpUtils.isnotNull(x) && HelpUtils.isnotNull(y)) {
                                    String endPoints = y + "," + x;
                                    bundle.putString("endPoints", endPoints);
                                    bundle.putString("endAddr", "" + t.get("address"));
                                    bundle.putInt("bgColor", R.color.textColor);
                                    PhoneUtils.hrefActivity(AgencyListActivity.this, new zRouteActivity(), bundle, 0);
                                }
                            }
                            else
                            {
                                ShowToast.showText(R.string.check_network);
                            }
                        }
                    });
                }
            };
            mListView.setAdapter(commonAdapter);
        }
        else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // Tapping the no-data tip reloads from page 1, and tapping the no-network tip opens the
        // system settings; both log a statistics event.
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                getData(true);
                StatService.onEvent(this, "no_data", "暂无数据，重新加载数据事件");
                break;
            case R.id.ll_tip_no_network:
            	PhoneUtils.href2Setting();
            	StatService.onEvent(this, "no_network", "暂无网络，设置网络事件");
                break;
            default :
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads from the first page and replaces the list.
        page = 1;
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for the current page and adds its rows to the end of the list.
        getData(false);
    }
}
