/*
 * Shows the second home page: six tiles and a left arrow that returns the home pager to index 0.
 * Each tile animates like those on the first page and opens a panorama web page or the news,
 * options, traffic, traffic-info or service screen. Four of the tiles also record a Baidu Mobile
 * Stats event. Nothing is loaded, so getDataAndShow is empty.
 */
package com.dravevel.android.travel.jiuzhaigou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.dravevel.ylh.frame.WebActivity;

import com.baidu.mobstat.StatService;
import com.dravevel.android.travel.jiuzhaigou.HomeActivity;
import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.activity.NewsActivity;
import com.dravevel.android.travel.jiuzhaigou.activity.OptionsActivity;
import com.dravevel.android.travel.jiuzhaigou.activity.TrafficActivity;
import com.dravevel.android.travel.jiuzhaigou.activty.service.ServiceActivity;
import com.dravevel.android.travel.jiuzhaigou.activty.service.TrafficWebActivity;

import z.com.basic.ZAnimation;
import z.com.systemutils.PhoneUtils;

/**
 * Declares no listener interface itself; passing this to setOnClickListener and overriding onClick
 * both depend on BaseFragment providing View.OnClickListener.
 */
public class IndexFragment_Two extends BaseFragment {
    private LinearLayout llCountry, llTraffic, llNews, llService, ll720, llTrafficInfo;
    private ImageButton ibtnLeft;

    @Override
    public int getLayoutId() {
        return R.layout.activity_index2;
    }

    @Override
    protected void prepare(View v) {
        llCountry = (LinearLayout) v.findViewById(R.id.main_country);
        llTraffic = (LinearLayout) v.findViewById(R.id.main_traffic);
        llNews = (LinearLayout) v.findViewById(R.id.main_news);
        llService = (LinearLayout) v.findViewById(R.id.main_service);
        ll720 = (LinearLayout) v.findViewById(R.id.main_720);
        llTrafficInfo = (LinearLayout) v.findViewById(R.id.main_traffic_info);
        // Every tile and the arrow go through onClick below, which dispatches on the view id.
        llCountry.setOnClickListener(this);
        llTraffic.setOnClickListener(this);
        llNews.setOnClickListener(this);
        llService.setOnClickListener(this);
        ll720.setOnClickListener(this);
        llTrafficInfo.setOnClickListener(this);
        ibtnLeft = (ImageButton) v.findViewById(R.id.ibtn_left);
        ibtnLeft.setOnClickListener(this);
    }

    /**
     * Empty because there is nothing to fetch or refresh here.
     */
    @Override
    protected void getDataAndShow(boolean isRefreash) {
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.ibtn_left:
                // Uses HomeActivity's static pager, so HomeActivity must have set it before this
                // click.
                HomeActivity.viewPager.setCurrentItem(0);
                break;
            case R.id.main_720:
                ZAnimation.setScaleAnima(ll720, 0.8f, 0.8f, 1f, 1f, 200L);
                // The panorama opens in WebActivity through a plain Intent with a fixed page
                // address and title, without PhoneUtils and without a stats event.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("htmlUrl", "https://720yun.com/t/89fjO5ykvk6?from=timeline&isappinstalled=0&pano_id=2210976");
                intent.putExtra("title", "全景九寨");
                getActivity().startActivity(intent);
                break;
            case R.id.main_traffic:
                ZAnimation.setScaleAnima(llTraffic, 0.8f, 0.8f, 1f, 1f, 200L);
                bundle = new Bundle();
                StatService.onEvent(getActivity(), "main_traffic", "攻略线路");
                // TrafficActivity gets int type 5 plus a title string.
                bundle.putInt("type", 5);
                bundle.putString("title", getString(R.string.main_traffic));
                PhoneUtils.hrefActivity(getActivity(), new TrafficActivity(), bundle, 0);
                break;
            case R.id.main_country:
                ZAnimation.setScaleAnima(llCountry, 0.8f, 0.8f, 1f, 1f, 200L);
                bundle = new Bundle();
                StatService.onEvent(getActivity(), "main_country", "咨询服务");
                // OptionsActivity gets int type 3 and no title.
                bundle.putInt("type", 3);
                PhoneUtils.hrefActivity(getActivity(), new OptionsActivity(), bundle, 0);
                break;
            case R.id.main_traffic_info:
                ZAnimation.setScaleAnima(llTrafficInfo, 0.8f, 0.8f, 1f, 1f, 200L);
                // Uses the PhoneUtils overload without a Bundle and records no stats event.
                PhoneUtils.hrefActivity(getActivity(), new TrafficWebActivity(), 0);
                break;
            case R.id.main_news:
                ZAnimation.setScaleAnima(llNews, 0.8f, 0.8f, 1f, 1f, 200L);
                bundle = new Bundle();
                // NewsActivity gets int type 2.
                bundle.putInt("type", 2);
                StatService.onEvent(getActivity(), "main_news", "活动咨询");
                PhoneUtils.hrefActivity(getActivity(), new NewsActivity(), bundle, 0);
                break;
            case R.id.main_service:
                // This tile records its event before the animation, unlike the others;
                // ServiceActivity opens without a Bundle.
                StatService.onEvent(getActivity(), "main_service", "旅游保障");
                ZAnimation.setScaleAnima(llService, 0.8f, 0.8f, 1f, 1f, 200L);
                PhoneUtils.hrefActivity(getActivity(), new ServiceActivity(), 0);
                break;
        }
    }


}
