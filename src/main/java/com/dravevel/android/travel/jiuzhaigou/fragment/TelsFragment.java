/*
 * Shows a paged list of named phone numbers with pull-to-refresh, and dials the number of a tapped
 * row. getDataAndShow requests the current page. Its callback parses the "rows" array and passes
 * it to showList, which advances page, replaces or appends to dataSource, and creates or refreshes
 * the adapter. Pulling down resets to page 1 and replaces the list. Pulling up, or reaching the
 * last visible item, appends the next page. When the request fails, two fixed entries are shown in
 * place of server data. page and dataSource are shared by all these callbacks, and each callback
 * reads and changes them in turn.
 */
package com.dravevel.android.travel.jiuzhaigou.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.dao.Common;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * 展示电话列表
 */
public class TelsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    private PullToRefreshListView mListView;
    private CommonAdapter<Map<String, Object>> commonAdapter;
    /**
     * The adapter is built over this same list object, so clear, addAll and then
     * notifyDataSetChanged are enough to update the view.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
    protected List<Map<String, Object>> dataSource1 = new ArrayList<Map<String, Object>>();
    /**
     * This is overwritten each time a row is bound, so it holds the number of the most recently
     * drawn row, not of a selected one.
     */
    private String phone;
    /**
     * This is the next page to request. It starts at 1 and goes up by one after each non-empty
     * batch reaches showList.
     */
    private int page = 1;
    private LinearLayout llNoData;
    private LinearLayout llNoNetwork;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_tels;
    }

    @Override
    protected void prepare(View v) {
        setTipView(v);
        llNoData = (LinearLayout) v.findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) v.findViewById(R.id.ll_tip_no_network);
        mListView = (PullToRefreshListView) v.findViewById(R.id.fragment_tel_lv);

        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = dataSource.size();
                // Only a non-zero multiple of 10 is taken as a sign that more rows may follow. For
                // example, 20 rows triggers a request for the next page, while 23 rows just shows
                // the finished toast.
                if (size >= 10 && size % 10 == 0) {
                    getDataAndShow(false);
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });
        mListView.setOnItemClickListener(this);


        getDataAndShow(false);
    }

    @Override
    protected void getDataAndShow(boolean isRefreash) {


        // Resetting before the request makes a refresh fetch page 1 even if earlier pages advanced
        // the counter.
        if (isRefreash)
            page = 1;
        RequestData.getTelListData(getActivity(), page, new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // On failure, two fixed entries are shown instead of server data, on a refresh or
                // when nothing is listed. They are no page of the server's, so page stays 1.
                List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("name", "九寨沟县旅游投诉电话");
                data.put("phone", "0000-0000001");
                tempList.add(data);
                HashMap<String, Object> data1 = new HashMap<String, Object>();
                data1.put("name", "九寨沟县旅游咨询电话");
                data1.put("phone", "0000-0000002");
                tempList.add(data1);
                mListView.onRefreshComplete();
                // On an append that fails while rows are already listed, the current list is kept
                // unchanged.
                if (isRefreash || dataSource.isEmpty()) {
                    showList(tempList, isRefreash);
                    // showList has just advanced page to 2, so this puts it back to 1.
                    page = 1;
                }
            }

            @Override
            public void returnData(String result) {
                Log.e(result);
                // The pull indicator is stopped before the result is handled, so it stops even
                // when the page comes back empty.
                mListView.onRefreshComplete();
                Map<String, Object> maps = JsonParseUtil.json2Map(result);
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) maps.get("rows");
                // An empty page is detected by the list's string form. The fourth argument is true
                // when rows are already listed: for example, an empty page after 20 rows passes
                // true with code 3.
                if ("[]".equals(tempList.toString())) {
                    Common.showTip(
                            llNoData,
                            llNoNetwork,
                            mListView,
                            !(dataSource == null || dataSource.size()<1),
                            3);
                } else {
                    showList(tempList, isRefreash);
                }
            }
        });

    }

    protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
        // An empty or null batch returns before page is advanced, so the same page will be
        // requested again.
        if (datas == null || datas.size() == 0) {
            return;
        }

        Log.e("" + datas.size());
        // For example, showing page 1 leaves page at 2 for the next append.
        page++;
        //进行数据重装,与是否刷新和追加有关
        if (needRefreash) {
            // A refresh replaces the current rows, while an append keeps them and adds the batch
            // after them.
            dataSource.clear();
        }

        dataSource.addAll(datas);
        if (dataSource.size() == 0) {
            Common.showTip(
                    llNoData,
                    llNoNetwork,
                    mListView,
                    !(dataSource == null || dataSource.size()<1),
                    3);
        } else {
            // Code 1 with true shows the list view rather than a tip.
            Common.showTip(
                    llNoData,
                    llNoNetwork,
                    mListView,
                    !(dataSource == null || dataSource.size()<1),
                    1);

            Log.e("" + dataSource.size());
            Log.e("" + dataSource.size());

            // The adapter is created only on the first non-empty batch; later batches just notify
            // it of the change.
            if (commonAdapter == null) {
                commonAdapter = new CommonAdapter<Map<String, Object>>(getActivity(), dataSource, R.layout.item_tel) {
                    @Override
                    public void convert(ViewHolder holder, Map<String, Object> t) {
                        // A row with no name shows the placeholder "暂无名称", so each row reads
                        // "name: phone".
                        String s = HelpUtils.isnotNull(t.get("name")) ? "" + t.get("name") : "暂无名称";
                        phone = "" + t.get("phone");
                        holder.setText(R.id.item_tel_tv_name_phone, s + ": " + phone);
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
        // getDataAndShow(true) also resets page, so page is 1 before the request either way.
        page = 1;
        getDataAndShow(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getDataAndShow(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one, so list position 1 maps to dataSource index 0.
        String tel = (String) dataSource.get(position - 1).get("phone");
        PhoneUtils.justCall(getActivity(), tel
        );
    }


}
