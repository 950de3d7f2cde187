/*
 * Shows a paged, searchable list of route items from the content service and opens a detail screen
 * for the tapped row. getDataAndShow requests the current page with strType and strSearchKey; on
 * success the "rows" array goes to showList, which either replaces or appends to dataSource and
 * moves page forward after each non-empty page. A refresh (pull-down, first load, new search,
 * reload tip) restarts at page 1 and clears the list, while pull-up or reaching the last row
 * appends the next page. The title-bar search icon toggles the search box, and Enter in that box
 * runs a filtered reload.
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

public class TrafficActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * An empty key means an unfiltered list; it is reset to empty whenever the search box is
     * closed.
     */
    private String strSearchKey="";
    /**
     * Because only "lygl" selects the news layout in showList, this value makes rows use
     * item_scenic.
     */
    private String strType="jcxl";//精彩线路
    public static AutoCompleteTextView actvSearch;
    /**
     * One-based page number for the next request: reset to 1 on refresh and increased by showList
     * after each non-empty page.
     */
    private int page = 1;
    private CommonAdapter<Map<String, Object>> commonAdapter;
    private PullToRefreshListView mListView;
    private RequestManager glideRequest;
    /**
     * showList clears and appends to this same list rather than replacing it, and then notifies
     * the adapter.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
    private ViewAnimator viewAnimator;
    private LinearLayout llNoNetwork;
    private LinearLayout llNoData;
    private AutoCompleteTextView autotextview;
    private int layoutId;
    /**
     * True while the search box is hidden, so the first tap on the search icon shows it.
     */
    private boolean state = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.list_pull_refresh);
        initView();
        // The first request was already sent from initView; this only sets up the title bar and
        // the search listeners.
        dosearch();
    }

    private void dosearch() {
        setBaseInfo("精彩线路", true, R.drawable.search, new View.OnClickListener() {

            @Override
            public void onClick(View v) {//显示搜索框
                // Closing the box also clears the text and the key and reloads page 1, so the list
                // goes back to unfiltered results.
                if(state==true){
                    showSearch(false);
                    state=false;
                }else{
                    hideSearch();
                    autotextview.setText("");
                    strSearchKey="";
                    getDataAndShow(true);
                    state=true;
                }
            }

        });
        autotextview= getSearchView();//得到搜索框
        //设置键盘回车监听事件
        autotextview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                String strKey = getSearchView().getText().toString().trim(); //获得文本框中字符,去除前后空格
                // Only the key-down half of Enter searches, so one press sends one request; the
                // key read above is taken on every key event but used only here.
                if (keyCode == KeyEvent.KEYCODE_ENTER&& event.getAction() == KeyEvent.ACTION_DOWN) {
                    StatService.onEvent(TrafficActivity.this, "btn_search", "pass", 1);
                    strSearchKey = strKey;
                    getDataAndShow(true);
                    HelpUtils.hideInputBoard(v);
                }
                // Returning false lets the key event carry on to the text box's normal handling.
                return false;
            }

        });
    }

    protected void initView() {
        glideRequest = Glide.with(this);
        mListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        viewAnimator = (ViewAnimator) findViewById(R.id.va_new_list);

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Assumes pages of 10 rows: a count that is a non-zero multiple of 10 may have
                // more to load. With 20 rows the next page is requested; with 25 or 0 rows only
                // the "all loaded" toast is shown.
                int count = dataSource.size();
                if (count >= 10 && count % 10 == 0) {
                    getDataAndShow(false);
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);//设置条目单机事件监听
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoData.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);
        getDataAndShow(true);
    }

    /**
     * needRefreash true restarts at page 1 and later clears dataSource; false appends the next
     * page to what is shown.
     */
    protected void getDataAndShow(final boolean needRefreash) {
        if (needRefreash) {
            page = 1;
        }
        RequestData.getNewsData(this,strType,"http://203.0.113.10:8081/zxwcms/app/rest",strSearchKey,page+"", new RequestData.RequestInterface() {

            @Override
            public void returnFailer(int codeId) {
                // onRefreshComplete runs for every failure code, so the pull spinner always stops
                // even when the view is left unchanged.
                if (3 == codeId) {//数据为空情况
                    viewAnimator.setDisplayedChild(1);
                } else if (2 == codeId) {//没有网络
                    viewAnimator.setDisplayedChild(2);
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void returnData(String result) {
                mListView.onRefreshComplete();
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(result).get("rows");
                // An empty "rows" array never reaches showList, so page is not advanced. On a
                // refresh, or with nothing shown yet, the no-data child 1 is shown; while loading
                // more, child 0 keeps the existing rows visible.
                if("[]".equals(tempList.toString())) {//加载更多时已有的列表保留
                    viewAnimator.setDisplayedChild(needRefreash || dataSource.isEmpty() ? 1 : 0);
                }else {
                    viewAnimator.setDisplayedChild(0);
                    showList(tempList, needRefreash);
                }
            }
        });
    }

    protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
        // Example: after page 1 returns rows, page becomes 2, so the next load-more asks for page
        // 2.
        if (datas != null && datas.size() != 0) {
            page++;
        }
        if (needRefreash) {
            dataSource.clear();
        }
        Log.e(datas.toString());
        dataSource.addAll(datas);
        // The adapter and layoutId are fixed on the first call; later calls only notify it, so a
        // later change to strType would not switch layouts.
        if (commonAdapter == null) {
            if("lygl".equals(strType)){
                layoutId = R.layout.item_news;
            }else{
                layoutId = R.layout.item_scenic;
            }
            commonAdapter = new CommonAdapter<Map<String, Object>>(TrafficActivity.this, dataSource, layoutId) {
                @Override
                public void convert(ViewHolder holder, Map<String, Object> td) {
                    if(layoutId==R.layout.item_news){
                        // Cover paths are treated as relative and prefixed with the service base
                        // address.
                        glideRequest.load("http://203.0.113.10:8081/zxwcms/" + td.get("cover")).transform(new GlideRoundTransform(TrafficActivity.this, 10)).placeholder(R.drawable.tip_no_data_pic).error(R.drawable.tip_no_data_pic).into((ImageView) holder.getView(R.id.item_news_img));
                        String name = "暂无标题";
                        if (HelpUtils.isnotNull(td.get("title"))) {
                            name = td.get("title") + "";
                        }
                        holder.setText(R.id.item_news_tv_name, name);
                        String times = "暂无时间";
                        if (HelpUtils.isnotNull(td.get("addtime"))) {
                            times = td.get("addtime") + "";
                        }
                        String views = "0";
                        if (HelpUtils.isnotNull(td.get("views"))) {
                            views = td.get("views") + "";
                        }
                        // With no time and no views this shows "暂无时间  0人观看".
                        holder.setText(R.id.item_news_tv_time_and_views, times + "  " + views + "人观看");
                        String content = "暂无更多内容";
                        if (HelpUtils.isnotNull(td.get("content"))) {
                            content = td.get("content") + "";
                        }
                        holder.setText(R.id.item_news_tv_content, content);
                    }else{
                        if (HelpUtils.isnotNull(td.get("cover"))) {
                            Log.e("http://203.0.113.10:8081/zxwcms/"+td.get("cover"));
                            String str=td.get("cover")+"";
                            String[] imgstr=str.split(",");
                            Log.e(imgstr[0]);
                            if(!imgstr[0].startsWith("http://")){
                                imgstr[0]="http://203.0.113.10:8081/zxwcms/"+imgstr[0];
                            }
                            glideRequest.load(imgstr[0]).transform(new GlideRoundTransform(TrafficActivity.this, 10)).placeholder(R.drawable.default_list).error(R.drawable.default_list).into((ImageView) holder.getView(R.id.iv_item_resource_icon));
                        } else {//没有封面时复用的行不留别的图片
                            glideRequest.load(R.drawable.default_list).into((ImageView) holder.getView(R.id.iv_item_resource_icon));
                        }
                        String title = "暂无名称";
                        if (HelpUtils.isnotNull(td.get("title"))) {
                            title = td.get("title") + "";
                        }
                        holder.setText(R.id.tv_item_resource_name, title);

                    }
                }
            };
            mListView.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//listView条目的监听
        if (dataSource != null) {
            // List positions are one ahead of dataSource indices, so position 1 opens dataSource
            // element 0.
            Map<String, Object> map = dataSource.get(position - 1);
            if (map != null) {
                // Concatenation turns a missing id or title into the text "null" rather than
                // failing.
                String dataid = map.get("id")+"";
                String dataname = map.get("title")+"";
                Bundle bundle = new Bundle();
                bundle.putString("id", dataid);
                bundle.putString("name", dataname);
                Log.e("***********"+dataname);
                // The detail screen receives the row's id and title under the keys "id" and
                // "name".
                PhoneUtils.hrefActivity(this, new NewDetailActivity(), bundle, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data://点击重新加载数据
                // Unlike SurveyActivity, the reload tip restarts the list from page 1.
                getDataAndShow(true);
                break;
            case R.id.ll_tip_no_network://点击设置网络
                PhoneUtils.href2Setting();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        page=1;
        getDataAndShow(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Pull-up requests the next page directly, without the multiple-of-10 check used by the
        // last-row listener.
        getDataAndShow(false);
    }
}
