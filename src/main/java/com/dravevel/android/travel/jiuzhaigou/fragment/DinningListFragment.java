/*
 * Shows a paged, pull-to-refresh list of dining places fetched from a REST endpoint, filtered by
 * the "type" argument, a search key and a region string. prepare wires up the list, registers a
 * receiver for search broadcasts and starts the first load. getDataAndShow requests the page held
 * in page, and its callback hands the rows to showList, which appends them to dataSource (or
 * replaces them on refresh) and advances page. Pull-down, the search broadcast and any refresh
 * reset page to 1, while pull-up and reaching the last row fetch the next page. Each row shows a
 * name, a tappable phone number, an address, the distance from the last stored location and a
 * route button, and tapping a row opens its details.
 */
package com.dravevel.android.travel.jiuzhaigou.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * 美食界面
 */
public class DinningListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    /**
     * Hidden in prepare, so this list never shows the region bar.
     */
    private LinearLayout llRegion;
    private LinearLayout llNoData, llNoNetwork;
    private RequestManager glideRequest;
    /**
     * Page number, starting at 1, sent with the next request; reset to 1 on every refresh and
     * advanced by showList after each non-empty batch.
     */
    private int page = 1;
    private PullToRefreshListView mListView;
    /**
     * Region filter sent with each request; nothing in this class changes it from empty.
     */
    private String strRegion = "";
    /**
     * Resource type read from the fragment arguments; sent with each request and used in the
     * detail bundle and in the stats event name.
     */
    private String type = "";
    /**
     * Search text from the latest search broadcast; empty means no keyword filter.
     */
    private String strSearchKey = "";
    /**
     * Rows on screen. The adapter is built over this same list, so it must be changed in place
     * (clear and addAll), not replaced.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<>();
    private CommonAdapter<Map<String, Object>> commonAdapter;
    private String phone;
    /**
     * Kept so that onDestroy unregisters the same instance that prepare registered.
     */
    private DoSearchBroad broad = null;

    @Override
    public int getLayoutId() {
        return R.layout.list_pull_refresh;
    }

    @Override
    protected void prepare(View v) {
        // The receiver is registered on the host activity and stays active until onDestroy; a
        // "com.dravevel.android.doSearch" broadcast reloads this list with a new key.
        broad = new DoSearchBroad();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dravevel.android.doSearch");
        getActivity().registerReceiver(broad, intentFilter);
        setTipView(v);
        // Glide requests bound to this fragment's lifecycle, reused for every row image.
        glideRequest = Glide.with(this);
        // Requires the fragment to be created with arguments carrying a "type" string; without
        // arguments getArguments() returns null and this line throws.
        type = getArguments().getString("type");
        Log.e(type);
        llRegion = (LinearLayout) v.findViewById(R.id.ll_regions);
        llRegion.setVisibility(View.GONE);
        llNoData = (LinearLayout) v.findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) v.findViewById(R.id.ll_tip_no_network);
        mListView = (PullToRefreshListView) v.findViewById(R.id.refresh_list);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = dataSource.size();
                // Loads more only when the row count is a nonzero multiple of 10. For example, 20
                // rows fetch the next page, while 15 rows (a short last page) or 0 rows show the
                // all-loaded toast instead.
                if (size >= 10 && size % 10 == 0) {
                    getDataAndShow(false);
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });
        mListView.setOnItemClickListener(this);
        // The initial load uses the load-more path with page still 1, so the rows are appended to
        // the empty list.
        getDataAndShow(false);

    }

    @Override
    protected void getDataAndShow(boolean isRefreash) {
        // A refresh restarts at the first page; a load-more reuses page, which showList already
        // advanced.
        if (isRefreash) {
            page = 1;
        }
        Log.e(type);
        // Sends type, search key, region and page; the results arrive in one of the two callbacks
        // below.
        RequestData.getListData(getActivity(), "",
                type, "http://203.0.113.10:8081/zxwcms/app/rest", strSearchKey,
                strRegion, "" + page,
                new RequestData.RequestInterface() {
                    @Override
                    public void returnFailer(int failId) {
                        // The fourth argument tells showTip whether rows are already shown, so a
                        // failure can leave them in place rather than only showing a tip.
                        Common.showTip(llNoData, llNoNetwork, mListView, dataSource != null && dataSource.size() >= 1, failId);
                        // Ends the pull indicator for both refreshes and load-mores.
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void returnData(String data) {
                        mListView.onRefreshComplete();
                        Map<String, Object> map = JsonParseUtil.json2Map(data);
                        Log.e(data);
                        // Expects the response JSON to hold the batch under "rows".
                        List<Map<String, Object>> tempList = (List<Map<String, Object>>) map.get("rows");
                        // An empty "rows" array shows tip 3 and skips showList, so rows already on
                        // screen stay in dataSource. A load-more keeps them in view too.
                        if ("[]".equals(tempList.toString())) {
                            Common.showTip(llNoData, llNoNetwork, mListView, !isRefreash && dataSource.size() >= 1, 3);
                        } else {
                            // On every non-empty batch, tip 1 is passed with false before the rows
                            // are shown.
                            Common.showTip(llNoData, llNoNetwork, mListView, false, 1);
                            showList(tempList, isRefreash);
                        }
                    }
                });
    }

    /**
     * Merges one batch into dataSource and updates the list: refash true replaces the rows, false
     * appends them.
     */
    protected void showList(List<Map<String, Object>> datas, boolean refash) {
        // On a load-more, an empty batch shows a toast and leaves the list as it is. On a refresh,
        // it shows a toast and then falls through, so the clear below empties the list. In both
        // cases page stays unchanged.
        if (datas == null || datas.size() == 0) {
            if (!refash) {
                ShowToast.showText("已无更多数据");
                return;
            }
            ShowToast.showText("无相关数据");
        } else {
            // Only a non-empty batch advances page, so an empty or failed load retries the same
            // page next time.
            page++;
        }
        if (refash) {
            dataSource.clear();
        }
        dataSource.addAll(datas);
        // The adapter is created once over dataSource; later batches only notify it that the list
        // changed.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Map<String, Object>>(getActivity(),
                    dataSource, R.layout.item_dining_list) {
                @Override
                public void convert(ViewHolder viewHolder,final Map<String, Object> t) {
                    String imgUrl = "" + t.get("logosmall");
                    if (!imgUrl.startsWith("http://")) {
                        imgUrl = "http://203.0.113.10:8081/zxwcms/" + imgUrl;
                    }
                    Log.e(imgUrl);
                    glideRequest.load(imgUrl)
                            .transform(new GlideRoundTransform(getActivity(), 10))
                            .placeholder(R.drawable.default_list)
                            .error(R.drawable.default_list)
                            .into((ImageView) viewHolder.getView(R.id.item_country_img));
                    // Name and address fall back to placeholder texts when HelpUtils.isnotNull
                    // rejects the field.
                    String name = "暂无名称";
                    if (HelpUtils.isnotNull(t.get("name"))) {
                        name = "" + t.get("name");
                    }
                    viewHolder.setText(R.id.item_country_tv_name, name);
                    if (HelpUtils.isnotNull(t.get("phone"))) {
                        viewHolder.setText(R.id.item_country_tv_phone, "联系电话：" + t.get("phone"));
                        // The listener is set again on each bind, so a recycled row dials the
                        // number of the row it now shows.
                        viewHolder.getView(R.id.item_country_tv_phone).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhoneUtils.justCall(getActivity(), ""+t.get("phone"));
                            }
                        });
                    } else {
                        viewHolder.setText(R.id.item_country_tv_phone, "联系电话：--");
                    }

                    String addr = "暂无联系地址";
                    if (HelpUtils.isnotNull(t.get("address"))) {
                        addr = "" + t.get("address");
                    }
                    viewHolder.setText(R.id.item_country_tv_addr, addr);

                    // The distance shows only when the row has both y and x and the last stored
                    // location is neither of the two excluded strings. Otherwise the view is
                    // hidden, so a recycled row does not keep an old distance.
                    if (HelpUtils.isnotNull(t.get("y"))
                            && HelpUtils.isnotNull(t.get("x"))
                            && !HelpMaps.getLastlatlng().equals("0.0,0.0")
                            && !HelpMaps.getLastlatlng().equals("1.0,1.0")
                            ) {
                        viewHolder.setVisible(R.id.item_country_tv_distance, true);
                        // y is used as latitude and x as longitude; the stored last location is
                        // parsed the same way from its "lat,lng" text.
                        LatLng sLatlng = new LatLng(Double.parseDouble("" + t.get("y")),
                                Double.parseDouble("" + t.get("x")));
                        String[] strLatlng = HelpMaps.getLastlatlng().split(",");
                        LatLng eLatlng = new LatLng(Double.parseDouble(strLatlng[0]), Double.parseDouble(strLatlng[1]));
                        // Straight-line distance in metres.
                        double mDisdistance = AMapUtils.calculateLineDistance(sLatlng, eLatlng);
                        double kmDistance = mDisdistance / 1000.0;
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                        // Below 1 km the metre value is shown, otherwise kilometres, both with two
                        // decimals. For example, 850 m gives "850.00m" and 2360 m gives "2.36km".
                        if(kmDistance<1.0){
                            viewHolder.setText(R.id.item_country_tv_distance, decimalFormat.format(mDisdistance) + "m");
                        }else {
                            viewHolder.setText(R.id.item_country_tv_distance, decimalFormat.format(kmDistance) + "km");
                        }
                    } else {
                        viewHolder.setVisible(R.id.item_country_tv_distance, false);
                    }

                    viewHolder.getView(R.id.item_country_igbtn_go).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Routing needs the network; without it, only a toast appears.
                            if (InitMainApplication.gethaveNet()) {
                                Bundle bundle = new Bundle();
                                // The destination is passed as "y,x", the same order used for the
                                // distance and in onItemClick.
                                bundle.putString("endPoints", t.get("y") + "," + t.get("x"));
                                bundle.putString("endAddr", "" + t.get("name"));
                                bundle.putInt("bgColor", R.color.textColor);
                                PhoneUtils.hrefActivity(getActivity(),new zRouteActivity(), bundle, 0);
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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads from page 1 and replaces the rows.
        page = 1;
        getDataAndShow(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up appends the page after the last one loaded.
        getDataAndShow(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> data = new HashMap<>();
        String dataid, dataname, endPoints;
        Bundle bundle = new Bundle();
        if (dataSource != null) {
            // position counts one row before the first data row, so it is lowered by one to index
            // dataSource.
            data = dataSource.get(position - 1);
            if (data != null) {
                dataid = "" + data.get("id");
                dataname = "" + data.get("name");
                endPoints = data.get("y") + "," + data.get("x");
                bundle.putString("id", dataid);
                bundle.putString("name", dataname);
                bundle.putString("endPoints", endPoints);
                bundle.putString("type", type);
                Log.e(bundle.toString());
                // The event name is built from type, so each type is counted separately.
                StatService.onEvent(getActivity(), type+"_detail_click", "pass");
                PhoneUtils.hrefActivity(getActivity(), new ResourceDetailsActivity(), bundle, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broad != null) {
            // Pairs with the registration in prepare; the activity must still be attached here.
            getActivity().unregisterReceiver(broad);
        }
    }

    /**
     * Handles search broadcasts. A non-empty "key" becomes the search filter, and an empty or
     * missing one clears it. Both cases reload from page 1 and replace the list.
     */
    class DoSearchBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dravevel.android.doSearch")) {
                String key = intent.getStringExtra("key");
                if (HelpUtils.isnotNull(key)) {
                    page = 1;
                    strSearchKey = key;
                    Log.e(strSearchKey);
                    getDataAndShow(true);
                } else {
                    page = 1;
                    strSearchKey = "";
                    getDataAndShow(true);
                }

            }
        }
    }

}
