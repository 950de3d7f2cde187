/*
 * Shows a grid of either special foods or travel goods, chosen by the "type" extra, loaded page by
 * page from a REST endpoint and opened in a detail screen on tap. getDataAndShow sends the
 * request, and its callback switches the ViewAnimator between the grid, the no-data tip and the
 * no-network tip. showList then merges each batch into dataSource, which the single CommonAdapter
 * reads directly. The page counter is shared by these two methods: a refresh resets it to 1 and
 * showList moves it forward only after rows arrive. Tapping a tip either retries or calls
 * PhoneUtils.href2Setting.
 */
package com.dravevel.android.travel.jiuzhaigou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.activity.detail.DinningDetailActivity;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;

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
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

public class FoodGoodListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Next page number to request, starting at 1. getDataAndShow resets it on refresh and showList
     * advances it.
     */
    private int page = 1;

    /**
     * Backing list for the grid adapter. The adapter holds this same list, so it is cleared and
     * extended in place rather than replaced, and then notifyDataSetChanged is called.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<>();
    private GridView mGridView;
    private RequestManager glideRequest;
    private CommonAdapter<Map<String, Object>> commonAdapter;
    private ViewAnimator viewAnimator;
    /**
     * Value of the "type" extra. It is sent with each request and forwarded to the detail screen.
     */
    private String strType;
    private String title = "";
    private LinearLayout llNoData;
    private LinearLayout llNoNetwork;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        strType = intent.getStringExtra("type");
        // Any value other than "foodList", null included, gets the goods title.
        title = "foodList".equals(strType) ? "特色美食" : "旅游商品";

        //初始化各种参数
        setContent(R.layout.fragment_dinning);//内容区域填充布局

        setBaseInfo(title, true, "", null);//设置基本信息

        // initView looks up views of the layout set by setContent above, so it has to run after
        // it.
        initView();
    }

    protected void initView() {
        glideRequest = Glide.with(this);
        mGridView = (GridView) findViewById(R.id.fragment_list_gv);

        mGridView.setOnItemClickListener(this);

        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);//数据为空提示
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);//没网络提示
        llNoNetwork.setOnClickListener(this);
        llNoData.setOnClickListener(this);
        viewAnimator = (ViewAnimator) findViewById(R.id.va_fgood);

        Log.e(strType);
        getDataAndShow(true);
    }

    //加载数据： 特产、商品、美食
    public void getDataAndShow(final boolean isRefreash) {
        if (isRefreash) {
            page = 1;
        }
        // The failure callback picks a tip page of the ViewAnimator. The success callback hands
        // the rows to showList with the same refresh flag.
        RequestData.getFoodGoodData(FoodGoodListActivity.this, strType, "http://203.0.113.10:8081/zxwcms/app/rest", "", page + "", new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // Code 3 shows child 1, the same page as an empty result, and code 2 shows child
                // 2. Any other code leaves the current child displayed.
                if (3 == codeId) {
                    viewAnimator.setDisplayedChild(1);
                } else if (2 == codeId) {
                    viewAnimator.setDisplayedChild(2);
                }
            }

            @Override
            public void returnData(String result) {
                Log.e(result);
                Map<String, Object> map = JsonParseUtil.json2Map(result);
                Log.e(map.get("rows") + "");
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) map.get("rows");
                // The rows are compared by their string form, so an empty JSON array shows child
                // 1. A missing "rows" key gives "null", which takes the else branch, and showList
                // then only shows a toast because datas is null.
                if ("[]".equals(String.valueOf(tempList))) {
                    viewAnimator.setDisplayedChild(1);
                } else {
                    viewAnimator.setDisplayedChild(0);
                    showList(tempList, isRefreash);
                }
            }
        });

    }

    /**
     * 描述：显示具体内容
     */
    @SuppressWarnings("unchecked")
    protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
        if (datas != null && datas.size() != 0) {
            // Page advances only after a non-empty batch arrives. A failed or empty response
            // leaves it unchanged, so the same page is asked for again. A refresh answers page 1,
            // so page is 2 after it however many refreshes answered.
            page = needRefreash ? 2 : page + 1;

            if (needRefreash) {
                // Clearing only on refresh keeps earlier pages during load-more, so the grid grows
                // by each batch.
                dataSource.clear();
            }
            Log.e(datas.toString());
            dataSource.addAll(datas);
            // The adapter is built once, on the first non-empty batch; later batches only notify
            // it.
            if (commonAdapter == null) {
                commonAdapter = new CommonAdapter<Map<String, Object>>(this, dataSource, R.layout.item_dinning) {
                    @Override
                    public void convert(ViewHolder holder, Map<String, Object> t) {
                        String name;
                        if (HelpUtils.isnotNull(t.get("name"))) {
                            name = t.get("name") + "";
                        } else {
                            name = "未命名";

                        }
                        //设置菜名
                        holder.setText(R.id.item_dinning_tv_name, name);
                        //设置图片

                        String logosmall = t.get("logo") + "";
                        if (logosmall.startsWith("http://")) {
                            Log.e("已经有头地址");
                        } else {
                            logosmall = "http://203.0.113.10:8081/zxwcms/" + logosmall;
                            Log.e("else--->" + logosmall);
                        }
                        // Glide loads into the row's ImageView, showing default_list while loading
                        // and on error.
                        glideRequest.load(logosmall)
                                .transform(new GlideRoundTransform(FoodGoodListActivity.this, 0))
                                .placeholder(R.drawable.default_list)
                                .error(R.drawable.default_list)
                                .into((ImageView) holder.getView(R.id.item_dinning_iv_logo));

                    }
                };
                mGridView.setAdapter(commonAdapter);
            } else {
                commonAdapter.notifyDataSetChanged();
            }
        } else {
            // The toast text separates a refresh that found nothing from a load-more past the last
            // page.
            if (needRefreash) {
                ShowToast.showText("无相关数据");
            } else {
                ShowToast.showText("已无更多数据");
            }
        }
    }

    /**
     * @描述：item点击事件，跳转到详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> item;
        if (dataSource != null) {
            // Grid positions map straight onto dataSource, as the GridView has no header. Absent
            // keys become the text "null" through string concatenation.
            item = dataSource.get(position);
            if (item != null) {

                String dataid = item.get("id") + "";
                String dataname = item.get("name") + "";

                String logo = item.get("logo") + "";
                String info = item.get("info") + "";
                //添加需要传递的数据
                Bundle bundle = new Bundle();
                bundle.putString("id", dataid);
                bundle.putString("name", dataname);
                bundle.putString("type", strType);
                bundle.putString("logo", logo);
                bundle.putString("info", info);
                // The type is forwarded so the detail screen gets the same category; request code
                // 0 is passed along.
                PhoneUtils.hrefActivity(FoodGoodListActivity.this, new DinningDetailActivity(), bundle, 0);
            }
        }
    }


    /**
     * @描述：无数据、无网络提示的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                // Retrying from the no-data tip reloads page 1.
                getDataAndShow(true);
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads from page 1. On first display onCreate has already
        // requested page 1 as a refresh too, so the two answers replace each other.
        getDataAndShow(true);
    }
}
