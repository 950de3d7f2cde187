/*
 * Lists medical rescue points page by page in a pull-to-refresh list and opens route planning to a
 * chosen point. getDataAndShow requests the current page. A failure or an empty rows list shows a
 * tip view through Common.showTip, and a non-empty list goes to showList. showList advances page,
 * clears the old rows first on refresh, appends the new rows to dataSource, and creates the
 * adapter once, later only notifying it. Pull-down reloads from page 1, while pull-up and reaching
 * the last item fetch the next page. The tip views either retry loading or open network settings.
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

public class MedicalActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
    /**
     * Given to the adapter when it is created. showList changes it in place with clear and addAll
     * and then notifies the adapter.
     */
    protected List<Map<String, Object>> dataSource=new ArrayList<>();
    private LinearLayout llNoData;
    private LinearLayout llNoNetwork;
    private PullToRefreshListView mListView;
    private CommonAdapter<Map<String,Object>> commonAdapter;
    /**
     * The next page to request, counted from 1. It is reset to 1 on refresh and increases only
     * after a non-empty page is shown.
     */
    private int page= 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_medical);
        setBaseInfo("医疗救援",true,"",null);
        initView();
    }
    public void initView(){
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mListView = (PullToRefreshListView) findViewById(R.id.medical_list);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int count = dataSource.size();
                // 每页10条，满页时加载下一页
                if (count >= 10 && (count % 10) == 0) {
                    getDataAndShow(false);
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });
        // The first page loads as soon as the views exist.
        getDataAndShow(false);
    }

    /**
     * 获取数据
     * @param isRefreash
     */
    protected void getDataAndShow(final boolean isRefreash) {
        // A refresh restarts from page 1. Otherwise the stored page, already advanced by the last
        // showList, is fetched.
        if (isRefreash) {
            page = 1;
        }
        RequestData.getMedicalData(this, page, new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // The boolean tells showTip whether rows are already on screen, and codeId chooses
                // which tip to show.
                Common.showTip(llNoData, llNoNetwork, mListView,
                        dataSource!= null&& dataSource.size() >= 1, codeId);
                mListView.onRefreshComplete();
            }

            @Override
            public void returnData(String result) {
                // The pull animation is ended before parsing, so it also stops when the page is
                // empty.
                mListView.onRefreshComplete();
                Map<String ,Object> map = JsonParseUtil.json2Map(result);
                List<Map<String,Object>> tempList = (List<Map<String,Object>>)map.get("rows");
                // Emptiness is tested on the list's string form "[]". An empty page shows the
                // no-data tip (code 3) and leaves page unchanged, so the same page is requested
                // next time.
                if ("[]".equals(tempList.toString())) {
                    Common.showTip(llNoData, llNoNetwork, mListView,
                            dataSource== null|| dataSource.size() < 1 ? false : true,  3);
                } else {
                    showList(tempList, isRefreash);
                }

            }
        });
    }
    /**
     * 显示列表的内容
     *
     * @param datas
     * @param needRefreash
     */
    protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        Log.e(datas.size() + "");
        // On refresh, page was just reset to 1, so after the first page is shown it becomes 2.
        page++;
        if (needRefreash) {
            dataSource.clear();
        }

        dataSource.addAll(datas);
        if (dataSource.size() == 0) {
            Common.showTip(llNoData, llNoNetwork, mListView,
                    dataSource== null|| dataSource.size() < 1 ? false : true, 3);
        } else {
            // Code 1 tells showTip the load succeeded and rows exist.
            Common.showTip(llNoData, llNoNetwork, mListView,
                    dataSource!= null&&dataSource.size() >= 1, 1);
            Log.e(dataSource.size() + "");
            Log.e(dataSource.size() + "");
            // The adapter is built on the first non-empty page. Later pages and refreshes only
            // notify it, because it shares dataSource.
            if (commonAdapter == null) {
                commonAdapter = new CommonAdapter<Map<String,Object>>(this, dataSource, R.layout.item_medical) {
                    @Override
                    public void convert(ViewHolder holder, final Map<String ,Object> t) {
                        holder.setText(R.id.tv_medical_name, HelpUtils.isnotNull(t.get("name")) ? "" + t.get("name") : "暂无");
                        holder.setText(R.id.tv_medical_phone, HelpUtils.isnotNull(t.get("phone")) ? "" + t.get("phone") : "暂无");
                        holder.setText(R.id.tv_medical_address, HelpUtils.isnotNull(t.get("address")) ? "" + t.get("address") : "暂无");
                        //没有定位地址也应该隐藏
                        if (HelpUtils.isnotNull(t.get("longitude")) && HelpUtils.isnotNull(t.get("latitude"))) {
                            holder.setVisible(R.id.iv_medical_go, true);
                        } else {
                            holder.setVisible(R.id.iv_medical_go, false);

                        }
                        // The listener is attached even when the go icon is hidden, and it
                        // captures this row's map t for the route.
                        holder.setOnClickListener(R.id.iv_medical_go, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Route planning needs the network. Without it, only a toast
                                // appears.
                                if(InitMainApplication.gethaveNet()){
                                Bundle bundle = new Bundle();
                                //纬度,经度
                                bundle.putString("endPoints", t.get("latitude") + "," + t.get("longitude"));
                                bundle.putString("endAddr", "" + t.get("name"));
                                bundle.putInt("bgColor", R.color.textColor);
                                // Opens zRouteActivity with the destination as
                                // "latitude,longitude" (for example, 30 and 104 give "30,104"),
                                // the row name as the end label, and a background colour.
                                PhoneUtils.hrefActivity(MedicalActivity.this, new zRouteActivity(), bundle, 0);
                                }else{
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
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down replaces the whole list with page 1.
        page = 1;
        getDataAndShow(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up fetches the stored next page without the full-page check that onLastItemVisible
        // applies.
        getDataAndShow(false);
    }
    public void onClick(View v){

        switch (v.getId()){
            case R.id.ll_tip_no_data:
                getDataAndShow(true); //重新加载数据
                StatService.onEvent(this, "no_data", "暂无数据，重新加载数据事件");
                break;
            case R.id.ll_tip_no_network:
                // Opens the system network settings so the user can reconnect.
                PhoneUtils.href2Setting(); // 暂无网络
                StatService.onEvent(this, "no_network", "暂无网络，设置网络事件");
                break;
        }
    }
}
