/*
 * Shows a pull-to-refresh list of rural tourism spots, scenic areas or tour guides, chosen by the
 * integer "type" extra, with keyword search from the title bar and paged loading. getData requests
 * one page. Its callback either hands the rows to showList or asks Common.showTip to choose
 * between the list and the no-data or no-network tips. showList appends to or replaces dataSource
 * and builds the one adapter, whose row layout and binding depend on mType. The page counter is
 * shared by getData, showList and the refresh listeners. Taps on rural or scenic rows open a
 * detail screen, and Baidu statistics events are sent on search, tip taps, detail clicks and
 * lifecycle changes.
 */
package com.dravevel.android.travel.jiuzhaigou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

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

public class ListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {


    //菜单相关变量start
    private boolean isSearch = true;//是否有搜索
    private String strSearchKey = "";//搜索时的keyword 默认为空

    private AutoCompleteTextView autotextview;
    /**
     * True while the search bar is hidden; each tap on the title-bar search icon flips it.
     */
    private boolean state = true;

    private LinearLayout llRegions;
    private RadioGroup rgRegions;

    private PullToRefreshListView mListView;
    private String strTitle;

    protected List<Map<String, Object>> dataSource = new ArrayList<>();
    /**
     * Next page to request, starting at 1. getData(true) resets it and showList adds one per
     * non-empty batch.
     */
    private int page = 1;
    private String strType;
    /**
     * Screen kind from the intent. It picks strType here and the row layout in showList.
     */
    private int mType;
    /**
     * Row layout, set once when the adapter is first built; convert branches on it.
     */
    private int LayoutId;
    private RequestManager glideRequest;
    private CommonAdapter<Map<String, Object>> commonAdapter;
    private LinearLayout llNoData;
    private LinearLayout llNoNetwork;
    /**
     * Region filter sent with each request. It stays empty, as the region bar is hidden.
     */
    private String strRegion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContent(R.layout.list_pull_refresh);//内容区域填充布局

        Intent intent = getIntent();
        // The default of 1 means a missing extra opens the rural list.
        mType = intent.getIntExtra("type", 1);
        strTitle = intent.getStringExtra("title");
        glideRequest = Glide.with(this);

        // Maps mType to the request type: 1 gives "ruraltourism", 2 gives "scenery", and any other
        // value, for example 4, gives "guideList".
        strType = mType == 1 ? "ruraltourism" : mType == 2 ? "scenery" : "guideList";

        initView();
        setListener();
        // The first load is not a refresh, so page stays 1. If the result is empty, Common.showTip
        // is told no rows exist yet, since dataSource is empty.
        getData(false);
    }

    private void initView() {
        dosearch();
        llRegions = (LinearLayout) findViewById(R.id.ll_regions);
        rgRegions = (RadioGroup) findViewById(R.id.rg_list_pull_refresh);

        llRegions.setVisibility(View.GONE);//隐藏地区按钮

        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);//数据为空提示
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);//没网络提示
        mListView = (PullToRefreshListView) findViewById(R.id.refresh_list);

    }

    //设置监听
    public void setListener() {
        //列表滑动到底部监听  加载更多
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = dataSource.size();
                // More is requested only when the list holds whole pages of 10. For example, 10 or
                // 20 items request the next page, while 25 shows the finished toast.
                if (size >= 10 && size % 10 == 0) {
                    getData(false);
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

        // Both tips share one listener; onClick tells them apart by view id.
        llNoData.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);

    }

    /**
     * 功能描述 : 搜索控制
     */
    private void dosearch() {
        if (isSearch) {
            // The search icon toggles the bar. Opening it only shows the field, while closing it
            // also clears the keyword and reloads page 1 without a filter.
            setBaseInfo(strTitle, true, R.drawable.search, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state) {
                        showSearch(false);
                        state = false;
                    } else {
                        hideSearch();
                        autotextview.setText("");
                        strSearchKey = "";
                        getData(true);
                        state = true;
                    }
                }
            });
        } else {
            setBaseInfo(strTitle, true, "", null);
        }

        // The key listener is attached whatever isSearch is, so Enter in the search view always
        // searches.
        autotextview = getSearchView();
        autotextview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter on key down runs the search and fires its stat event. Returning false
                // lets the text view still handle the key.
                String strKey = getSearchView().getText().toString().trim();
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    StatService.onEvent(ListActivity.this, "btn_search", "pass", 1);
                    // The trimmed text becomes the keyword even when empty, so pressing Enter on
                    // an empty field reloads without a filter.
                    strSearchKey = strKey;
                    getData(true);//加载数据
                    HelpUtils.hideInputBoard(v);//隐藏键盘
                }
                return false;
            }
        });
    }


    //加载数据： 乡村旅游、热门景区、导游列表
    public void getData(final boolean isRefreash) {
        if (isRefreash) {
            page = 1;
        }
        // Each call sends the current keyword, region and page, so setting strSearchKey before a
        // refresh filters from page 1.
        RequestData.getListData(ListActivity.this, "", strType, "http://203.0.113.10:8081/zxwcms/app/rest",
                strSearchKey, strRegion, page + "", new RequestData.RequestInterface() {
                    @Override
                    public void returnFailer(int codeId) {
                        // The flag says whether at least one row is already listed.
                        // onRefreshComplete ends the pull indicator on failure too, so a failed
                        // pull does not keep spinning.
                        Common.showTip(llNoData, llNoNetwork, mListView, dataSource != null && dataSource.size() >= 1, codeId);
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void returnData(String result) {
                        mListView.onRefreshComplete();
                        Map<String, Object> map = JsonParseUtil.json2Map(result);
                        List<Map<String, Object>> tempList = (List<Map<String, Object>>) map.get
                                ("rows");

                        // An empty page reports code 3. A load-more keeps the pages already
                        // listed; a refresh shows the no-data tip.
                        if ("[]".equals(tempList.toString())) {
                            Common.showTip(llNoData, llNoNetwork, mListView, !isRefreash && dataSource.size() >= 1, 3);
                        } else {
                            Common.showTip(llNoData, llNoNetwork, mListView, false, 1);
                            showList(tempList, isRefreash);
                        }
                    }
                });
    }

    /**
     * @描述：显示具体内容
     */
    @SuppressWarnings("unchecked")
    protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
        if (datas != null && datas.size() != 0) {
            // This adds one to the current page rather than setting it. A refresh set it to 1 in
            // getData, so the next load-more asks for page 2.
            page += 1;

            if (needRefreash) {
                // Rows are cleared only when the refresh response arrives, so the old rows stay
                // visible while it is in flight.
                dataSource.clear();
            }
            dataSource.addAll(datas);
            // The adapter is built once, on the first non-empty batch, and it reads dataSource
            // itself, so later batches only need notifyDataSetChanged.
            if (commonAdapter == null) {
                // LayoutId is fixed here for the activity's lifetime, since later batches reuse
                // this adapter.
                if (mType == 2) {
                    LayoutId = R.layout.item_scenic;
                } else if (mType == 1) {
                    LayoutId = R.layout.item_country;
                } else if (mType == 4) {
                    LayoutId = R.layout.item_guide;
                }
                commonAdapter = new CommonAdapter<Map<String, Object>>(this, dataSource, LayoutId) {
                    @Override
                    public void convert(ViewHolder holder, final Map<String, Object> t) {
                        // convert runs for each row as it is shown and branches on the layout
                        // chosen above.
                        if (LayoutId == R.layout.item_scenic) {
                            /**
                             * 景点
                             */
                            Log.e("图片地址----》" + t.get("logosmall"));
                            String image = "" + t.get("logosmall");
                            if (image.startsWith("http://")) {
                                image = "" + t.get("logosmall");
                            } else {
                                image = "http://203.0.113.10:8081/zxwcms/" + t.get("logosmall");
                            }
                            glideRequest.load(image)
                                    .transform(new GlideRoundTransform(ListActivity.this, 0))
                                    .placeholder(R.drawable.default_list)
                                    .error(R.drawable.default_list)
                                    .into((ImageView) holder.getView(R.id.iv_item_resource_icon));

                            //设置景区名称
                            String name;
                            if (HelpUtils.isnotNull(t.get("name"))) {
                                name = "" + t.get("name") + "";
                            } else {
                                name = "暂无名称";
                            }
                            holder.setText(R.id.tv_item_resource_name, name);
                        } else if (LayoutId == R.layout.item_country) {
                            /**
                             * 乡镇
                             */

                            //设置景区图片
                            String image = "" + t.get("logosmall");
                            if (image.startsWith("http://")) {
                                image = "" + t.get("logosmall");
                            } else {
                                image = "http://203.0.113.10:8081/zxwcms/" + t.get("logosmall");
                            }
                            glideRequest.load(image)
                                    .transform(new GlideRoundTransform(ListActivity.this, 10))
                                    .placeholder(R.drawable.default_list)
                                    .error(R.drawable.default_list)
                                    .into((ImageView) holder.getView(R.id.item_country_img));

                            //设置景区名称
                            String name;
                            if (HelpUtils.isnotNull(t.get("name"))) {
                                name = "" + t.get("name") + "";
                            } else {
                                name = "暂无名称";
                            }
                            holder.setText(R.id.item_country_tv_name, name);

                            //设置联系电话
                            String phone;
                            if (HelpUtils.isnotNull(t.get("phone"))) {
                                phone = "" + t.get("phone") + "";
                            } else {
                                phone = "--";
                            }
                            holder.setText(R.id.item_country_tv_phone, "联系电话：" + phone);

                            //设置联系地址
                            String address;
                            if (HelpUtils.isnotNull(t.get("address"))) {
                                address = "" + t.get("address") + "";
                            } else {
                                address = "暂无联系地址";
                            }
                            holder.setText(R.id.item_country_tv_addr, address);

                            //----设置距离------
                            if (HelpUtils.isnotNull(t.get("y")) && HelpUtils.isnotNull(t.get("x")) && !HelpMaps.getLastlatlng().equals("0.0,0.0") && !HelpMaps.getLastlatlng().equals("1.0,1.0")) {
                                holder.setVisible(R.id.item_country_tv_distance, true);//显示距离
                                // The row's y is used as latitude and x as longitude. The stored
                                // location is split on the comma, and its first part is used as
                                // latitude.
                                LatLng sLatlng = new LatLng(Double.parseDouble("" + t.get("y")), Double.parseDouble(t.get("x") + ""));
                                String[] strLatlng = HelpMaps.getLastlatlng().split(",");
                                LatLng eLatlng = new LatLng(Double.parseDouble(strLatlng[0]), Double.parseDouble(strLatlng[1]));
                                double mDisdistance = AMapUtils.calculateLineDistance(sLatlng, eLatlng);//单位是米
                                double kmDistance = mDisdistance / 1000.0;//公里
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                // Under 1 km the metres are shown: 850.5 m gives "850.50m".
                                // Otherwise kilometres are shown: 1234 m gives 1.234 and "1.23km".
                                if (kmDistance < 1.0) {
                                    holder.setText(R.id.item_country_tv_distance, decimalFormat.format(mDisdistance) + "m");
                                } else {
                                    holder.setText(R.id.item_country_tv_distance, decimalFormat.format(kmDistance) + "km");

                                }
                            } else {
                                holder.setVisible(R.id.item_country_tv_distance, false);//隐藏距离
                            }

                            //设置去这里点击事件
                            holder.getView(R.id.item_country_igbtn_go).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Route planning runs only with a network; without one, only a
                                    // toast is shown.
                                    if (InitMainApplication.gethaveNet()) {
                                        Bundle bundle = new Bundle();
                                        // The destination is passed as "y,x", the same
                                        // latitude-first order used for the distance.
                                        bundle.putString("endPoints", t.get("y") + "," + t.get("x"));
                                        bundle.putString("endAddr", t.get("name") + "");
                                        bundle.putInt("bgColor", R.color.textColor);
                                        //跳转到路线规划
                                        PhoneUtils.hrefActivity(ListActivity.this, new zRouteActivity(), bundle, 0);
                                    } else {
                                        ShowToast.showText(R.string.check_network);
                                    }
                                }
                            });

                        } else if (LayoutId == R.layout.item_guide) {
                            /**
                             * 导游列表
                             */
                            String image = "" + t.get("photo");
                            if (image.startsWith("http://")) {
                                image = "" + t.get("photo");
                            } else {
                                image = "http://203.0.113.10:8081/zxwcms/" + t.get("photo");
                            }
                            //导游头像
                            glideRequest.load(image)
                                    .transform(new GlideRoundTransform(ListActivity.this, 0))
                                    .placeholder(R.drawable.default_guide)
                                    .error(R.drawable.default_guide)
                                    .into((ImageView) holder.getView(R.id.iv_guarantee_guide_iamge));

                            //姓名
                            String name;
                            if (HelpUtils.isnotNull(t.get("name"))) {
                                name = t.get("name") + "";
                            } else {
                                name = "未知姓名";
                            }
                            holder.setText(R.id.tv_guarantee_guide_name, name);
                            //性别
                            String sex;
                            if (HelpUtils.isnotNull(t.get("gender"))) {
                                sex = t.get("gender") + "";
                            } else {
                                sex = "未知性别";
                            }
                            holder.setText(R.id.tv_guarantee_guide_sex, sex);

                            String level;
                            //等级
                            if (HelpUtils.isnotNull(t.get("guidelevel"))) {
                                level = t.get("guidelevel") + "";
                            } else {
                                level = "未知等级";
                            }
                            holder.setText(R.id.tv_guarantee_guide_level, level);

                            String language;
                            //所会语言
                            if (HelpUtils.isnotNull(t.get("language"))) {
                                language = t.get("language") + "";
                            } else {
                                language = "未知语言";
                            }
                            holder.setText(R.id.tv_guarantee_guide_language, language);

                            String number;
                            //导游证号
                            if (HelpUtils.isnotNull(t.get("identification"))) {
                                number = t.get("identification") + "";
                            } else {
                                number = "暂无导游证号";
                            }
                            holder.setText(R.id.tv_guarantee_guide_number, number);

                            // Like each guide field above, the company falls back to its own
                            // placeholder text when HelpUtils.isnotNull rejects the value.
                            holder.setText(R.id.tv_guarantee_guide_company,
                                           HelpUtils.isnotNull(t.get("company")) ? t.get("company") + "" : "所属公司未知");

                        }
                    }
                };
                mListView.setAdapter(commonAdapter);
            } else {
                commonAdapter.notifyDataSetChanged();
            }
        } else {
            // The toast text separates an empty refresh from a load-more past the end.
            if (needRefreash) {
                ShowToast.showText("无相关数据");
            } else {
                ShowToast.showText("已无更多数据");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retrying from the no-data tip reloads page 1 with the current keyword and sends a
            // stat event.
            case R.id.ll_tip_no_data:
                getData(true);//加载数据
                StatService.onEvent(this, "no_data", "暂无数据，重新加载数据事件");
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                StatService.onEvent(this, "no_network", "暂无网络，设置网络事件");
                break;
        }
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        page = 1;
        getData(true);
    }

    //上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up loads the next page directly, without the whole-pages-of-10 check used when the
        // last item becomes visible.
        getData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rural (1) and scenic (2) rows open details; taps on other rows do nothing.
        if (mType == 1 || mType == 2) {
            Map<String, Object> item;
            Bundle bundle = new Bundle();
            //如果是乡镇或景区
            //判断用户选择了哪一个item，然后获取相关数据，进行传递，传递到详情界面
            if (dataSource != null) {
                //前面有一个头部，所以索引要减一
                item = dataSource.get(position - 1);
                if (item != null) {

                    // Missing keys turn into the text "null", so a row without coordinates sends
                    // "null,null" as endPoints.
                    String dataid = item.get("id") + "";
                    String dataname = item.get("name") + "";
                    String y = item.get("y") + "";
                    String x = item.get("x") + "";
                    String endPoints = y + "," + x;
                    //添加需要传递的数据
                    bundle.putString("id", dataid);
                    bundle.putString("name", dataname);
                    bundle.putString("endPoints", endPoints);
                    bundle.putString("type", strType);
                }
            }

            // The event name is built from strType; for example, scenic rows send
            // "scenery_detail_click".
            StatService.onEvent(this, strType + "_detail_click", "pass");
            PhoneUtils.hrefActivity(ListActivity.this, new ResourceDetailsActivity(), bundle, 0);
        }

    }

    /***
     * Activity 进入时/返回时，向百度统计发送此信息
     */
    @Override
    protected void onResume() {
        Log.e("ResourceActivity.onResume");
        super.onResume();
        // This call is paired with StatService.onPause in onPause, so each visible period of the
        // screen is reported.
        StatService.onResume(this);
    }

    /***
     * Activity 离开时，向百度统计发送此信息
     */
    @Override
    protected void onPause() {
        Log.e("ResourceActivity.onPause");
        super.onPause();
        StatService.onPause(this);
    }

}
