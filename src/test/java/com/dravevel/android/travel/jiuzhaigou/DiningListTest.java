/*
 * Hosts DinningListFragment in a bare FragmentActivity with a type argument, and checks that the
 * doSearch broadcast filters its rows, that a row opens ResourceDetailsActivity with the row's id
 * and that type, and that an empty key restores the full list.
 */
package com.dravevel.android.travel.jiuzhaigou;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.dravevel.ylh.broad.SendBroad;

import com.dravevel.android.travel.jiuzhaigou.activity.detail.ResourceDetailsActivity;
import com.dravevel.android.travel.jiuzhaigou.fragment.DinningListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** DinningListFragment, as a caller hosts it, filtered by the doSearch broadcast. */
public class DiningListTest extends AppCase {

    /** The list in a plain activity, as a caller hosts it. */
    static DinningListFragment hostedDiningList(String type) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DinningListFragment list = new DinningListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        list.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        // executePendingTransactions commits the fragment at once, so its view is ready to look up
        // when this returns.
        host.getSupportFragmentManager().executePendingTransactions();
        return list;
    }

    @Test
    public void listFiltersOnTheSearchBroadcastAndOpensTheDetail() {
        // The type argument also becomes the type extra of the detail intent below.
        DinningListFragment list = hostedDiningList("recreation");
        FragmentActivity host = list.getActivity();
        PullToRefreshListView rows = (PullToRefreshListView) list.getView().findViewById(R.id.refresh_list);
        waitFor("the list", () -> rows(rows) == 6);
        assertEquals("联系电话：0837-7766888", text(row(rows, 0), R.id.item_country_tv_phone));

        // The broadcast carries the key; one of the six rows matches it.
        SendBroad.sendDoSearch(host, "茶");
        waitFor("the search", () -> rows(rows) == 1);
        assertEquals("雪域茶坊", text(row(rows, 0), R.id.item_country_tv_name));
        clickRow(rows, 0);
        Intent detail = follow().getIntent();
        assertEquals(ResourceDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("id"));
        assertEquals("recreation", detail.getStringExtra("type"));

        // An empty key brings back all six rows.
        SendBroad.sendDoSearch(host, "");
        waitFor("the whole list", () -> rows(rows) == 6);
    }
}
