/*
 * Fetches air-quality readings once, when the screen is created, and fills a fixed set of text
 * views. getData asks RequestData for the data. A failure code shows a toast, a reply carrying a
 * msg field shows that message, and any other reply goes to setData. setData sets the area label,
 * turns the AQI number into a grade and formats six pollutant values with a unit. The header is
 * hidden and the back button finishes the activity.
 */
package com.dravevel.android.travel.jiuzhaigou.activty.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;

import java.util.Map;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;

public class AqiActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvArea,
            tvAQI, // AQI
            tvAdvice,//建议
            tvInfluence,//健康影响
            tvPM2_5,//细颗粒物(PM2.5)
            tvPM10,//可吸入颗粒物(PM10)
            tvNO2,//二氧化氮
            tvSO2,//二氧化硫
            tvO3,//臭氧
            tvCO;//一氧化碳
    private ImageButton aqiback;
    private int REQUESTKEY = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_aqi);
        // The layout supplies its own back button, aqi_ib_back, in place of the base header.
        hiddenHead();
        initView();
        getData();
    }
    private void initView() {
        aqiback= (ImageButton) findViewById(R.id.aqi_ib_back);
        aqiback.setOnClickListener(this);
        tvArea= (TextView) findViewById(R.id.aqi_tv_area);
        tvAQI= (TextView) findViewById(R.id.aqi_tv_exp);
        tvAdvice= (TextView) findViewById(R.id.aqi_tv_advice);
        tvInfluence= (TextView) findViewById(R.id.aqi_tv_influence);
        // The advice and health-effect rows are hidden from the start, and setData never fills or
        // shows them.
        tvAdvice.setVisibility(View.GONE);
        tvInfluence.setVisibility(View.GONE);
        tvPM2_5= (TextView) findViewById(R.id.aqi_tv_pm2_5);
        tvPM10= (TextView) findViewById(R.id.aqi_tv_pm10);
        tvNO2= (TextView) findViewById(R.id.aqi_tv_no2);
        tvSO2= (TextView) findViewById(R.id.aqi_tv_so2);
        tvO3= (TextView) findViewById(R.id.aqi_tv_o3);
        tvCO= (TextView) findViewById(R.id.aqi_tv_co);
    }

    /**
     * 获取数据
     */
    public void getData() {
        RequestData.getAirData(this, new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // Only codes 2 (no network) and 3 (no data) produce a toast. Any other code is
                // dropped silently.
                switch (codeId) {
                    case 2: // 无网络
                        ShowToast.showText("无网络");
                        Log.e("无网络");
                        break;
                    case 3: // 无数据
                        ShowToast.showText("暂无更多数据");
                        Log.e("无数据");
                        break;
                }
            }

            @Override
            public void returnData(String result) {

                Map<String, Object> map = JsonParseUtil.json2Map(result);
                // A non-empty msg field is treated as a server message and shown instead of the
                // readings, leaving the views as laid out.
                if(HelpUtils.isnotNull(map.get("msg"))){
                        ShowToast.showText(""+map.get("msg"));
                }else{
                    setData(map);
                }
            }
        });
    }

    /**
     * 赋值
     * @param map
     */
    public void setData(Map<String, Object> map) {
        // The area label is fixed, whatever the reply contains.
        String nameArea="九寨沟";
        tvArea.setText(nameArea);
        if (HelpUtils.isnotNull(map.get("aqi"))){
            // The value is cast to String and then parsed, so it must arrive as a numeric string.
            int aqi=Integer.parseInt((String)map.get("aqi"));
            String text="";
            // The bands are 0–50, 51–100, 101–150, 151–200, 201–300 and above 300. For example,
            // aqi 120 fails the first two tests and shows "120 轻度污染", while 350 falls through to
            // the last branch.
            if(aqi<51){
                text="优";
            }else if(aqi>=51&&aqi<101){
                text="良";
            }else if(aqi>=101&&aqi<151){
                text="轻度污染";
            }else if(aqi>=151&&aqi<201){
                text="中度污染";
            }else if(aqi>=201&&aqi<301){
                text="重度污染";
            }else{
                text="严重污染";
            }
            tvAQI.setVisibility(View.VISIBLE);
            tvAQI.setText(aqi+" "+text);

        }else{
            // INVISIBLE rather than GONE keeps the space, so the layout does not shift when AQI is
            // missing.
            tvAQI.setVisibility(View.INVISIBLE);
        }
        // A missing value still gets the unit, so it shows as "-ug/m³".
        String pm2_5="-";
        if (HelpUtils.isnotNull(map.get("pm2_5"))){
            pm2_5=""+map.get("pm2_5");
        }
        tvPM2_5.setText(pm2_5+"ug/m³");
        String pm_10="-";
        // The PM10 key is "pm_10", with an underscore, unlike the other pollutant keys.
        if (HelpUtils.isnotNull(map.get("pm_10"))){
            pm_10=""+map.get("pm_10");
        }
        tvPM10.setText(pm_10+"ug/m³");
        String no2="-";
        if (HelpUtils.isnotNull(map.get("no2"))){
            no2=""+map.get("no2");
        }
        tvNO2.setText(no2+"ug/m³");
        String so2="-";
        if (HelpUtils.isnotNull(map.get("so2"))){
            so2=""+map.get("so2");
        }
        tvSO2.setText(so2+"ug/m³");
        String o3="-";
        if (HelpUtils.isnotNull(map.get("o3"))){
            o3=""+map.get("o3");
        }
        tvO3.setText(o3+"ug/m³");
        String co="-";
        if (HelpUtils.isnotNull(map.get("co"))){
            co=""+map.get("co");
        }
        tvCO.setText(co+"ug/m³");
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here.
        switch (v.getId()){
            case R.id.aqi_ib_back:
                finish();
                break;
        }
    }
    /**
     * The statistics session starts and ends with the activity's visible lifetime.
     */
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
