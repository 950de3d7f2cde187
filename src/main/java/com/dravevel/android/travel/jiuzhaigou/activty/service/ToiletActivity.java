/*
 * Shows a paged list of toilets fetched through RequestData.getToiletData, with pull-down refresh,
 * pull-up loading and loading when the last row becomes visible. getDataAndShow requests the
 * current page. Its callbacks and showList hand Common.showTip the tip layouts, the list, whether
 * any rows are already shown, and a code: 1 once rows are shown, 3 for an empty page, or the
 * failure code. showList advances page, merges the rows into dataSource, and creates the adapter
 * on the first non-empty page, then only notifies it. Each row offers a route button that opens
 * zRouteActivity with the toilet's coordinates.
 */
package com.dravevel.android.travel.jiuzhaigou.activty.service;

import android.os.Bundle;
import android.view.View;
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

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

//洗手间查询
public class ToiletActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView mListView;
    private LinearLayout llNoData;
    private LinearLayout llNoNetwork;
    /**
     * The adapter holds this same list, so changes to it followed by notifyDataSetChanged update
     * the view.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<>();
    private CommonAdapter<Map<String, Object>> adapter;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a non-empty page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_toilet);
        // Sets the title bar before initView starts the first request.
        setBaseInfo("洗手间查询", true, "", null);
        initView();
    }

    public void initView() {
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mListView = (PullToRefreshListView) findViewById(R.id.toilet_list);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = dataSource.size();
                // Treats 10 as the page size. For example, 30 rows asks for page 4, while 7 rows
                // shows the "data loaded" toast.
                if (size >= 10 && size % 10 == 0) {
                    getDataAndShow(false);// 可以加载
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });
        // Passing false still loads page 1, because page starts at 1 and dataSource starts empty.
        getDataAndShow(false);
    }

    //获取数据，显示数据
    protected void getDataAndShow(final boolean isRefreash) {
        if (isRefreash) {
            page = 1;
        }
        RequestData.getToiletData(this, page, new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // The "already has rows" flag lets showTip keep a shown list in place when a
                // load-more fails.
                Common.showTip(llNoData, llNoNetwork, mListView, dataSource != null && dataSource.size() >= 1, codeId);
                mListView.onRefreshComplete();
            }

            @Override
            public void returnData(String result) {
                mListView.onRefreshComplete();
                Map<String, Object> map = JsonParseUtil.json2Map(result);
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) map.get("rows");
                // An empty page is reported with code 3, and the same flag decides whether
                // existing rows stay visible.
                if ("[]".equals(tempList.toString())) {
                    Common.showTip(llNoData, llNoNetwork, mListView, dataSource != null && dataSource.size() >= 1, 3);
                } else {
                    showList(tempList, isRefreash);
                }
            }
        });
    }

    protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
        // Null or empty input changes nothing, so page is not advanced.
        if (datas != null && datas.size() != 0) {
            Log.e("" + datas.size());
            page++;
            // A refresh replaces the rows; a load-more appends to them.
            if (needRefreash) {
                dataSource.clear();
            }
            dataSource.addAll(datas);
            if (this.dataSource.size() == 0) {
                Common.showTip(llNoData, llNoNetwork, mListView, dataSource != null && dataSource.size() >= 1, 3);
            } else {
                // Code 1 is passed once rows are present, after the list has been merged.
                Common.showTip(llNoData, llNoNetwork, mListView, dataSource != null && dataSource.size() >= 1, 1);
                Log.e("" + this.dataSource.size());
                Log.e("" + dataSource.size());

                if (adapter == null) {
                    adapter = new CommonAdapter<Map<String, Object>>(this, dataSource, R.layout.item_toilet) {
                        @Override
                        public void convert(ViewHolder holder, final Map<String, Object> t) {
                            // A missing field shows "暂无" in place of the value.
                            holder.setText(R.id.tv_toilet_name, HelpUtils.isnotNull(t.get("name")) ? t.get("name") + "" : "暂无");
                            holder.setText(R.id.tv_toilet_region, HelpUtils.isnotNull(t.get("region")) ? t.get("region") + "" : "暂无");
                            holder.setText(R.id.tv_toilet_address, HelpUtils.isnotNull(t.get("address")) ? t.get("address") + "" : "暂无");
                            // The route button is shown only when both coordinates are present.
                            // The listener below is attached either way.
                            if (HelpUtils.isnotNull(t.get("longitude")) && HelpUtils.isnotNull(t.get("latitude"))) {
                                holder.setVisible(R.id.iv_toilet_go, true);
                            } else {
                                holder.setVisible(R.id.iv_toilet_go, false);
                            }
                            holder.setOnClickListener(R.id.iv_toilet_go, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (InitMainApplication.gethaveNet()) {
                                        Bundle bundle = new Bundle();
                                        // Passes the destination as "latitude,longitude", with
                                        // name as the address label.
                                        bundle.putString("endPoints", t.get("latitude") + "," + t.get("longitude"));
                                        bundle.putString("endAddr", t.get("name") + "");
                                        bundle.putInt("bgColor", R.color.textColor);
                                        PhoneUtils.hrefActivity(ToiletActivity.this, new zRouteActivity(), bundle, 0);
                                    } else {
                                        ShowToast.showText(R.string.check_network);
                                    }
                                }
                            });

                        }
                    };
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    //------------------------交互事件-----------------------------
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        // getDataAndShow(true) also resets page and clears the list once rows arrive.
        getDataAndShow(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up loads the next page without clearing.
        getDataAndShow(false);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                //重新加载数据事件
                getDataAndShow(true);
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
