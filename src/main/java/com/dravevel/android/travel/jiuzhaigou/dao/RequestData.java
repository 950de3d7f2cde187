/*
 * Builds GET requests to the CMS endpoint and runs each one on a new background thread. get
 * assembles the query from a method name and name/value pairs, read fetches the body, and the body
 * counts as a success only if it parses as a JSON object or array. The result code is then posted
 * to the main looper, so RequestInterface callbacks can update views directly. The public methods
 * differ only in the method name and the parameters they pass, several of them through
 * getListData.
 */
package com.dravevel.android.travel.jiuzhaigou.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dravevel.android.helps_gdmap.HelpMaps;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

/**
 * CMS 服务器的请求：GET 地址?method=名称&参数，后台线程请求，主线程回调。
 * 无应答（拒绝、超时）回调 returnFailer(2)；HTTP 错误状态、应答为空或不是 JSON 对象、数组回调 returnFailer(3)。
 */
public class RequestData {
    /**
     * Base endpoint for every method here that takes no url argument.
     */
    public static final String URL = "http://203.0.113.10:8081/zxwcms/app/rest";

    /**
     * Exactly one method is called per request that has a callback: returnData with the raw body
     * for code 1, or returnFailer with 2 or 3.
     */
    public interface RequestInterface {
        void returnData(String result);

        void returnFailer(int codeId);
    }

    /**
     * Handler bound to the main looper; the callbacks posted through it run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** params 为 名称、值 成对排列；back 可为 null */
    private static void get(String url, final RequestInterface back, String method, String... params) {
        // The method name and the parameter names are appended as given; only the values are
        // URL-encoded.
        final StringBuilder address = new StringBuilder(url).append("?method=").append(method);
        try {
            // Walks params two at a time, so an odd count throws ArrayIndexOutOfBoundsException; a
            // null value is sent as an empty string, so ("page", null) becomes "&page=".
            for (int i = 0; i < params.length; i += 2) {
                address.append('&').append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
        } catch (IOException e) {
            // The only IOException possible here is UnsupportedEncodingException, which every Java
            // platform rules out for UTF-8.
            throw new IllegalStateException(e);
        }
        // Runs on the caller's thread before the request thread starts.
        PhoneUtils.countSocket(HelpUtils.getSfromI(InitMainApplication.nowactivity));
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String body = null;
                try {
                    body = read(address.toString());
                    // nextValue reads only the first value: an empty body throws JSONException,
                    // and a bare number or word gives a value that is neither object nor array, so
                    // both cases end as code 3.
                    Object value = new JSONTokener(body).nextValue();
                    code = value instanceof JSONObject || value instanceof JSONArray ? 1 : 3;
                } catch (IOException e) {
                    Log.e(address + " " + e);
                    // A refused connection, an unknown host and the connect or read timeouts all
                    // end here as code 2.
                    code = 2;
                } catch (JSONException e) {
                    code = 3;
                }
                if (back == null) {
                    // Without a callback the request is still sent, and its result is dropped.
                    return;
                }
                // Copies the results into final locals so the posted Runnable can capture them.
                final int result = code;
                final String data = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 1) {
                            back.returnData(data);
                        } else {
                            back.returnFailer(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connect timeout is 10 s and read timeout 15 s; exceeding either throws
        // SocketTimeoutException, which is an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            // HTTP 错误状态不读其页面，按空应答处理
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // When in is null the loop never runs and the empty string returned becomes code 3 in
            // get.
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // The connection is released even when reading throws.
            connection.disconnect();
        }
    }

    /** 实况天气 */
    public static void getWeatherData(Context context, String url, RequestInterface back) {
        get(url, back, "weather");
    }

    /** 分页列表：按类型、标签、关键字、地区筛选，每页10条 */
    public static void getListData(Context context, String tag, String type, String url, String key, String region,
                                   String page, RequestInterface back) {
        get(url, back, "list", "type", type, "tag", tag, "key", key, "region", region, "page", page);
    }

    /** 美食、商品列表 */
    public static void getFoodGoodData(Context context, String type, String url, String key, String page,
                                       RequestInterface back) {
        // Sends an empty tag and region and forwards type, key and page unchanged.
        getListData(context, "", type, url, key, "", page, back);
    }

    /** 资讯、线路列表 */
    public static void getNewsData(Context context, String type, String url, String key, String page,
                                   RequestInterface back) {
        // Sends exactly the request getFoodGoodData sends for the same arguments.
        getListData(context, "", type, url, key, "", page, back);
    }

    /** 网页内容：栏目（code）或文章、美食、商品详情（id） */
    public static void setNewsDataofWeb(Context context, String id, String code, String method, RequestInterface back) {
        get(URL, back, method, "id", id, "code", code);
    }

    /**
     * Requests method "detail" on URL with the resource type and id.
     */
    public static void getResourceDetailData(Context context, String id, String type, RequestInterface back) {
        get(URL, back, "detail", "type", type, "id", id);
    }

    public static void getTelListData(Context context, int page, RequestInterface back) {
        // getTelListData(context, 2, back) requests URL +
        // "?method=list&type=tel&tag=&key=&region=&page=2".
        getListData(context, "", "tel", URL, "", "", page + "", back);
    }

    public static void getMedicalData(Context context, int page, RequestInterface back) {
        getListData(context, "", "medical", URL, "", "", page + "", back);
    }

    public static void getToiletData(Context context, int page, RequestInterface back) {
        getListData(context, "", "toilet", URL, "", "", page + "", back);
    }

    public static void getParkData(Context context, int page, String key, RequestInterface back) {
        // The only fixed-type list here that also forwards a search key.
        getListData(context, "", "park", URL, key, "", page + "", back);
    }

    /**
     * Sends no parameters besides the method name.
     */
    public static void getAirData(Context context, RequestInterface back) {
        get(URL, back, "air");
    }

    public static void getTrafficeData(Context context, RequestInterface back) {
        get(URL, back, "traffic");
    }

    /**
     * Sends method "like" with type and id; what to show is left to the callback.
     */
    public static void dolike(String type, String id, RequestInterface back) {
        get(URL, back, "like", "type", type, "id", id);
    }

    /** 分享后报告服务器 */
    public static void share(String type, String id, String sharetype, RequestInterface back) {
        get(URL, back, "share", "type", type, "id", id, "sharetype", sharetype);
    }

    /** 一键报警：提交手机号和位置，显示服务器的答复 */
    public static void commitEmergencyData(Context context, String phone, String latlng) {
        get(URL, new RequestInterface() {
            // Shows the server's "msg" field; a body that is a JSON array or lacks "msg" throws
            // JSONException and gets the failure toast.
            @Override
            public void returnData(String result) {
                try {
                    PhoneUtils.alert(new JSONObject(result).getString("msg"));
                } catch (JSONException e) {
                    ShowToast.showText("报警信息提交失败");
                }
            }

            @Override
            public void returnFailer(int codeId) {
                // No answer (2) and a bad answer (3) show the same toast.
                ShowToast.showText("报警信息提交失败");
            }
        }, "emergency", "phone", phone, "latlng", latlng);
    }

    /**
     * 当前位置到纬度 y、经度 x 的距离，格式同列表：不足1公里 "850.00m"，否则 "2.34km"；没有定位或坐标时为 "0"。
     */
    public static String getDistance(boolean unused, String y, String x) {
        String last = HelpMaps.getLastlatlng();
        // With no fix getLastlatlng returns "0.0,0.0", so the result is "0"; y or x rejected by
        // HelpUtils.isnotNull also gives "0".
        if (!HelpUtils.isnotNull(y) || !HelpUtils.isnotNull(x) || last.equals("0.0,0.0") || last.equals("1.0,1.0")) {
            return "0";
        }
        String[] strLatlng = last.split(",");
        // Straight-line distance in meters from the point (y, x) to the current fix.
        double mDistance = AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(y), Double.parseDouble(x)),
                new LatLng(Double.parseDouble(strLatlng[0]), Double.parseDouble(strLatlng[1])));
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Under 1000 m the value stays in meters, so 850 gives "850.00m"; from 1000 up it is
        // divided by 1000, so 2340 gives "2.34km" and exactly 1000 gives "1.00km".
        return mDistance < 1000 ? decimalFormat.format(mDistance) + "m" : decimalFormat.format(mDistance / 1000) + "km";
    }
}
