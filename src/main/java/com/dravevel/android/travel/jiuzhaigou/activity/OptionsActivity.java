/*
 * Hosts a ViewPager whose tabs depend on the "type" extra: 1 shows two survey pages, 3 shows
 * phone-number and alarm pages, and any other value adds no tabs. initView must run before
 * initPager, because it fills rbList with the radio buttons that TabsAdapter receives along with
 * the pager. A search button swaps the title between the radio tabs and a search field, and
 * closing the field broadcasts an empty search.
 */
package com.dravevel.android.travel.jiuzhaigou.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.dravevel.ylh.broad.SendBroad;

import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.dao.TabsAdapter;
import com.dravevel.android.travel.jiuzhaigou.fragment.PoliceFragment;
import com.dravevel.android.travel.jiuzhaigou.fragment.SurveyFragment;
import com.dravevel.android.travel.jiuzhaigou.fragment.TelsFragment;

import java.util.ArrayList;

import z.com.systemutils.BaseActivityFragmentBase;
import z.com.systemutils.HelpUtils;

public class OptionsActivity extends BaseActivityFragmentBase implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Screen kind from the intent's "type" extra, 1 when the extra is absent.
	 */
	private int mType;
	private String strSearch;
	private ViewPager viewPager;
	private ArrayList<RadioButton> rbList = new ArrayList<RadioButton>();
	private RadioGroup mRadioGroup;
	private Button btnSearch;
	private RadioButton rbLeft, rbMiddle, rbRight;
	private LinearLayout llSearch, llNoData, llNoNetwork;
	private AutoCompleteTextView actvSearch;
	/**
	 * True while the search field replaces the radio tabs.
	 */
	private boolean state = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);
		mType = getIntent().getIntExtra("type", 1);
		initView();
		initPager();
	}

	public void initPager() {
		TabsAdapter mTabsAdapter = new TabsAdapter(this, viewPager, rbList);
		Bundle main1 = null;
		switch (mType) {
		case 1:
			// Each tab gets its own Bundle, and its "type" value matches the tag set on the
			// matching radio button in initView.
			main1 = new Bundle();
			main1.putString("type", "city");
			mTabsAdapter.addTab(SurveyFragment.class, main1);
			main1 = new Bundle();
			main1.putString("type", "town");
			mTabsAdapter.addTab(SurveyFragment.class, main1);
			break;
		case 3: // 常用电话
			// The type 3 pages get empty argument bundles.
			mTabsAdapter.addTab(TelsFragment.class, new Bundle());
			mTabsAdapter.addTab(PoliceFragment.class, new Bundle());
			break;
		default:
			break;
		}
	}

	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.vp_options);
		btnSearch = (Button) findViewById(R.id.title_btn_search);
		rbLeft = (RadioButton) findViewById(R.id.title_rb_left);
		rbMiddle = (RadioButton) findViewById(R.id.title_rb_middle);
		rbRight = (RadioButton) findViewById(R.id.title_rb_right);
		mRadioGroup = (RadioGroup) findViewById(R.id.title_rg);
		llSearch = (LinearLayout) findViewById(R.id.title_ll_search);
		actvSearch = (AutoCompleteTextView) findViewById(R.id.title_actv_search);
		// Keeps two pages besides the current one alive; type 3 lowers this to one below.
		viewPager.setOffscreenPageLimit(2);
		switch (mType) {
		case 1:
			// Only the left and right buttons join rbList, in tab order, and the middle one is
			// hidden, so the list lines up with the two tabs added in initPager.
			rbList.add(rbLeft);
			rbList.add(rbRight);
			rbMiddle.setVisibility(View.GONE);
			rbLeft.setText("九寨概况");
			rbRight.setText("民风民俗");
			rbLeft.setTag("city");
			rbRight.setTag("town");
			break;
		case 3: // 常用电话
			rbList.add(rbLeft);
			rbList.add(rbRight);
			viewPager.setOffscreenPageLimit(1);
			rbMiddle.setVisibility(View.GONE);
			rbLeft.setText("咨询电话");
			rbRight.setText("一键报警");
			rbLeft.setTag("tel");
			rbRight.setTag("police");
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_search:
			if (!state) {
				mRadioGroup.setVisibility(View.GONE);
				llSearch.setVisibility(View.VISIBLE);
				state = true;
			} else {
				// Closing search broadcasts an empty keyword, then restores the tabs, clears the
				// field and hides the keyboard.
				SendBroad.sendDoSearch(OptionsActivity.this, "");
				mRadioGroup.setVisibility(View.VISIBLE);
				llSearch.setVisibility(View.GONE);
				actvSearch.setText("");
				state = false;
				HelpUtils.hideInputBoard(v);
			}
			break;

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
}
