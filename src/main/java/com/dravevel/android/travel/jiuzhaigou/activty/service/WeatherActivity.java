/*
 * Shows the current weather: onCreate binds two text views, and getData asks RequestData for the
 * "weather" method. The answer arrives on the main thread, where its "weather" field is read into
 * a list of maps and the first entry fills the description and the temperature range. Failures and
 * empty data only show a toast.
 */
package com.dravevel.android.travel.jiuzhaigou.activty.service;

import android.os.Bundle;
import android.widget.TextView;

import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;

/**
 * 实时天气
 */
public class WeatherActivity extends BaseActivity {
    /**
     * Both views are bound in onCreate before getData runs, so the callback can write to them.
     */
    private TextView tvDesc, tvDegree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_weather);
        setBaseInfo("实时天气", true, "", null);
        tvDesc = (TextView) findViewById(R.id.weather_tv_desc);
        tvDegree = (TextView) findViewById(R.id.weather_tv_degree);
        getData();
    }

    public void getData() {
        RequestData.getWeatherData(this, RequestData.URL, new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // Code 2 means the server gave no answer; code 3 (error status, empty or non-JSON
                // body) is shown the same way as missing data.
                ShowToast.showText(codeId == 2 ? "无网络" : "暂无天气数据");
            }

            @Override
            public void returnData(String result) {
                // Starts as an empty list, so a JSONException such as a missing "weather" field
                // falls through to the empty-data toast below.
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                try {
                    list = JSONUtils.getListfromJsonStr(new JSONObject(result).getString("weather"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (list.isEmpty()) {
                    ShowToast.showText("暂无天气数据");
                    return;
                }
                Map<String, Object> weather = list.get(0);
                // "wt" holds the description; when HelpUtils.isnotNull rejects it, "暂无" is shown.
                tvDesc.setText(HelpUtils.isnotNull(weather.get("wt")) ? "" + weather.get("wt") : "暂无");
                // An entry with t1 = 5 and t2 = 18 shows "5° ~ 18°".
                tvDegree.setText(weather.get("t1") + "° ~ " + weather.get("t2") + "°");
            }
        });
    }
}
