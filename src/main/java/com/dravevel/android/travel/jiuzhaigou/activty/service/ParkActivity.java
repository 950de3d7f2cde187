/*
 * Shows a paged list of parking lots fetched through RequestData.getParkData, with pull-down
 * refresh, pull-up loading and loading when the last row becomes visible. getData requests the
 * current page, and returnData passes any non-empty rows to showList. showList advances page,
 * merges the rows into dataSource, and creates the adapter once; after that it only notifies the
 * adapter. The page counter and dataSource are shared by every load path, so a refresh resets page
 * to 1 and clears the list, while a load-more appends to it. A ViewAnimator shows the list as
 * child 0, child 1 for an empty first result or failure code 3, and child 2 for failure code 2.
 */
package com.dravevel.android.travel.jiuzhaigou.activty.service;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import basic.amaputil.zRouteActivity;

import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

// 停车场
public class ParkActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    private PullToRefreshListView mListView;
    private LinearLayout llNoData;
    private LinearLayout llNoNetWork;
    private ViewAnimator viewAnimator;

    /**
     * Next page number to request. It starts at 1 and is advanced in showList only after a
     * non-empty page arrives.
     */
    private int page = 1;
    /**
     * Passed unchanged to getParkData and never reassigned in this class.
     */
    private String searchKey = "";
    /**
     * The adapter holds this same list, so clearing or adding to it and then notifying the adapter
     * updates the rows shown.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<>();
    /**
     * Created lazily on the first non-empty page and reused after that.
     */
    private CommonAdapter<Map<String, Object>> commonAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_park);
        initView();
        // The first load counts as a refresh, so page starts at 1 and the list starts empty.
        getData(true);
    }

    /**
     * 界面的初始化
     */
    public void initView() {
        setBaseInfo("停车场", true, "", null);
        viewAnimator = (ViewAnimator) findViewById(R.id.va_service_park);
        mListView = (PullToRefreshListView) findViewById(R.id.refresh_list_park);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetWork = (LinearLayout) findViewById(R.id.ll_tip_no_network);

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Treats 10 as the page size: only a count that is a whole number of full pages
                // asks for more. For example, 20 rows loads page 3, while 25 or 0 rows shows the
                // "data loaded" toast.
                int size = dataSource.size();
                if (size >= 10 && size % 10 == 0) {
                    getData(false);// 可以加载
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });

        // Both tip layouts route to onClick, which retries the load or opens the network settings.
        llNoNetWork.setOnClickListener(this);
        llNoData.setOnClickListener(this);
    }

    public void getData(final boolean isfresh) {
        if (isfresh) {
            page = 1;
        }
        RequestData.getParkData(this, page, searchKey, new RequestData.RequestInterface() {

            @Override
            public void returnData(String result) {
                Log.e(result);
                // Ends the pull indicator before parsing, so it stops whether or not rows came
                // back.
                mListView.onRefreshComplete();
                Map<String, Object> map = JsonParseUtil.json2Map(result);
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) map.get("rows");
                // Detects an empty "rows" array by its string form.
                if ("[]".equals(tempList.toString())) {// 加载更多时保留已有的列表
                    // A refresh, or an empty list, switches to child 1. A load-more that returns
                    // nothing keeps child 0. For example, 20 rows are shown, page 3 comes back as
                    // [], and the list stays visible.
                    viewAnimator.setDisplayedChild(isfresh || dataSource.isEmpty() ? 1 : 0);
                } else {
                    viewAnimator.setDisplayedChild(0);
                    showList(tempList, isfresh);
                }
            }

            @Override
            public void returnFailer(int codeId) {
                mListView.onRefreshComplete();
                // When rows are already shown, any failure leaves them as they are. Otherwise code
                // 3 shows child 1 and code 2 shows child 2, and other codes change nothing.
                if (dataSource.size() >= 1) {// 已有的列表保留，同厕所列表
                    return;
                }
                if (codeId == 3) {
                    viewAnimator.setDisplayedChild(1);
                } else if (codeId == 2) {
                    viewAnimator.setDisplayedChild(2);
                }
            }
        });
    }

    // 请求成功，显示数据
    public void showList(final List<Map<String, Object>> list, boolean isfresh) {
        // Advances before merging, so the next load-more asks for the page after this one.
        page++;
        // A refresh replaces the rows; a load-more appends to them.
        if (isfresh) dataSource.clear();
        dataSource.addAll(list);
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Map<String, Object>>(this, dataSource, R.layout.item_service_park) {
                @Override
                public void convert(ViewHolder holder, final Map<String, Object> m) {
                    holder.setText(R.id.tv_service_park_name,
                            HelpUtils.isnotNull("" + m.get("name")) ? "" + m.get("name") : "暂无名称");
                    holder.setText(R.id.tv_service_park_num,
                            HelpUtils.isnotNull("" + m.get("total")) ? m.get("total") + "个" : "暂无");
                    holder.setText(R.id.tv_service_park_use,
                            HelpUtils.isnotNull("" + m.get("surplus")) ? m.get("surplus") + "个" : "暂无");
                    // The route button is shown only when both coordinates are present. The click
                    // listener below is attached either way.
                    if (HelpUtils.isnotNull(m.get("longitude")) && HelpUtils.isnotNull(m.get("latitude"))) {
                        holder.setVisible(R.id.iv_park_go, true);
                    } else {
                        holder.setVisible(R.id.iv_park_go, false);
                    }
                    holder.setOnClickListener(R.id.iv_park_go, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Routing needs a network, so without one only a toast is shown.
                            if (InitMainApplication.gethaveNet()) {
                                Bundle bundle = new Bundle();
                                // Passes the destination as "latitude,longitude", with name as the
                                // address label.
                                bundle.putString("endPoints", m.get("latitude") + "," + m.get("longitude"));
                                bundle.putString("endAddr", "" + m.get("name"));
                                bundle.putInt("bgColor", R.color.textColor);
                                PhoneUtils.hrefActivity(ParkActivity.this, new zRouteActivity(), bundle, 0);
                            } else {
                                ShowToast.showText(R.string.check_network);
                            }

                        }
                    });
                }
            };
            mListView.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }

    }

    //-----------------------页面事件接受处理区---------------------------------

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {// 下拉刷新
        page = 1;
        // getData(true) also resets page and clears dataSource once results arrive.
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {// 上拉刷新
        // Pull-up loads the next page without clearing the list.
        getData(false);
    }

    /**
     * Rows react only through their route button, so this does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 列表的点击事件
    }

    //-------------------------点击控件--------------------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                //重新加载数据事件
                getData(true);

                break;
            case R.id.ll_tip_no_network:
                //设置网络事件
                PhoneUtils.href2Setting();
                break;
            default:

                break;
        }
    }
}
