/*
 * Checks the screens opened from home that load pages into a WebView, and the route screen that
 * hands a route to an installed map package. Page loads are judged by the WebView's last loaded
 * URL. Survey and traffic content is checked through the page's JavaScript interface and through
 * SpFile. The route tests vary whether the map package is installed and whether a location fix
 * exists, then check the intent started and the message shown.
 */
package com.dravevel.android.travel.jiuzhaigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.ViewAnimator;

import basic.amaputil.zRouteActivity;

import cn.dravevel.ylh.frame.WebActivity;

import com.dravevel.android.travel.jiuzhaigou.activity.SurveyActivity;
import com.dravevel.android.travel.jiuzhaigou.activity.detail.ResourceDetailsActivity;
import com.dravevel.android.travel.jiuzhaigou.activty.service.TrafficWebActivity;

import org.junit.Test;

import z.com.basic.SpFile;
import z.com.jsfun.FunJavaScript;

/** The screens that show web pages: survey, traffic info, panorama; and the route hand-off. */
public class WebPagesTest extends AppCase {

    private static String page(Activity activity, int id) {
        // Returns the URL last loaded into the WebView with the given id.
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void surveyStoresTheChannelAndShowsItsPage() {
        Activity survey = openFromHome(R.id.main_survey);
        assertTrue(survey instanceof SurveyActivity);
        waitFor("survey1.html", () -> "file:///android_asset/web/survey1.html".equals(page(survey, R.id.fragment_survey_webview)));
        // Gets the object registered under the name "js" so the stored survey text can be read
        // through its getSpString.
        FunJavaScript js = (FunJavaScript) shadowOf((WebView) survey.findViewById(R.id.fragment_survey_webview))
                .getJavascriptInterface("js");
        assertTrue(js.getSpString("jzgk").contains("九个藏族村寨"));
        // Once the page is loaded, the survey animator still shows child 0.
        assertEquals(0, ((ViewAnimator) survey.findViewById(R.id.va_survey)).getDisplayedChild());
    }

    @Test
    public void trafficInfoStoresEachContentAndShowsItsPage() {
        Activity traffic = openFromHome(R.id.main_traffic_info);
        assertTrue(traffic instanceof TrafficWebActivity);
        waitFor("traffic.html", () -> "file:///android_asset/web/traffic.html".equals(page(traffic, R.id.webview_traffic)));
        // Traffic contents are stored under articleContent plus an index; entries 0 and 2 are
        // checked.
        assertTrue(SpFile.getString("articleContent0").contains("观光车"));
        assertTrue(SpFile.getString("articleContent2").contains("茶店子"));
    }

    @Test
    public void panoramaOpensItsPageUnderItsTitle() {
        Activity panorama = openFromHome(R.id.main_720);
        assertTrue(panorama instanceof WebActivity);
        assertEquals("全景九寨", text(panorama, R.id.z_base_tv_title));
        assertTrue(page(panorama, R.id.z_web_webview).startsWith("https://720yun.com/t/89fjO5ykvk6"));
    }

    private zRouteActivity route() {
        // endPoints is "lat,lon", so 33.2588,103.9301 should reappear as
        // dlat=33.258800&dlon=103.930100 in the route URI.
        Intent intent = new Intent(app, zRouteActivity.class).putExtra("endPoints", "33.2588,103.9301")
                .putExtra("endAddr", "卓玛藏家客栈").putExtra("bgColor", R.color.textColor);
        return start(zRouteActivity.class, intent);
    }

    private void installTheMapApp() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        amap.versionCode = 800;
        amap.versionName = "8.0.0";
        // Installs the package the route intent targets, with version code 800.
        shadowOf(app.getPackageManager()).installPackage(amap);
    }

    @Test
    public void routeHandsTheWayToTheMapApp() {
        installTheMapApp();
        // The fix 33.26, 103.93 is expected in the URI with six decimals, as
        // slat=33.260000&slon=103.930000.
        locate(33.2600, 103.9300);
        zRouteActivity screen = route();
        assertEquals("终点：卓玛藏家客栈", text(screen, R.id.z_route_tv_end));
        Intent amapRoute = shadowOf(app).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amapRoute.getPackage());
        assertTrue(amapRoute.getDataString().startsWith("androidamap://route?"));
        assertTrue(amapRoute.getDataString().contains("slat=33.260000&slon=103.930000"));
        assertTrue(amapRoute.getDataString().contains("dlat=33.258800&dlon=103.930100&dname=卓玛藏家客栈"));
        assertEquals("已在高德地图中打开路线", text(screen, R.id.z_route_tv_msg));
    }

    @Test
    public void routeWithoutTheMapAppShowsWhy() {
        // Without installTheMapApp, the screen shows the not-installed-or-too-old message instead
        // of starting an intent.
        locate(33.2600, 103.9300);
        zRouteActivity screen = route();
        assertEquals("移动设备上未安装高德地图或高德地图版本较旧", text(screen, R.id.z_route_tv_msg));
    }

    @Test
    public void routeWithoutAFixHandsNothingOnAndAsksForTheGps() {
        installTheMapApp();
        // Reached from a detail screen with no locate call, so the route screen has no fix.
        ResourceDetailsActivity spot = start(ResourceDetailsActivity.class, new Intent(app, ResourceDetailsActivity.class)
                .putExtra("id", "1").putExtra("type", "scenery").putExtra("endPoints", "33.1632,103.8812"));
        spot.findViewById(R.id.detail_ll_addr).performClick();
        Activity screen = follow();
        assertTrue(screen instanceof zRouteActivity);
        // Even with the map package installed, nothing is started without a fix, and the screen
        // asks for the GPS instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.open_gps), text(screen, R.id.z_route_tv_msg));
    }
}
