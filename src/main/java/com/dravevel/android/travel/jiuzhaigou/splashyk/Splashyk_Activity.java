/*
 * Shows the splash layout, sets the shared dialog-style flag and clears a map location setting,
 * then after a fixed delay opens HomeActivity and closes itself. The delayed jump is posted on a
 * Handler created during onCreate, while onResume and onPause report the screen to Baidu
 * statistics and onResume records it as the current activity.
 */
package com.dravevel.android.travel.jiuzhaigou.splashyk;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.mobstat.StatService;
import com.dravevel.android.helps_gdmap.HelpMaps;
import com.dravevel.android.travel.jiuzhaigou.HomeActivity;
import com.dravevel.android.travel.jiuzhaigou.R;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

public class Splashyk_Activity extends BaseActivity {
	/**
	 * The class's full name, used as this screen's key for the socket counter and the
	 * current-activity marker.
	 */
	private String AID = "com.dravevel.android.travel.jiuzhaigou.splashyk.Splashyk_Activity";
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashyk_activity);
		HelpMaps.setlntlat("", null);
		InitMainApplication.STATICMAP.put("Z_IS_OLDDIALOG_TYPE", true);//旧版本提示风格
		doInit();
	}
	protected void onResume() {
		super.onResume();
		PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
		InitMainApplication.nowactivity = AID;
		StatService.onResume(Splashyk_Activity.this);//百度数据统计
	} 

	protected void onPause() {
		super.onPause();
	    StatService.onPause(Splashyk_Activity.this);//百度数据统计
	}
	protected void onDestroy() {
		super.onDestroy();
		// doInit always runs in onCreate, so handler is set here; a null token removes every
		// pending callback and message it holds.
		handler.removeCallbacksAndMessages(null);
	}
	/**
	 *  延迟
	 * */
	private void doInit() {
		handler = new Handler();
		// Runs once, 2000 ms (2 s) after onCreate, even if the splash is no longer in front, unless
		// the splash was destroyed first (onDestroy removes it).
		handler.postDelayed(new Runnable() {
			public void run() {
				PhoneUtils.hrefActivity(Splashyk_Activity.this,new HomeActivity(),0);
				// Finishing removes the splash from the back stack, so Back cannot return to it.
				Splashyk_Activity.this.finish();
			}
		}, 2000);
	}
}
