/*
 * Runs the home screen: a two-page fragment pager with dot indicators, a background that
 * alternates between two images, and a weather line. initView must run before initPager, because
 * it assigns viewPager and fills tips, which the adapter uses. A Timer thread sends a message
 * every 4 seconds to a Handler, and the Handler swaps the background on the thread that created
 * it. Weather is fetched in onCreate and again in each onResume, so the first launch sends two
 * requests. The back key needs two presses within 2 seconds to close the app.
 */
package com.dravevel.android.travel.jiuzhaigou;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.helps_gdmap.HelpMaps;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;
import com.dravevel.android.travel.jiuzhaigou.fragment.IndexFragment_One;
import com.dravevel.android.travel.jiuzhaigou.fragment.IndexFragment_Two;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivityFragmentBase;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * HomeActivity.java
 * 
 * 功能：主页 第一级页面
 * 
 * 显示两个Fragment页面
 * 
 * 包含ViewPager
 */
public class HomeActivity extends BaseActivityFragmentBase {
	private LinearLayout llImage;
	private AnimationDrawable animationDrawable;

	@Deprecated
	private Handler doActionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int msgId = msg.what;
			switch (msgId) {
			case 1:
				if (currentImage == 0) {
					llImage.setBackgroundResource(getResourceId(pics[1]));
					currentImage = 1;
				}
				else if (currentImage == 1) {
					llImage.setBackgroundResource(getResourceId(pics[0]));
					currentImage = 0;
				}
				break;
			default:
				break;
			}
		}
	};
	// 图片的组名
	private String[] pics = { "index_bg_01", "index_bg_02" };
	/**
	 * Index into pics of the background now shown; it only ever holds 0 or 1.
	 */
	private int currentImage = 0;

	/**
	 * Created in onCreate and cancelled in onDestroy, which stops the background swaps.
	 */
	private Timer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PhoneUtils.InitApplication(R.drawable.logo, R.drawable.logo, 0xff66c665, R.layout.tip_no_data);
		setContentView(R.layout.activity_home);
		HelpMaps.setlntlat("", null);
		llImage = (LinearLayout) findViewById(R.id.ll_home_bg);
		mTimer = new Timer();
		setTimerTask();
		initView();
		initPager();
		getWeatherData();
	}

	@Deprecated
	private void setTimerTask() {
		// The first swap comes 4000 ms after scheduling and then every 4000 ms. The task runs on
		// the Timer thread, so it only posts a message and leaves the view to the Handler.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				doActionHandler.sendMessage(message);
			}
		}, 4000, 4000);
	}

	// 根据图片名称返回资源id
	private int getResourceId(String name) {
		// Finds the public static field of R.drawable with the given name by reflection, then
		// reads its value as a string and parses it back to an int. Any failure, such as an
		// unknown name, returns 0.
		try {
			Field field = R.drawable.class.getField(name);
			String valuse = String.valueOf(field.get(new R.drawable()));
			return Integer.parseInt(valuse);
		}
		catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * One indicator dot per pager page; the array index equals the page position.
	 */
	private ImageView[] tips;
	private ViewGroup viewGroup;
	public static ViewPager viewPager;
	private TextView tvWeatherDesc;
	private TextView tvWeatherDegree;

	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.index_viewPager);
		viewGroup = (ViewGroup) findViewById(R.id.index_viewGroup);
		// Two dots, matching the two tabs added in initPager. Dot 0 starts selected because the
		// pager opens on page 0. The 15 by 15 size is in pixels.
		tips = new ImageView[2];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
			tips[i] = imageView;

			if (i == 0) {
				tips[i].setImageResource(R.drawable.dot_select);
			}
			else {
				tips[i].setImageResource(R.drawable.dot_normal);
			}

			viewGroup.addView(tips[i]);
		}
		tvWeatherDesc = (TextView) findViewById(R.id.main_tv_weather);
		tvWeatherDegree = (TextView) findViewById(R.id.main_tv_weather_degree);
	}

	public void initPager() {
		// The adapter's constructor attaches itself to the pager as both adapter and page-change
		// listener, so tabs only need to be added.
		IndexPagerAdapter mTabsAdapter = new IndexPagerAdapter(this, viewPager);
		Bundle bData1 = new Bundle();
		bData1.putString("type", "one");
		mTabsAdapter.addTab(IndexFragment_One.class, bData1);
		Bundle bData2 = new Bundle();
		bData2.putString("type", "two");
		mTabsAdapter.addTab(IndexFragment_Two.class, bData2);
		// With two pages and a limit of 1, both fragments are kept alive while the user swipes.
		viewPager.setOffscreenPageLimit(1);
	}

	/**
	 * 
	 * 
	 * IndexFragment 适配器
	 * 
	 * 
	 */

	public class IndexPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

		/**
		 * List order is page order: position N shows the Nth tab added.
		 */
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

		final class TabInfo {
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(Class<?> _class, Bundle _args) {
				clss = _class;
				args = _args;
			}
		}

		private final Context mContext;
		private final ViewPager mViewPager;

		public IndexPagerAdapter(FragmentActivity activity, ViewPager pager) {
			super(activity.getSupportFragmentManager());
			mContext = activity;
			mViewPager = pager;
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
		}

		public void addTab(Class<?> clss, Bundle args) {
			TabInfo info = new TabInfo(clss, args);
			mTabs.add(info);
			// Tells the pager the page count has changed after each append.
			notifyDataSetChanged();// 可刷新界面
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			// Builds a fresh fragment from the stored class name and passes the bundle as its
			// arguments. FragmentPagerAdapter only asks for an item when no fragment exists yet
			// for that position.
			return Fragment.instantiate(mContext, info.clss.getName(), info.args);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Selects the dot at the new position and resets every other dot to the normal image.
			for (int i = 0; i < tips.length; i++) {
				if (i == position) {
					tips[i].setImageResource(R.drawable.dot_select);
				}
				else {
					tips[i].setImageResource(R.drawable.dot_normal);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 获取天气状况
	 */
	private Map<String, Object> dataSource;
	//实况天气

	public void getWeatherData() {
		RequestData.getWeatherData(this, "http://203.0.113.10:8081/zxwcms/app/rest",
				new RequestData.RequestInterface() {
					@Override
					public void returnFailer(int codeId) {
						switch (codeId) {
						// 网络返回空
						case 2:
							Log.e("无网络");
							break;
						// 数据为空
						case 3:
							Log.e("无数据");
							break;
						}
					}

					@Override
					public void returnData(String result) {
						// Only a body starting with "{" is parsed. The "weather" string is decoded
						// into a list of maps and handed to setData. Any other body shows a
						// slow-network toast.
						if (result.startsWith("{")) {
							try {
								JSONObject jb = new JSONObject(result);
								String res = jb.getString("weather");
								Log.e(res);
								List<Map<String, Object>> tempList = JSONUtils.getListfromJsonStr(res);
								Log.e(tempList.toString());
								setData(tempList);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ShowToast.showText("网络较慢，请先设置网络");
						}
					}
				}) ;
	}

	public void setData(List<Map<String, Object>> datas) {
		if (datas == null || datas.size() == 0) {
			return;
		}
		// Only the first record is used. Empty or null input returns early and leaves the previous
		// text.
		dataSource = datas.get(0);// 该条数据包含天气情况、温度
		
		String desc;
		if (HelpUtils.isnotNull(dataSource.get("wt"))) {
			desc =  "" + dataSource.get("wt");
		}
		else {
			desc = "暂无";
		}
		tvWeatherDesc.setText(desc);
		// 获取系统时间
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		String hour = sdf.format(new Date());
		// From 06:00 through 18:59 the hour is between 6 and 18, so t2 is shown; from 19:00 it is
		// t1. For example, "18" gives t2 and "19" gives t1.
		if (Integer.parseInt(hour) >= 6 && Integer.parseInt(hour) <= 18) {
			tvWeatherDegree.setText(dataSource.get("t2") + "°");
		} else {
			tvWeatherDegree.setText(dataSource.get("t1") + "°");
		}
	}

	// 退出时的时间
	long exitTime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's up event is consumed. Everything else, including the back key's down
		// event, goes to the superclass. For example, a press at t shows the toast; another at
		// t+1500 ms closes the app, and one at t+2500 ms shows the toast again and restarts the
		// window.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// 如果两次按键时间间隔大于2秒，则不退出
			if (System.currentTimeMillis() - exitTime > 2000) {
				ShowToast.showText("再按一次退出!");
				exitTime = System.currentTimeMillis();// 更新exitTime
			} else {
				PhoneUtils.closeApp();
			}
		} else {
			return super.dispatchKeyEvent(event);
		}

		return true;
	}

	@Override
	protected void onResume() {
		Log.e(isFinishing()+"");
		super.onResume();
		// Refetches the weather each time the screen returns to the foreground.
		getWeatherData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The background swaps end with the screen.
		mTimer.cancel();
	}
}
