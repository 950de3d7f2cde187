/*
 * Checks ResourceDetailsActivity for hotels and scenic spots, and the food path from its list to
 * DinningDetailActivity, with like, share, call and route. Every place detail is opened through
 * place; fields filled by a request are waited for, while taps that start screens are read back
 * through follow or the recorded next intent. The last test holds back the answer to onCreate's
 * request until onResume's answer is shown, to check that the late answer adds no duplicate rows.
 */
package com.dravevel.android.travel.jiuzhaigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;

import basic.amaputil.zRouteActivity;

import com.dravevel.android.travel.jiuzhaigou.activity.FoodGoodListActivity;
import com.dravevel.android.travel.jiuzhaigou.activity.detail.DinningDetailActivity;
import com.dravevel.android.travel.jiuzhaigou.activity.detail.ResourceDetailsActivity;
import com.dravevel.android.travel.jiuzhaigou.activity.share.Share_Activity;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import z.com.basic.SpFile;
import z.com.systemutils.PicsandcirclePageView;

/** The place detail and the food/good detail, with like and share. */
public class DetailTest extends AppCase {

    /**
     * Builds the intent the place tests use; endPoints is a "lat,lng" string that the route screen
     * later receives unchanged.
     */
    private ResourceDetailsActivity place(String type, String id, String endPoints) {
        Intent intent = new Intent(app, ResourceDetailsActivity.class).putExtra("id", id).putExtra("name", "名称")
                .putExtra("type", type).putExtra("endPoints", endPoints);
        return start(ResourceDetailsActivity.class, intent);
    }

    @Test
    public void hotelDetailShowsThePlaceCallsAndRoutes() {
        // The fix sits about 0.005° of longitude east of the hotel, roughly 465 m at this
        // latitude, hence the three-digit metre pattern below.
        locate(33.2980, 103.8400);
        ResourceDetailsActivity hotel = place("hotel", "1", "33.2980,103.8350");
        waitFor("the hotel", () -> text(hotel, R.id.detail_tv_addr).equals("九寨沟县甘海子"));
        assertEquals("类型：五星级", text(hotel, R.id.detail_tv_type));
        assertEquals("营业时间：全天", text(hotel, R.id.detail_tv_time));
        assertTrue(text(hotel, R.id.detail_tv_distance).matches("\\d{3}\\.\\d\\dm"));
        // Amenities are told apart by the drawable resource each background was created from: wifi
        // uses the checked shape, bath does not.
        assertEquals(R.drawable.shape_detail_hotel_advice_checked, background(hotel, R.id.hotel_advice_iv_wifi));
        assertNotEquals(R.drawable.shape_detail_hotel_advice_checked, background(hotel, R.id.hotel_advice_iv_bath));
        // The article HTML is handed over through SpFile and shown by a local asset page, so both
        // the stored text and the loaded URL are checked.
        assertTrue(SpFile.getString("articleContent").contains("温泉"));
        assertEquals("file:///android_asset/web/ArticleDetail.html",
                shadowOf((WebView) hotel.findViewById(R.id.detail_info)).getLastLoadedUrl());

        hotel.findViewById(R.id.detail_ibtn_call).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0837-7789999", call.getDataString());
        hotel.findViewById(R.id.detail_ll_addr).performClick();
        Intent route = follow().getIntent();
        assertEquals(zRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("33.2980,103.8350", route.getStringExtra("endPoints"));
    }

    /**
     * Returns the resource id Robolectric recorded for the view's background drawable, which is
     * meaningful only for a drawable loaded from a resource.
     */
    private static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void scenicDetailShowsItsPicturesAndHidesTheDistanceWithoutAFix() {
        // No fix is set here, so the distance stays hidden; the hotel amenity bar is hidden for
        // scenery.
        ResourceDetailsActivity spot = place("scenery", "1", "33.1632,103.8812");
        waitFor("the spot", () -> text(spot, R.id.detail_tv_addr).equals("九寨沟日则沟"));
        assertEquals("开放时间：08:00-18:00", text(spot, R.id.detail_tv_time));
        assertEquals(View.GONE, spot.findViewById(R.id.detail_tv_distance).getVisibility());
        assertEquals(View.GONE, spot.findViewById(R.id.ll_hotel_advice).getVisibility());
        PicsandcirclePageView pictures = (PicsandcirclePageView) spot.findViewById(R.id.detail_image);
        assertEquals(2, pictures.getPager().getAdapter().getCount());
    }

    @Test
    public void anUnknownPlaceShowsTheServersMessage() {
        // Id 99 is unknown to the server; the toast text is the server's own message, not one
        // built by the screen.
        place("scenery", "99", "");
        waitFor("the message", () -> "未找到该资源".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPlaceIsLikedOnceThenShowsLiked() {
        ResourceDetailsActivity spot = place("scenery", "3", "");
        Button like = (Button) spot.findViewById(R.id.z_base_btn_right);
        assertEquals("赞", like.getText().toString());
        like.performClick();
        // The first like goes through a request, so its result is waited for; the second is
        // refused at once without a wait, and reopening the same id shows it liked, so the state
        // outlives the activity.
        waitFor("the like", () -> like.getText().toString().equals("已赞"));
        assertEquals("点赞成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        like.performClick();
        assertEquals("已经赞过了！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ResourceDetailsActivity again = place("scenery", "3", "");
        assertEquals("已赞", ((Button) again.findViewById(R.id.z_base_btn_right)).getText().toString());
    }

    @Test
    public void foodOpensItsDetailPageWhichLikesAndShares() {
        Activity foods = openFromHome(R.id.main_dining);
        assertEquals("特色美食", text(foods, R.id.z_base_tv_title));
        GridView grid = (GridView) foods.findViewById(R.id.fragment_list_gv);
        waitFor("the foods", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // Clicks the item at position 1, the second food, passing a freshly made view for it.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Activity detail = follow();
        assertTrue(detail instanceof DinningDetailActivity);
        assertEquals("酥油茶", text(detail, R.id.z_base_tv_title));
        waitFor("the content", () -> "file:///android_asset/web/ArticleDetail.html".equals(
                shadowOf((WebView) detail.findViewById(R.id.dinning_detail_webview)).getLastLoadedUrl()));
        assertTrue(SpFile.getString("articleContent").contains("酥油"));

        Button like = (Button) detail.findViewById(R.id.z_base_btn_right);
        like.performClick();
        waitFor("the like", () -> like.getText().toString().equals("已赞"));
        // The second right-hand button shares; the share intent carries the food's title, the list
        // type and its image address made absolute.
        detail.findViewById(R.id.z_base_btn_right2).performClick();
        Intent share = follow().getIntent();
        assertEquals(Share_Activity.class.getName(), share.getComponent().getClassName());
        assertEquals("酥油茶", share.getStringExtra("title"));
        assertEquals("foodList", share.getStringExtra("type"));
        assertEquals("http://203.0.113.10:8081/zxwcms/upload/food/2.jpg", share.getStringExtra("imageUrl"));
    }

    @Test
    public void foodsListEachItemOnceAndLoadEachPictureFromItsOwnAddress() throws Exception {
        // Two rows: one with an absolute logo address and one with no logo at all.
        serverAnswers(200, "{\"rows\":[{\"id\":1,\"name\":\"牦牛肉干\",\"logo\":\"http://img.example/1.jpg\"},"
                + "{\"id\":2,\"name\":\"酥油茶\"}],\"total\":2}");
        CountDownLatch createAnswer = new CountDownLatch(1);
        // Handed to holdNextAnswer so that the answer to the next request, the one sent from
        // onCreate, is held until countDown below.
        holdNextAnswer = createAnswer;
        ActivityController<FoodGoodListActivity> foods = Robolectric.buildActivity(FoodGoodListActivity.class,
                new Intent(app, FoodGoodListActivity.class).putExtra("type", "foodList")).create();
        // Only create has run, so exactly one request is out before the rest of the lifecycle
        // starts.
        waitFor("the request of onCreate", () -> asked.size() == 1);
        foods.start().postCreate(null).resume().visible();
        GridView grid = (GridView) foods.get().findViewById(R.id.fragment_list_gv);
        waitFor("the answer of onResume", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // The held answer is released after onResume's answer is shown, and the grid must still
        // hold two items, not four.
        createAnswer.countDown();
        answered("list", 2);
        assertEquals(2, grid.getAdapter().getCount());
        waitFor("the picture", () -> asked.contains("http://img.example/1.jpg"));
        // The absolute logo is fetched as given, and no address glues the server's path in front
        // of another address.
        assertTrue(asked.stream().noneMatch(a -> a.contains("zxwcms/http")));
    }
}
