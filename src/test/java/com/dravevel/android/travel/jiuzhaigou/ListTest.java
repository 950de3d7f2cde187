/*
 * Drives ListActivity in its scenic, rural-tourism (type 1) and guide (type 4) forms: paging by
 * tens, keyword search through the title bar, the no-data tip, distances once a fix exists, and
 * the detail intent. The search helper is shared, and the news, hotel and agency tests call it as
 * ListTest.search.
 */
package com.dravevel.android.travel.jiuzhaigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.dravevel.android.travel.jiuzhaigou.activity.ListActivity;
import com.dravevel.android.travel.jiuzhaigou.activity.detail.ResourceDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Scenic spots, guides and rural tourism: ListActivity. */
public class ListTest extends AppCase {

    /**
     * The right-hand button reveals the search field, which is checked to be visible before
     * typing; a single Enter key-down then submits the key.
     */
    static void search(Activity screen, String key) {
        screen.findViewById(R.id.z_base_ibtn_right).performClick();
        AutoCompleteTextView field = (AutoCompleteTextView) screen.findViewById(R.id.z_base_actv_search);
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText(key);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void scenicSpotsLoadByPagesOfTenSearchAndOpenTheDetail() {
        Activity list = openFromHome(R.id.main_scenery);
        assertTrue(list instanceof ListActivity);
        assertEquals("景区景点", text(list, R.id.z_base_tv_title));
        PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.refresh_list);
        // Twelve rows in all: page one gives ten and page two the other two, and a further scroll
        // past the end only brings the end-of-data toast.
        waitFor("page 1", () -> rows(rows) == 10);
        assertEquals("五花海", text(row(rows, 0), R.id.tv_item_resource_name));
        scrollToEnd(rows);
        waitFor("page 2", () -> rows(rows) == 12);
        scrollToEnd(rows);
        assertEquals("数据加载完毕", ShadowToast.getTextOfLatestToast());

        search(list, "长海");
        waitFor("the search", () -> rows(rows) == 1);
        clickRow(rows, 0);
        Intent detail = follow().getIntent();
        assertEquals(ResourceDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
        assertEquals("scenery", detail.getStringExtra("type"));
        // The detail intent passes the spot's position as a "lat,lng" string for routing.
        assertEquals("33.0671,103.9268", detail.getStringExtra("endPoints"));
    }

    @Test
    public void aSearchWithNoResultShowsTheNoDataTipAndItReloads() {
        Activity list = openFromHome(R.id.main_scenery);
        PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.refresh_list);
        waitFor("page 1", () -> rows(rows) == 10);
        search(list, "没有这个景点");
        View noData = list.findViewById(R.id.ll_tip_no_data);
        // An empty result swaps the list for the tip rather than showing an empty list.
        waitFor("the no-data tip", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getVisibility());
        // Pressing the search button again reloads the unfiltered first page and puts the list
        // back.
        list.findViewById(R.id.z_base_ibtn_right).performClick();
        waitFor("the reload", () -> rows.getVisibility() == View.VISIBLE && rows(rows) == 10);
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void distanceShowsMetresOrKilometresOnlyWithAFix() {
        Intent intent = new Intent(app, ListActivity.class).putExtra("type", 1).putExtra("title", "乡村旅游");
        ListActivity list = start(ListActivity.class, intent);
        PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.refresh_list);
        waitFor("the rows", () -> rows(rows) == 2);
        // Without a fix the distance line is hidden.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.item_country_tv_distance).getVisibility());

        locate(33.2620, 103.9312);
        // The row is fetched after the fix, so it is bound with the distance.
        View near = row(rows, 0);
        assertEquals(View.VISIBLE, near.findViewById(R.id.item_country_tv_distance).getVisibility());
        // Under 1 km the distance shows in metres with two decimals; the farther row switches to
        // kilometres.
        assertTrue(text(near, R.id.item_country_tv_distance).matches("\\d{3}\\.\\d\\dm"));
        assertTrue(text(row(rows, 1), R.id.item_country_tv_distance).matches("\\d\\.\\d\\dkm"));
        assertEquals("联系电话：0837-7731234", text(near, R.id.item_country_tv_phone));
    }

    @Test
    public void guidesListTheirDetails() {
        Intent intent = new Intent(app, ListActivity.class).putExtra("type", 4).putExtra("title", "导游查询");
        ListActivity list = start(ListActivity.class, intent);
        PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.refresh_list);
        // Guide rows use their own layout with name, languages and company.
        waitFor("the guides", () -> rows(rows) == 2);
        View guide = row(rows, 0);
        assertEquals("泽让卓玛", text(guide, R.id.tv_guarantee_guide_name));
        assertEquals("普通话、藏语", text(guide, R.id.tv_guarantee_guide_language));
        assertEquals("九寨沟国际旅行社", text(guide, R.id.tv_guarantee_guide_company));
    }
}
