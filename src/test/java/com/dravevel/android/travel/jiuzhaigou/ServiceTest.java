/*
 * Walks the service menu and the screens behind it: guides, agencies, medical points, toilets, car
 * parks, air quality and weather. Each menu entry is clicked and the started activity is followed
 * through fromMenu, list screens are waited on for their rows, and route or dial taps are read
 * back as started intents; rows without coordinates show no go button or start nothing. The air
 * quality test calls setData directly to check the band edges and the placeholder for missing
 * values.
 */
package com.dravevel.android.travel.jiuzhaigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import basic.amaputil.zRouteActivity;

import com.dravevel.android.travel.jiuzhaigou.activity.AgencyListActivity;
import com.dravevel.android.travel.jiuzhaigou.activity.ListActivity;
import com.dravevel.android.travel.jiuzhaigou.activty.service.AqiActivity;
import com.dravevel.android.travel.jiuzhaigou.activty.service.MedicalActivity;
import com.dravevel.android.travel.jiuzhaigou.activty.service.ParkActivity;
import com.dravevel.android.travel.jiuzhaigou.activty.service.ServiceActivity;
import com.dravevel.android.travel.jiuzhaigou.activty.service.ToiletActivity;
import com.dravevel.android.travel.jiuzhaigou.activty.service.WeatherActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The service menu and its screens. */
public class ServiceTest extends AppCase {

    /**
     * Clicks a menu entry and returns the activity it started; the same menu is used again for
     * every entry.
     */
    private Activity fromMenu(Activity menu, int entry) {
        menu.findViewById(entry).performClick();
        return follow();
    }

    @Test
    public void menuOpensEachServiceAndGoesBack() {
        Activity menu = openFromHome(R.id.main_service);
        assertTrue(menu instanceof ServiceActivity);
        Activity guides = fromMenu(menu, R.id.ll_service_guide);
        assertTrue(guides instanceof ListActivity);
        // The guide entry reuses ListActivity with type 4 and its own title.
        assertEquals(4, guides.getIntent().getIntExtra("type", 0));
        assertEquals("导游查询", text(guides, R.id.z_base_tv_title));
        assertTrue(fromMenu(menu, R.id.ll_service_agency) instanceof AgencyListActivity);
        assertTrue(fromMenu(menu, R.id.ll_service_medical) instanceof MedicalActivity);
        assertTrue(fromMenu(menu, R.id.ll_service_toilet) instanceof ToiletActivity);
        assertTrue(fromMenu(menu, R.id.ll_service_air) instanceof AqiActivity);
        assertTrue(fromMenu(menu, R.id.ll_service_park) instanceof ParkActivity);
        assertTrue(fromMenu(menu, R.id.ll_service_weather) instanceof WeatherActivity);
        menu.findViewById(R.id.service_ib_back).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void agenciesSearchCallAndRouteWhereTheyHaveCoordinates() {
        Activity menu = openFromHome(R.id.main_service);
        Activity agencies = fromMenu(menu, R.id.ll_service_agency);
        assertEquals("旅行社", text(agencies, R.id.z_base_tv_title));
        PullToRefreshListView rows = (PullToRefreshListView) agencies.findViewById(R.id.refresh_list_agency);
        waitFor("the agencies", () -> rows(rows) == 2);
        // The second agency has no position, so tapping its locate field starts nothing and the
        // next started intent is null.
        row(rows, 1).findViewById(R.id.tv_agency_position).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        View first = row(rows, 0);
        first.findViewById(R.id.tv_agency_phone).performClick();
        // The phone field dials the first agency's number.
        assertEquals("tel:0837-7734567", shadowOf(app).getNextStartedActivity().getDataString());
        first.findViewById(R.id.tv_agency_position).performClick();
        // The first agency has a position, which the route screen receives as end points.
        Intent route = follow().getIntent();
        assertEquals(zRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("33.2670,103.9260", route.getStringExtra("endPoints"));

        ListTest.search(agencies, "中青");
        waitFor("the search", () -> rows(rows) == 1);
        assertEquals("阿坝州中青旅九寨分社", text(row(rows, 0), R.id.tv_agency_item));
    }

    @Test
    public void medicalToiletsAndParkingListRoutesWhereRowsHaveCoordinates() {
        MedicalActivity medical = start(MedicalActivity.class, new Intent(app, MedicalActivity.class));
        PullToRefreshListView rows = (PullToRefreshListView) medical.findViewById(R.id.medical_list);
        waitFor("the medical points", () -> rows(rows) == 2);
        // The second medical point has no coordinates, so its go button is gone.
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.iv_medical_go).getVisibility());
        View hospital = row(rows, 0);
        assertEquals("九寨沟县人民医院", text(hospital, R.id.tv_medical_name));
        hospital.findViewById(R.id.iv_medical_go).performClick();
        assertEquals("33.2618,104.2405", follow().getIntent().getStringExtra("endPoints"));

        ToiletActivity toilets = start(ToiletActivity.class, new Intent(app, ToiletActivity.class));
        PullToRefreshListView toiletRows = (PullToRefreshListView) toilets.findViewById(R.id.toilet_list);
        waitFor("the toilets", () -> rows(toiletRows) == 3);
        assertEquals("诺日朗", text(row(toiletRows, 0), R.id.tv_toilet_region));
        assertEquals(View.VISIBLE, row(toiletRows, 0).findViewById(R.id.iv_toilet_go).getVisibility());
        // Toilet rows follow the same rule: the first row can be routed to, the third cannot.
        assertEquals(View.GONE, row(toiletRows, 2).findViewById(R.id.iv_toilet_go).getVisibility());

        ParkActivity parks = start(ParkActivity.class, new Intent(app, ParkActivity.class));
        PullToRefreshListView parkRows = (PullToRefreshListView) parks.findViewById(R.id.refresh_list_park);
        waitFor("the car parks", () -> rows(parkRows) == 2);
        assertEquals("152个", text(row(parkRows, 0), R.id.tv_service_park_use));
        row(parkRows, 1).findViewById(R.id.iv_park_go).performClick();
        assertEquals("33.2620,103.9210", follow().getIntent().getStringExtra("endPoints"));
    }

    @Test
    public void airQualityShowsTheIndexWithItsBandAndThePollutants() {
        AqiActivity air = start(AqiActivity.class, new Intent(app, AqiActivity.class));
        // The index and its band share one field, and each pollutant is shown with its unit.
        waitFor("the air quality", () -> text(air, R.id.aqi_tv_exp).equals("42 优"));
        assertEquals("18ug/m³", text(air, R.id.aqi_tv_pm2_5));
        assertEquals("0.4ug/m³", text(air, R.id.aqi_tv_co));

        // Pairs of index and expected text at the band edges: 50 and 51 fall in the first two
        // bands, and 300 still reads as the band that starts at 201, so the upper edges shown, 50
        // and 300, belong to the lower band.
        String[][] bands = {{"50", "50 优"}, {"51", "51 良"}, {"101", "101 轻度污染"}, {"151", "151 中度污染"},
                {"201", "201 重度污染"}, {"300", "300 重度污染"}, {"301", "301 严重污染"}};
        for (String[] band : bands) {
            Map<String, Object> data = new HashMap<>();
            data.put("aqi", band[0]);
            air.setData(data);
            assertEquals(band[1], text(air, R.id.aqi_tv_exp));
        }
        // These maps carry only aqi, so after the loop the pollutant fields show a dash before the
        // unit.
        assertEquals("-ug/m³", text(air, R.id.aqi_tv_pm2_5));
        // With no aqi at all, the index field becomes invisible rather than showing a dash.
        air.setData(new HashMap<>());
        assertEquals(View.INVISIBLE, air.findViewById(R.id.aqi_tv_exp).getVisibility());
        air.findViewById(R.id.aqi_ib_back).performClick();
        assertTrue(air.isFinishing());
    }

    @Test
    public void weatherShowsTheServersCurrentWeatherWithACommaInItsText() throws Exception {
        // The condition text contains a comma, and the screen must show it whole rather than
        // cutting it there.
        serverAnswers(200, "{\"weather\":[{\"wt\":\"小雪, 北风3级\",\"t1\":\"-5\",\"t2\":\"1\"}]}");
        Activity weather = fromMenu(openFromHome(R.id.main_service), R.id.ll_service_weather);
        waitFor("the weather", () -> text(weather, R.id.weather_tv_desc).equals("小雪, 北风3级"));
        // The degree line joins the two temperatures, t1 then t2, each with a degree sign and a
        // tilde between them.
        assertEquals("-5° ~ 1°", text(weather, R.id.weather_tv_degree));
    }
}
