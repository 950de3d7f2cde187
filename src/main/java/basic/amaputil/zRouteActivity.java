/*
 * Opens a driving route in the Amap app, from the device's last known position to the destination
 * given by the Intent extras "endPoints" and "endAddr", and reports the outcome in a message text
 * view. The start label and coordinates come from HelpMaps. The route is handed off only when
 * HelpMaps has a fix; otherwise the screen asks the user to turn on GPS and stops.
 */
package basic.amaputil;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.RoutePara;
import com.dravevel.android.helps_gdmap.HelpMaps;
import com.dravevel.android.travel.jiuzhaigou.R;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;

/**
 * 路线规划：从当前位置到 endPoints（"纬度,经度"）的 endAddr，交给高德地图驾车导航。
 */
public class zRouteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.z_activity_route);
        setBaseInfo("路线规划", true, "", null);
        // "bgColor" is a color resource id that is resolved through getResources(); 0, the default
        // when the extra is absent, keeps the title bar's own background.
        int bgColor = getIntent().getIntExtra("bgColor", 0);
        if (bgColor != 0) {
            findViewById(R.id.z_base_title).setBackgroundColor(getResources().getColor(bgColor));
        }
        String endAddr = getIntent().getStringExtra("endAddr");
        // getLastPahtname returns "" when there is no fix or no address match, and the start label
        // then falls back to "我的位置".
        String startAddr = HelpMaps.getLastPahtname();
        ((TextView) findViewById(R.id.z_route_tv_start)).setText("起点：" + (HelpUtils.isnotNull(startAddr) ? startAddr : "我的位置"));
        ((TextView) findViewById(R.id.z_route_tv_end)).setText("终点：" + endAddr);
        TextView tvMsg = (TextView) findViewById(R.id.z_route_tv_msg);
        String latlng = HelpMaps.getLastlatlng();
        // "0.0,0.0"、"1.0,1.0" 为没有定位，高德地图不接受没有起点的路线
        if (latlng.equals("0.0,0.0") || latlng.equals("1.0,1.0")) {
            tvMsg.setText(R.string.open_gps);
            return;
        }
        try {
            String[] start = latlng.split(",");
            // Both strings must split into at least two numeric parts: "30.5,104.0" gives latitude
            // 30.5 and longitude 104.0, while "30.5" alone throws ArrayIndexOutOfBoundsException
            // and ends in the "暂无该地点的位置" message.
            String[] end = getIntent().getStringExtra("endPoints").split(",");
            RoutePara para = new RoutePara();
            para.setStartPoint(new LatLng(Double.parseDouble(start[0]), Double.parseDouble(start[1])));
            para.setStartName("我的位置");
            para.setEndPoint(new LatLng(Double.parseDouble(end[0]), Double.parseDouble(end[1])));
            para.setEndName(endAddr);
            // Hands the route to the Amap app; when this throws AMapException, its error message
            // is shown instead of the success text.
            AMapUtils.openAMapDrivingRoute(para, this);
            tvMsg.setText("已在高德地图中打开路线");
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            tvMsg.setText("暂无该地点的位置");
        } catch (AMapException e) {
            tvMsg.setText(e.getErrorMessage());
        }
    }
}
