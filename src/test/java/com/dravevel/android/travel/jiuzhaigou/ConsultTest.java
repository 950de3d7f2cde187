/*
 * Drives OptionsActivity through Robolectric in its consult mode (type 3: a phone list tab and an
 * alarm tab) and its survey mode (type 1: two web page tabs), using the request, location and
 * screen helpers inherited from AppCase. Rows and pages come from requests, so checks on them wait
 * with waitFor, while clicks, dialogs and started intents are checked at once. The alarm test sets
 * one fix before opening the tab and another after it, and the fallback test turns the server off
 * and back on between pulls, so the order of those calls is what those tests check.
 */
package com.dravevel.android.travel.jiuzhaigou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dravevel.android.travel.jiuzhaigou.activity.OptionsActivity;
import com.dravevel.android.travel.jiuzhaigou.fragment.TelsFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import z.com.basic.SpFile;

/** Consult: the phone list and the alarm (OptionsActivity type 3), and the survey tabs (type 1). */
public class ConsultTest extends AppCase {

    @Test
    public void phoneListCallsAndTheAlarmTabSwitches() {
        Activity consult = openFromHome(R.id.main_country);
        assertEquals("咨询电话", text(consult, R.id.title_rb_left));
        // The fragment's list view may not exist yet, so the null check comes before counting;
        // three rows is the full server answer.
        waitFor("the phones", () -> consult.findViewById(R.id.fragment_tel_lv) != null
                && rows((PullToRefreshListView) consult.findViewById(R.id.fragment_tel_lv)) == 3);
        PullToRefreshListView phones = (PullToRefreshListView) consult.findViewById(R.id.fragment_tel_lv);
        assertEquals("景区咨询电话: 0837-7739753", text(row(phones, 0), R.id.item_tel_tv_name_phone));
        clickRow(phones, 1);
        // Robolectric records the dial intent instead of starting a dialler; the number must be
        // the second row's, the row the click hit.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0837-7739889", call.getDataString());

        consult.findViewById(R.id.title_rb_right).performClick();
        assertEquals(1, ((ViewPager) consult.findViewById(R.id.vp_options)).getCurrentItem());
        assertEquals(true, ((RadioButton) consult.findViewById(R.id.title_rb_right)).isChecked());
        // No fix is set in this test, so the alarm tab shows its open-GPS hint.
        assertEquals(app.getString(R.string.open_gps), text(consult, R.id.fragment_police_tv_locate));

        // The search button toggles: the first click swaps the tab group for the search bar, and
        // the second click brings the tab group back.
        consult.findViewById(R.id.title_btn_search).performClick();
        assertEquals(View.GONE, consult.findViewById(R.id.title_rg).getVisibility());
        assertEquals(View.VISIBLE, consult.findViewById(R.id.title_ll_search).getVisibility());
        consult.findViewById(R.id.title_btn_search).performClick();
        assertEquals(View.VISIBLE, consult.findViewById(R.id.title_rg).getVisibility());
    }

    /**
     * Opens the alarm dialog, types the number into the first child of the dialog's custom view
     * and confirms, then idles the main looper so work posted by the confirm, such as the toast or
     * the request, runs before the caller checks.
     */
    private static void alarm(Activity consult, String phone) {
        consult.findViewById(R.id.fragment_police_fl).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(phone);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAlarmSendsOnlyAnElevenDigitMobileWithTheLocation() {
        locate(33.2600, 103.9300);
        Activity consult = start(OptionsActivity.class, new Intent(app, OptionsActivity.class).putExtra("type", 3));
        consult.findViewById(R.id.title_rb_right).performClick();
        waitFor("the alarm tab", () -> consult.findViewById(R.id.fragment_police_fl) != null);
        // The second fix is set after the tab is open, and the expected message carries it rounded
        // to two places (33.2700 shown as 33.27), so the alarm must read the location when it
        // sends, not when the tab opened.
        locate(33.2700, 103.9400);

        // This number has eleven digits yet is refused, so the check covers more than the length.
        alarm(consult, "12345678901");
        assertEquals("请输入11位正确有效的手机号！", ShadowToast.getTextOfLatestToast());
        // Kept so the wait below accepts only a newer dialog, not this input dialog while it is
        // still the latest.
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        alarm(consult, "13812345678");
        waitFor("the server's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != edit
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "报警信息已提交：13812345678，位置：33.27,103.94".equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void phoneListFallsBackToTwoFixedNumbersOnceWithoutTheServerAndAsksPageOneWhenItIsBack() {
        serverGone();
        OptionsActivity consult = start(OptionsActivity.class, new Intent(app, OptionsActivity.class).putExtra("type", 3));
        waitFor("the fixed numbers", () -> consult.findViewById(R.id.fragment_tel_lv) != null
                && rows((PullToRefreshListView) consult.findViewById(R.id.fragment_tel_lv)) == 2);
        PullToRefreshListView phones = (PullToRefreshListView) consult.findViewById(R.id.fragment_tel_lv);
        assertEquals("九寨沟县旅游投诉电话: 0000-0000001", text(row(phones, 0), R.id.item_tel_tv_name_phone));
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds the phone tab at position 0.
        TelsFragment tels = (TelsFragment) consult.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_options + ":0");
        // A pull while the server is still gone must not add the fixed numbers a second time.
        pullUp(phones, tels);
        assertEquals(2, rows(phones));
        // Once the server is back, the pull asks for page one: its three rows follow the two fixed
        // ones, five in all, with the server's first row at index 2.
        backToTheStub();
        pullUp(phones, tels);
        assertEquals(5, rows(phones));
        assertEquals("景区咨询电话: 0837-7739753", text(row(phones, 2), R.id.item_tel_tv_name_phone));
    }

    @Test
    public void typeOneShowsTheTwoSurveyTabs() {
        Activity survey = start(OptionsActivity.class, new Intent(app, OptionsActivity.class).putExtra("type", 1));
        assertEquals("九寨概况", text(survey, R.id.title_rb_left));
        assertEquals("民风民俗", text(survey, R.id.title_rb_right));
        // The page texts reach SpFile under these keys, so waiting on both shows that each tab has
        // fetched its content.
        waitFor("the first tab's page", () -> SpFile.getString("jzgk").contains("九个藏族村寨"));
        waitFor("the second tab's page", () -> SpFile.getString("zjxyymfms").contains("漳扎镇"));
        ViewPager pager = (ViewPager) survey.findViewById(R.id.vp_options);
        Set<String> pages = new HashSet<>();
        // The loaded URLs go into a set, so the check does not depend on the order in which the
        // pager holds its children.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(shadowOf((WebView) pager.getChildAt(i).findViewById(R.id.fragment_survey_webview)).getLastLoadedUrl());
        }
        assertEquals(new HashSet<>(Arrays.asList("file:///android_asset/web/survey1.html",
                "file:///android_asset/web/survey3.html")), pages);
    }
}
