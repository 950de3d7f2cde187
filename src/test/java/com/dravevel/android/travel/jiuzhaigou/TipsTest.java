/*
 * Checks what screens show when the server cannot be reached or replies with something unusable.
 * It covers the no-network tip and its link to wireless settings, rows kept when a later page
 * fails or comes back empty, and the no-data tip for an error page or a non-JSON body. serverGone
 * and serverAnswers set the server's behaviour before the screen opens, or, for the failed later
 * page, before the next page is pulled.
 */
package com.dravevel.android.travel.jiuzhaigou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ViewAnimator;

import com.dravevel.android.travel.jiuzhaigou.activity.AgencyListActivity;
import com.dravevel.android.travel.jiuzhaigou.activity.ListActivity;
import com.dravevel.android.travel.jiuzhaigou.activty.service.MedicalActivity;
import com.dravevel.android.travel.jiuzhaigou.activty.service.ParkActivity;
import com.dravevel.android.travel.jiuzhaigou.fragment.DinningListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/** What the screens show when the server can't be reached or gives no answer. */
public class TipsTest extends AppCase {

    @Test
    public void noServerShowsTheNoNetworkTipWhichOpensTheSettings() {
        serverGone();
        ParkActivity parks = start(ParkActivity.class, new Intent(app, ParkActivity.class));
        ViewAnimator animator = (ViewAnimator) parks.findViewById(R.id.va_service_park);
        // Child 2 of the park screen's animator is the no-network tip, shown once the request
        // fails.
        waitFor("the no-network tip", () -> animator.getDisplayedChild() == 2);
        parks.findViewById(R.id.ll_tip_no_network).performClick();
        // Clicking the tip starts the system wireless-settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        MedicalActivity medical = start(MedicalActivity.class, new Intent(app, MedicalActivity.class));
        waitFor("the tip", () -> medical.findViewById(R.id.ll_tip_no_network).getVisibility() == View.VISIBLE);
        // On the medical screen the tip replaces the list instead of showing above it.
        assertEquals(View.GONE, medical.findViewById(R.id.medical_list).getVisibility());
    }

    @Test
    public void rowsAlreadyShownStayWhenTheNextPageFails() {
        ListActivity list = start(ListActivity.class, new Intent(app, ListActivity.class).putExtra("type", 2));
        PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.refresh_list);
        waitFor("page 1", () -> rows(rows) == 10);
        // The server goes away only after page 1's ten rows are in, so only the next-page load
        // fails.
        serverGone();
        pullUp(rows, list);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ll_tip_no_network).getVisibility());
        assertEquals(10, rows(rows));
    }

    @Test
    public void anEmptyNextPageKeepsTheRowsListed() throws Exception {
        // The answers given are one page of 10 rows built from the id/name template, followed by
        // NO_ROWS, so each list's later load finds nothing.
        serverAnswers(200, page(10, "\"id\":%d,\"name\":\"名称%d\""), NO_ROWS);
        ParkActivity parks = start(ParkActivity.class, new Intent(app, ParkActivity.class));
        nextPageIsEmpty((PullToRefreshListView) parks.findViewById(R.id.refresh_list_park), 1);
        AgencyListActivity agencies = start(AgencyListActivity.class, new Intent(app, AgencyListActivity.class).putExtra("type", 3));
        nextPageIsEmpty((PullToRefreshListView) agencies.findViewById(R.id.refresh_list_agency), 3);
        ListActivity spots = start(ListActivity.class, new Intent(app, ListActivity.class).putExtra("type", 2));
        nextPageIsEmpty((PullToRefreshListView) spots.findViewById(R.id.refresh_list), 5);

        // The dining list is a fragment, so its list is found under the fragment's view, not under
        // an activity.
        DinningListFragment dining = DiningListTest.hostedDiningList("recreation");
        nextPageIsEmpty((PullToRefreshListView) dining.getView().findViewById(R.id.refresh_list), 7);
    }

    @Test
    public void anErrorPageOrAnAnswerThatIsNotJsonShowsTheNoDataTip() throws Exception {
        // The same HTML body is tried with status 404 and with 200. This covers both a failed
        // request and a successful one whose body does not parse as JSON.
        for (int status : new int[] {404, 200}) {
            serverAnswers(status, "<html><body><h1>Not Found</h1></body></html>");
            Activity list = openFromHome(R.id.main_scenery);
            View noData = list.findViewById(R.id.ll_tip_no_data);
            waitFor("the no-data tip", () -> noData.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list.findViewById(R.id.refresh_list).getVisibility());
        }
    }
}
