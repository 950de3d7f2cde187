/*
 * Covers the launch path and the home screen, stepping the main looper by set durations so that
 * timed steps can be checked. The splash hands over to home after 2 s, but not once it has been
 * backed out and destroyed. On home, the pager and dots follow the arrow buttons, and the
 * background swaps after about 4 s and stops swapping once the screen is destroyed. The weather
 * degree depends on the local hour, and a second back press closes the app. The default time zone
 * is restored after the degree test.
 */
package com.dravevel.android.travel.jiuzhaigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravevel.android.travel.jiuzhaigou.splashyk.Splashyk_Activity;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartAndHomeTest extends AppCase {

    @Test
    public void launcherShowsSplashThenHomeWithTheWeather() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(Splashyk_Activity.class, launcher);
        // 1900 ms is just short of the 2-second splash delay, so nothing may have started yet; the
        // next 100 ms reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Activity home = follow();
        assertTrue(home instanceof HomeActivity);
        assertTrue(splash.isFinishing());
        waitFor("the weather", () -> text(home, R.id.main_tv_weather).equals("多云"));
    }

    @Test
    public void backOnTheSplashLeavesWithoutOpeningHome() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Splashyk_Activity> splash = Robolectric.buildActivity(Splashyk_Activity.class, launcher).setup();
        // The back press and full teardown happen before the delay runs out; idling the whole 2000
        // ms afterwards shows that no start was left pending.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void homeSwitchesPagesWithDotsAndSwapsTheBackgroundUntilItCloses() throws Exception {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        HomeActivity home = screen.get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.index_viewPager);
        ViewGroup dots = (ViewGroup) home.findViewById(R.id.index_viewGroup);
        assertEquals(2, pager.getAdapter().getCount());
        // Reads which drawable each dot was made from; page 0's dot starts selected.
        assertEquals(R.drawable.dot_select, dotOf(dots, 0));
        // The arrow buttons are clicked only once they exist, since they appear after the tiles
        // load.
        waitFor("the tiles", () -> home.findViewById(R.id.ibtn_right) != null);
        home.findViewById(R.id.ibtn_right).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.dot_normal, dotOf(dots, 0));
        assertEquals(R.drawable.dot_select, dotOf(dots, 1));
        home.findViewById(R.id.ibtn_left).performClick();
        assertEquals(0, pager.getCurrentItem());

        ViewGroup background = (ViewGroup) home.findViewById(R.id.ll_home_bg);
        assertEquals(R.drawable.index_bg_01, shadowOf(background.getBackground()).getCreatedFromResId());
        // The background starts as index_bg_01 and must become index_bg_02 within the swap period.
        waitFor("the 4 s background swap",
                () -> shadowOf(background.getBackground()).getCreatedFromResId() == R.drawable.index_bg_02);
        screen.pause().stop().destroy();
        // After destroy, 90 rounds of idle plus a 50 ms sleep span about 4.5 s, longer than one
        // 4-second swap, so a swap still scheduled would have shown up.
        for (int i = 0; i < 90; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(R.drawable.index_bg_02, shadowOf(background.getBackground()).getCreatedFromResId());
    }

    private static int dotOf(ViewGroup dots, int i) {
        // Returns the resource id the i-th dot's image was created from.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void weatherDegreeIsTheDayOneFrom6To18AndTheNightOneElse() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Hour 6 counts as day, while 19 and 3 count as night.
            assertEquals("19°", degreeAtLocalHour(12));
            assertEquals("19°", degreeAtLocalHour(6));
            assertEquals("6°", degreeAtLocalHour(19));
            assertEquals("6°", degreeAtLocalHour(3));
        } finally {
            // Puts the original default zone back even when an assertion fails, so later tests do
            // not run in a shifted zone.
            TimeZone.setDefault(zone);
        }
    }

    /** The home screen's degree in a time zone where it is now the given hour. */
    private String degreeAtLocalHour(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks the offset that makes local time equal the given hour. Example: at 22:00 UTC with
        // hour 12, (12 - 22 + 24) % 24 = 14, giving GMT+14, where it is 12:00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (hour - utcHour + 24) % 24));
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        waitFor("the degree", () -> !text(home, R.id.main_tv_weather_degree).isEmpty());
        return text(home, R.id.main_tv_weather_degree);
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheApp() {
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        // The first back press, as a down then an up, only shows the toast and leaves the screen
        // open.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second key-up right away, well inside two seconds, finishes the activity.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
