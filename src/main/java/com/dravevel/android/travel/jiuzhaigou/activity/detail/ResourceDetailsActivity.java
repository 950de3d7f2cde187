/*
 * Shows the detail page of one travel resource, such as a hotel or a scenery spot, whose id, name,
 * type and route end points arrive as intent extras. onCreate reads the extras and the saved like
 * flag, initView sets up the share and like title buttons and binds the views, and getDetailData
 * requests the detail whose callback hands the parsed map to setData. setData fills the image
 * pager, address, distance, hours, type, hotel facility icons and web content. It also stores the
 * share_* fields and phone, which the share button and the call button read later, so those clicks
 * use empty or stale values until a detail response has arrived.
 */
package com.dravevel.android.travel.jiuzhaigou.activity.detail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import basic.amaputil.zRouteActivity;

import com.baidu.mobstat.StatService;
import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.activity.share.Share_Activity;
import com.dravevel.android.travel.jiuzhaigou.dao.JsFunction;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.PicsandcirclePageView;
import z.com.systemutils.ViewpageLookfunClickinterface;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ResourceDetailsActivity extends BaseActivity implements OnClickListener {
    /**
     * Image pager filled by setData from the "pics" list, or from the small logo when that list is
     * empty.
     */
    private PicsandcirclePageView mImages;
    private TextView tvAddr, tvDistance, tvType, tvTime;
    private ImageButton ibtnCall;
    private LinearLayout llAdvice,llBuy;
    private WebView webContent;
    /**
     * Hotel facility icons, switched to the checked background when the "tags" text contains the
     * matching keyword.
     */
    private ImageView ivWifi, ivNetwork, ivBath, ivBlower, ivBreaker, ivPark;
    private ScrollView scv_main;
    /**
     * The share_* fields are read only when the share button is tapped; share_desc and share_img
     * stay empty until setData runs.
     */
    String share_title = "";
    String share_desc = "";
    String share_img = "";
    private String strName;
    /**
     * Preference value stored under type + id; anything islike treats as non-null means this
     * resource was already liked.
     */
    private Object typeId;
    private String strId, strType, strEndPoints,thetype;
    private ListView lvBuy;

    /**
     * The extras must be read before initView, because initView uses strType and typeId;
     * getDetailData runs last so the views exist when its callback calls setData.
     */
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_resource_detail);
        Bundle bundle = getIntent().getExtras();
        strId = bundle.getString("id");
        strName = bundle.getString("name");
        strType = bundle.getString("type");
        Log.e(strType);
        strEndPoints = bundle.getString("endPoints");
        // The key is type followed by id, e.g. type "hotel" and id "12" give "hotel12", the same
        // key islike saves "ok" under after a successful like.
        typeId=PhoneUtils.sharepreDoget(strType+strId);
        Log.e(strType);
        setBaseInfo(strName, true, "", null);
        share_title = strName;
        initView();
        getDetailData();
    }

    private void initView() {
        doshare();
        islike(typeId, strType, strId);
        mImages = (PicsandcirclePageView) findViewById(R.id.detail_image);
        tvAddr = (TextView) findViewById(R.id.detail_tv_addr);
        tvDistance = (TextView) findViewById(R.id.detail_tv_distance);
        ibtnCall = (ImageButton) findViewById(R.id.detail_ibtn_call);
        ibtnCall.setOnClickListener(this);
        tvType = (TextView) findViewById(R.id.detail_tv_type);
        tvTime = (TextView) findViewById(R.id.detail_tv_time);
        webContent = (WebView) findViewById(R.id.detail_info);
        // 获取触摸焦点
        webContent.requestFocus();
        // 运行执行 js
        webContent.getSettings().setJavaScriptEnabled(true);
        // Three Java objects are exposed to page script under the names js, phone and project,
        // before setData loads the local article page.
        webContent.addJavascriptInterface(new FunJavaScript(), "js");
        webContent.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
        webContent.addJavascriptInterface(new JsFunction(), "project");
        scv_main = (ScrollView) findViewById(R.id.scv_main);
        ivWifi = (ImageView) findViewById(R.id.hotel_advice_iv_wifi);
        ivNetwork = (ImageView) findViewById(R.id.hotel_advice_iv_network);
        ivBath = (ImageView) findViewById(R.id.hotel_advice_iv_bath);
        ivBlower = (ImageView) findViewById(R.id.hotel_advice_iv_blower);
        ivBreaker = (ImageView) findViewById(R.id.hotel_advice_iv_breaker);
        ivPark = (ImageView) findViewById(R.id.hotel_advice_iv_park);
        llAdvice = (LinearLayout) findViewById(R.id.ll_hotel_advice);
        // The facilities panel is shown only for the type "hotel"; every other type hides it.
        if (!strType.equals("hotel")) {
            llAdvice.setVisibility(View.GONE);
        }
    }
    /**
     * Title button "3" is the like action and "4" the liked state. Without a saved flag, a tap
     * sends the like request; on success it shows the server's msg, saves "ok" under type + id and
     * swaps in button "4", which only says it was already liked. With a saved flag, button "4" is
     * set only when online; offline, only a toast appears and no like button is set. A failed like
     * request leaves the button unchanged, because returnFailer is empty.
     */
    public void islike(Object areyouzan,final String thetype,final String strId)
    {
        if(!HelpUtils.isnotNull(areyouzan))
        {
            setRights("3", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (InitMainApplication.gethaveNet()) {
                        RequestData.dolike(thetype,strId,new RequestData.RequestInterface(){
                            @Override
                            public void returnData(String result) {
                                try {
                                    JSONObject jobject=new JSONObject(result);
                                    PhoneUtils.alert(jobject.get("msg")+"");
                                    PhoneUtils.sharepreDosave(thetype+strId,"ok");
                                    //将按钮替换
                                    setRights("4",new OnClickListener(){
                                        @Override
                                        public void onClick(View v) {
                                            PhoneUtils.alert("已经赞过了！");
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void returnFailer(int codeId) {

                            }
                        });
                    } else {
                        ShowToast.showText(R.string.check_network);
                    }

                }
            });
        }else{
            if (InitMainApplication.gethaveNet()) {
                setRights("4", new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.alert("已经赞过了！");
                    }
                });
            } else {
                ShowToast.showText(R.string.check_network);
            }
        }

    }
    /**
     * title分享
     */
    private void doshare() {
        // The second title slot "2" opens Share_Activity with request code 1, passing the share_*
        // fields plus id and type; offline it only shows a toast.
        setRightsSecondMenu("2", new OnClickListener() {
            public void onClick(View v) {
                if (InitMainApplication.gethaveNet()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title",share_title);
                    bundle.putString("content", share_desc);
                    // The link is a fixed download page, the same for every resource.
                    bundle.putString("linkUrl", "http://app.vendor.example/downapp.aspx?apptype=1&AppCode=31247");
                    bundle.putString("id",strId);
                    bundle.putString("imageUrl",share_img);
                    bundle.putString("type", strType);
                    PhoneUtils.hrefActivity(ResourceDetailsActivity.this, new Share_Activity(), bundle, 1);
                } else {
                    ShowToast.showText(R.string.check_network);
                }

            }
        });

    }

    /**
     * The address case starts zRouteActivity with the endPoints extra as the route target and the
     * resource name as its label; the call button dials phone.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.detail_ll_addr:
                if (InitMainApplication.gethaveNet()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("endPoints", strEndPoints);
                    bundle.putString("endAddr", strName);
                    bundle.putInt("bgColor", R.color.textColor);
                    PhoneUtils.hrefActivity(ResourceDetailsActivity.this, new zRouteActivity(), bundle, 0);
                } else
                    ShowToast.showText(R.string.check_network);
                break;
            case R.id.detail_ibtn_call:
                // phone holds "" + the response's "phone" value, so a missing key gives the text
                // "null"; before any response it is still unset.
                PhoneUtils.justCall(this, phone);
                break;
            default:
                break;
        }
    }

    private String phone;

    /**
     * 获取详情，判断文章
     */
    private void getDetailData() {
        // Failure codes 2 (no network) and 3 (no data) are only logged, so the page keeps its
        // empty views.
        RequestData.getResourceDetailData(this, strId, strType, new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                switch (codeId) {
                    case 2:
                        Log.e("无网络");
                        break;
                    case 3:
                        Log.e("无数据");
                        break;
                }
            }

            @Override
            public void returnData(String result) {
                Map<String, Object> map = JsonParseUtil.json2Map(result);

                // A non-empty "msg" in the response means a server message, which is toasted
                // instead of rendering the detail.
                if (HelpUtils.isnotNull(map.get("msg")))
                    ShowToast.showText("" + map.get("msg"));
                else
                    setData(map);
            }
        });

    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setData(Map<String, Object> map) {
        // phone is stored first, so the call button works even if a later step fails.
        phone = "" + map.get("phone");
        String logosmallurl="" + map.get("logosmall");
        if(logosmallurl.startsWith("http://")){
            share_img=logosmallurl;
        }else{
            share_img= "http://203.0.113.10:8081/zxwcms/"+logosmallurl;
        }
    
        try {
        	// Each "pics" entry keeps its URL under the key "2". A missing or empty list gives a
        	// one-element array built from "logosmall"; e.g. three entries give three URLs in list
        	// order.
        	List<Map<String,String>> listPics=(List<Map<String,String>>)map.get("pics");
        	int picsize;
        	if(listPics!=null){
        		picsize=listPics.size();
        	}else{
        		picsize=0;
        	}
            String images[] = new String[picsize];
            if(images.length==0){
                images=new String[1];
                String imgurl=""+map.get("logosmall");
                if(imgurl.startsWith("http://")){
                    images[0] ="" + map.get("logosmall");
                }else{
                    images[0] = "http://203.0.113.10:8081/zxwcms/"+map.get("logosmall");
                }
                Log.e(images[0]);
            }else{
                for (int i=0;i<picsize;i++) {
                	Log.e("size="+picsize);
                    String imgurl2=listPics.get(i).get("2");
                    if(imgurl2.startsWith("http://")){
                        images[i] =imgurl2;
                    }else{
                        images[i] ="http://203.0.113.10:8081/zxwcms/"+imgurl2;
                    }
                    Log.e("详情图片---->http://203.0.113.10:8081/zxwcms/"+imgurl2);
                }
            }
            // The click callback passed to the pager does nothing, so tapping an image has no
            // effect.
            PhoneUtils.setImagesPageView2(mImages, images,
                    false, true, R.drawable.dot_normal, R.drawable.dot_select,  6 ,6,20,0,
                    new ViewpageLookfunClickinterface(){
                        public void returnclick(int targetnum) {
                        }
                    },HelpUtils.getIntOnlyOne());
        } catch (Exception e1) {
        }

        String strAddr = "" + map.get("address");
        String address;//转存至share_desc
        // When the address is empty, the fixed place name 九寨沟 (Jiuzhaigou) is shown; the same text
        // becomes the share description.
        if (HelpUtils.isnotNull(strAddr)) {
            address = "" + map.get("address");
        } else {
            address = "九寨沟";
        }
        tvAddr.setText(address);
        share_desc = address;
        // The response's y value is passed before x; the view hides when the result is the text
        // "0".
        String distance = RequestData.getDistance(false, map.get("y").toString(), map.get("x").toString());
                Log.e("distance" + distance);
        tvDistance.setText(distance);
        tvDistance.setVisibility(distance.equals("0") ? View.GONE : View.VISIBLE);
        String strTime = "未知";
        if (HelpUtils.isnotNull(map.get("opentime")))
            strTime = map.get("opentime") + "";
        // Scenery shows the open-hours label 开放时间 and every other type the business-hours label
        // 营业时间; a missing "opentime" shows 未知 (unknown).
        tvTime.setText((strType.equals("scenery") ? "开放时间：" : "营业时间：") + strTime);
          Log.e("内容" + map.get("info"));
         String artiContent = "" + map.get("info");
         // Because of the string concatenation, a missing "info" becomes the text "null", which is
         // replaced by 暂无简介 (no introduction yet).
         artiContent=artiContent.equals("null")?"暂无简介":artiContent;
        // The article text is not passed to the page directly: it is stored under the key
        // "articleContent", then the fixed local HTML page is loaded.
        SpFile.putString("articleContent", artiContent);
        webContent.loadUrl("file:///android_asset/web/ArticleDetail.html");

        // Hotels take their type label from "gradeName"; all other types use "resourcelevelName".
        if (strType.equals("hotel")) {
            String Type = "未知";
            if (HelpUtils.isnotNull(map.get("gradeName")))
                Type = map.get("gradeName") + "";
            tvType.setText("类型：" + Type);

            // Each facility is matched by substring, so one "tags" string can check several icons,
            // e.g. "WIFI,早餐" checks both WiFi and breakfast; unmatched icons keep their layout
            // background.
            if (HelpUtils.isnotNull(map.get("tags"))) {
                String advice = "" + map.get("tags");
                Log.e(advice);
                if (advice.contains("WIFI")) {
                    ivWifi.setBackground(getResources().getDrawable(R.drawable.shape_detail_hotel_advice_checked));
                }
                if (advice.contains("宽带")) {
                    ivNetwork.setBackground(getResources().getDrawable(R.drawable.shape_detail_hotel_advice_checked));
                }
                if (advice.contains("洗浴")) {
                    ivBath.setBackground(getResources().getDrawable(R.drawable.shape_detail_hotel_advice_checked));
                }
                if (advice.contains("吹风机")) {
                    ivBlower.setBackground(getResources().getDrawable(R.drawable.shape_detail_hotel_advice_checked));
                }
                if (advice.contains("早餐")) {
                    ivBreaker.setBackground(getResources().getDrawable(R.drawable.shape_detail_hotel_advice_checked));
                }
                if (advice.contains("停车场")) {
                    ivPark.setBackground(getResources().getDrawable(R.drawable.shape_detail_hotel_advice_checked));
                }
            }
        } else {
            String Type = "未知";
            if (HelpUtils.isnotNull(map.get("resourcelevelName")))
                Type = map.get("resourcelevelName") + "";
            tvType.setText("类型：" + Type);
        }
    }

    protected void onResume() {
        super.onResume();
        // The statistics session starts here and is closed in onPause, so the two calls must stay
        // paired.
        StatService.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
