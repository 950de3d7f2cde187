/*
 * Shows the first home page: six tiles and a right arrow. Each tile plays the same scale
 * animation, records a Baidu Mobile Stats event and opens its screen with a Bundle. The arrow
 * moves the home pager to the next page. Nothing is loaded, so getDataAndShow is empty.
 */
package com.dravevel.android.travel.jiuzhaigou.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.dravevel.android.travel.jiuzhaigou.HomeActivity;
import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.activity.FoodGoodListActivity;
import com.dravevel.android.travel.jiuzhaigou.activity.ListActivity;
import com.dravevel.android.travel.jiuzhaigou.activity.ResourceActivity;
import com.dravevel.android.travel.jiuzhaigou.activity.SurveyActivity;

import z.com.basic.ZAnimation;
import z.com.systemutils.PhoneUtils;

public class IndexFragment_One extends BaseFragment implements View.OnClickListener {

    private ImageButton ibtnRight;
    private LinearLayout llSurvey, llScenery, llHotel, llDining, llShopping, llRecreation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_index1;
    }

    /**
     * All six tiles and the arrow share this fragment's onClick, which dispatches on the view id.
     */
    @Override
    protected void prepare(View v) {
        llSurvey = (LinearLayout) v.findViewById(R.id.main_survey);
        llScenery = (LinearLayout) v.findViewById(R.id.main_scenery);
        llHotel = (LinearLayout) v.findViewById(R.id.main_hotel);
        llDining = (LinearLayout) v.findViewById(R.id.main_dining);
        llShopping = (LinearLayout) v.findViewById(R.id.main_shopping);
        llRecreation = (LinearLayout) v.findViewById(R.id.main_recreation);
        llSurvey.setOnClickListener(this);
        llScenery.setOnClickListener(this);
        llHotel.setOnClickListener(this);
        llDining.setOnClickListener(this);
        llShopping.setOnClickListener(this);
        llRecreation.setOnClickListener(this);
        ibtnRight = (ImageButton) v.findViewById(R.id.ibtn_right);
        ibtnRight.setOnClickListener(this);
    }

    /**
     * Empty because this page is static and has nothing to fetch or refresh.
     */
    @Override
    protected void getDataAndShow(boolean isRefreash) {

    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        // The "type" extra differs in kind per target: SurveyActivity and ListActivity get an int,
        // while ResourceActivity and FoodGoodListActivity get a string, so each receiving screen
        // must read it with the matching getter.
        switch (v.getId()) {
            case R.id.main_survey:
                // Every tile uses the same scale arguments and duration.
                ZAnimation.setScaleAnima(llSurvey, 0.8f, 0.8f, 1f, 1f, 200L);
                bundle = new Bundle();
                bundle.putInt("type", 1);
                StatService.onEvent(getActivity(), "main_survey", "九寨概况");
                PhoneUtils.hrefActivity(getActivity(), new SurveyActivity(), bundle, 0);
                break;
            case R.id.main_hotel:
                ZAnimation.setScaleAnima(llHotel, 0.8f, 0.8f, 1f, 1f, 200L);
                bundle = new Bundle();
                bundle.putString("type", "hotel");
                StatService.onEvent(getActivity(), "main_hotel", "酒店住宿");
                // Hotel and recreation both open ResourceActivity; only the "type" string tells
                // them apart.
                PhoneUtils.hrefActivity(getActivity(), new ResourceActivity(), bundle, 0);
                break;
            case R.id.main_shopping:
                ZAnimation.setScaleAnima(llShopping, 0.8f, 0.8f, 1f, 1f, 200L);
                bundle = new Bundle();
                bundle.putString("type", "goodList");
                StatService.onEvent(getActivity(), "main_shopping", "pass");
                // Shopping and dining both open FoodGoodListActivity, told apart by "goodList" and
                // "foodList"; the shopping event label is "pass" rather than a title.
                PhoneUtils.hrefActivity(getActivity(), new FoodGoodListActivity(), bundle, 0);
                break;
            case R.id.main_scenery:
                ZAnimation.setScaleAnima(llScenery, 0.8f, 0.8f, 1f, 1f, 200L);
                bundle = new Bundle();
                bundle.putInt("type", 2);
                // Only the scenery tile passes a title and an isSearch flag.
                bundle.putString("title", getString(R.string.main_scenery));
                bundle.putBoolean("isSearch", false);
                StatService.onEvent(getActivity(), "main_scenery", "景区景点");
                PhoneUtils.hrefActivity(getActivity(), new ListActivity(), bundle, 0);
                break;
            case R.id.main_dining:
                ZAnimation.setScaleAnima(llDining, 0.8f, 0.8f, 1f, 1f, 200L);
                bundle = new Bundle();
                bundle.putString("type", "foodList");
                StatService.onEvent(getActivity(), "main_dining", "特色美食");
                PhoneUtils.hrefActivity(getActivity(), new FoodGoodListActivity(), bundle, 0);
                break;
            case R.id.main_recreation:
                ZAnimation.setScaleAnima(llRecreation, 0.8f, 0.8f, 1f, 1f, 200L);
                bundle = new Bundle();
                bundle.putString("type", "recreation");
                StatService.onEvent(getActivity(), "main_recreation", "休闲娱乐");
                PhoneUtils.hrefActivity(getActivity(), new ResourceActivity(), bundle, 0);
                break;
            case R.id.ibtn_right:
                // Uses HomeActivity's static pager, so HomeActivity must have set it before this
                // click. IndexFragment_Two's left arrow goes back to index 0.
                HomeActivity.viewPager.setCurrentItem(1);
                break;
        }
    }
}
