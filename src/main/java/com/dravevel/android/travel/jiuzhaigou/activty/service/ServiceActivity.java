/*
 * Service menu that opens one feature screen for each of seven tiles. initView binds every tile
 * and registers this activity as its click listener. onClick plays a scale animation on the tapped
 * tile, logs a Baidu Mobile Stats event for every tile except medical, and opens the target
 * activity through PhoneUtils.hrefActivity. onResume and onPause report the page lifecycle to
 * StatService.
 */
package com.dravevel.android.travel.jiuzhaigou.activty.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.activity.AgencyListActivity;
import com.dravevel.android.travel.jiuzhaigou.activity.ListActivity;

import z.com.basic.ZAnimation;
import z.com.systemutils.PhoneUtils;

public class ServiceActivity extends Activity implements View.OnClickListener {
    private LinearLayout service_guide;         //导游查询
    private LinearLayout service_weather;       //实时天气
    private LinearLayout service_medical;       //医疗点列表
    private LinearLayout service_agency;       //旅行社
    private LinearLayout service_air;          //空气质量
    private LinearLayout service_park;          //停车场
    private LinearLayout service_toilet;          //洗手间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        // Must run after setContentView, because findViewById returns null before the layout is
        // inflated.
        initView();
    }

    public void initView() {
        this.service_guide = (LinearLayout) findViewById(R.id.ll_service_guide);
        this.service_weather = (LinearLayout) findViewById(R.id.ll_service_weather);
        this.service_medical = (LinearLayout) findViewById(R.id.ll_service_medical);
        this.service_agency = (LinearLayout) findViewById(R.id.ll_service_agency);
        this.service_air = (LinearLayout) findViewById(R.id.ll_service_air);
        this.service_park = (LinearLayout) findViewById(R.id.ll_service_park);
        this.service_toilet = (LinearLayout) findViewById(R.id.ll_service_toilet);

        // Every tile shares the single onClick below, which branches on the view id.
        this.service_guide.setOnClickListener(this);
        this.service_weather.setOnClickListener(this);
        this.service_medical.setOnClickListener(this);
        this.service_agency.setOnClickListener(this);
        this.service_air.setOnClickListener(this);
        this.service_park.setOnClickListener(this);
        this.service_toilet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_service_medical:    //医疗点
                ZAnimation.setScaleAnima(service_medical, 0.8f, 0.8f, 1f, 1f, 200);
                // The medical tile passes an empty bundle and, unlike the other tiles, logs no
                // stats event.
                Bundle bundle = new Bundle();
                PhoneUtils.hrefActivity(this, new MedicalActivity(), bundle, 0);
                break;
            case R.id.ll_service_guide: //导游查询
                ZAnimation.setScaleAnima(service_guide, 0.8f, 0.8f, 1f, 1f, 200);
                Bundle guide = new Bundle();
                // ListActivity is opened with type 4, the guide title and search enabled. The
                // agency tile passes type 3 to AgencyListActivity in the same way.
                guide.putInt("type", 4);
                guide.putString("title", getString(R.string.service_guide));
                guide.putBoolean("isSearch", true);
                // The event id repeats the tile's view id name, and the label describes the
                // action.
                StatService.onEvent(this, "ll_service_guide", "导游查询");
                PhoneUtils.hrefActivity(this, new ListActivity(), guide, 0);
                break;
            case R.id.ll_service_agency: //旅行社
                ZAnimation.setScaleAnima(service_agency, 0.8f, 0.8f, 1f, 1f, 200);
                Bundle agency = new Bundle();
                agency.putInt("type", 3);
                agency.putString("title", getString(R.string.service_agency));
                agency.putBoolean("isSearch", true);
                StatService.onEvent(this, "ll_service_agency", "旅行社查询");
                PhoneUtils.hrefActivity(this, new AgencyListActivity(), agency, 0);
                break;
            case R.id.ll_service_toilet://洗手间
                ZAnimation.setScaleAnima(service_toilet, 0.8f, 0.8f, 1f, 1f, 200);
                StatService.onEvent(this, "ll_service_toilet", "洗手间查询");
                // The tiles from here on use the hrefActivity overload without a bundle.
                PhoneUtils.hrefActivity(this, new ToiletActivity(), 0);
                break;
            case R.id.ll_service_air: //空气质量
                ZAnimation.setScaleAnima(service_air, 0.8f, 0.8f, 1f, 1f, 200);
                StatService.onEvent(this, "ll_service_air", "空气质量");
                PhoneUtils.hrefActivity(this, new AqiActivity(), 0);
                break;
            case R.id.ll_service_park: //停车场
                ZAnimation.setScaleAnima(service_park, 0.8f, 0.8f, 1f, 1f, 200);
                StatService.onEvent(this, "ll_service_park", "停车场");
                PhoneUtils.hrefActivity(this, new ParkActivity(), 0);
                break;
            case R.id.ll_service_weather: //实时天气
                ZAnimation.setScaleAnima(service_weather, 0.8f, 0.8f, 1f, 1f, 200);
                StatService.onEvent(this, "ll_service_weather", "实时天气");
                PhoneUtils.hrefActivity(this, new WeatherActivity(), 0);
                break;
            case R.id.service_ib_back:
                // Closes this screen.
                finish();
                break;
            default:
                break;
        }
    }


    //--------------------百度统计---------  /


    @Override
    public void onResume() {
        super.onResume();
        // Paired with StatService.onPause so the stats SDK can count the time spent on this page.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
