/*
 * Drives ResourceActivity for hotels and recreation: category chips and search narrow the list,
 * the go button opens a route, a row opens the detail, and recreation rows show a price per person
 * and, once a fix exists, a distance. One test queues a full page and then an empty one to check
 * that reloading after a chip and after hiding the search still asks for page two next.
 */
package com.dravevel.android.travel.jiuzhaigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import basic.amaputil.zRouteActivity;

import com.dravevel.android.travel.jiuzhaigou.activity.detail.ResourceDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/** Hotels and recreation: ResourceActivity. */
public class ResourceTest extends AppCase {

    @Test
    public void hotelsFilterByChipAndSearchGoThereAndOpenTheDetail() {
        Activity hotels = openFromHome(R.id.main_hotel);
        assertEquals("酒店住宿", text(hotels, R.id.z_base_tv_title));
        PullToRefreshListView rows = (PullToRefreshListView) hotels.findViewById(R.id.resource_pull_refresh_list);
        waitFor("the hotels", () -> rows(rows) == 5);
        View first = row(rows, 0);
        assertEquals("九寨天堂洲际大饭店", text(first, R.id.item_resource_tv_name));
        assertEquals("联系电话：0837-7789999", text(first, R.id.item_resource_tv_phone));
        // No fix is set yet, so the distance is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.item_resource_tv_distance).getVisibility());

        hotels.findViewById(R.id.rbtn_hotel_3).performClick();
        waitFor("the 非星级酒店 chip", () -> rows(rows) == 1);
        assertEquals("沟口快捷酒店", text(row(rows, 0), R.id.item_resource_tv_name));
        // The first chip returns to all five hotels.
        hotels.findViewById(R.id.rbtn_hotel_1).performClick();
        waitFor("all hotels", () -> rows(rows) == 5);

        ListTest.search(hotels, "客栈");
        waitFor("the search", () -> rows(rows) == 1);
        View inn = row(rows, 0);
        // The go button routes to the inn, passing its position as a "lat,lng" string and its
        // name.
        inn.findViewById(R.id.item_resource_igbtn_go).performClick();
        Intent route = follow().getIntent();
        assertEquals(zRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("33.2588,103.9301", route.getStringExtra("endPoints"));
        assertEquals("卓玛藏家客栈", route.getStringExtra("endAddr"));

        clickRow(rows, 0);
        Intent detail = follow().getIntent();
        assertEquals(ResourceDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("id"));
        assertEquals("hotel", detail.getStringExtra("type"));
    }

    @Test
    public void hidingTheSearchOverAChipAsksForPageTwoNextAndAnEmptyPageTwoKeepsTheRows() throws Exception {
        serverAnswers(200, page(10, "\"id\":%d,\"name\":\"酒店%d\""), NO_ROWS);
        Activity hotels = openFromHome(R.id.main_hotel);
        PullToRefreshListView rows = (PullToRefreshListView) hotels.findViewById(R.id.resource_pull_refresh_list);
        answered("list", 1);
        // Opens the search bar and then picks a chip while it is open; the second list answer is
        // the chip's reload.
        hotels.findViewById(R.id.z_base_ibtn_right).performClick();
        hotels.findViewById(R.id.rbtn_hotel_3).performClick();
        answered("list", 2);
        // Closing the search reloads again, and the next page asked must be page two, not a count
        // carried on from the earlier loads.
        hotels.findViewById(R.id.z_base_ibtn_right).performClick();
        nextPageIsEmpty(rows, 4);
        assertTrue(asked.stream().anyMatch(a -> a.endsWith("&page=2")));
    }

    @Test
    public void recreationShowsThePricePerPersonAndFiltersByItsChips() {
        Activity joy = openFromHome(R.id.main_recreation);
        PullToRefreshListView rows = (PullToRefreshListView) joy.findViewById(R.id.resource_pull_refresh_list);
        waitFor("the places", () -> rows(rows) == 6);
        View first = row(rows, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_resource_ll_price).getVisibility());
        // For recreation the address line holds the per-person label, and the price sits in its
        // own field.
        assertEquals("人均", text(first, R.id.item_resource_tv_addr));
        assertEquals("￥280", text(first, R.id.item_resource_tv_price));

        locate(33.2690, 103.9280);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.item_resource_tv_distance).getVisibility());
        joy.findViewById(R.id.rbtn_joy_7).performClick();
        waitFor("the 农家乐 chip", () -> rows(rows) == 1);
        View farm = row(rows, 0);
        assertEquals("山里人家农家乐", text(farm, R.id.item_resource_tv_name));
        // Even with the fix set, this farmstay row keeps its distance hidden.
        assertEquals(View.GONE, farm.findViewById(R.id.item_resource_tv_distance).getVisibility());
    }
}
