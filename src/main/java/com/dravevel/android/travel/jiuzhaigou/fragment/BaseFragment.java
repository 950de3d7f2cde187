/*
 * Base for fragments: the layout from getLayoutId is inflated and its root view is passed to
 * prepare before being returned. Subclasses that call setTipView share the handling of two tip
 * views: tapping the no-data tip calls getDataAndShow(true), and tapping the no-network tip calls
 * PhoneUtils.href2Setting.
 */
package com.dravevel.android.travel.jiuzhaigou.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravevel.android.travel.jiuzhaigou.R;

import z.com.systemutils.PhoneUtils;

/**
 * Fragment 基类：填充 getLayoutId() 的布局后交给 prepare；setTipView 让无数据提示重新加载、无网络提示打开网络设置。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Resources mResources;

    public abstract int getLayoutId();

    protected abstract void prepare(View v);

    protected abstract void getDataAndShow(boolean isRefreash);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before prepare runs, so subclasses can use mResources inside prepare.
        mResources = getResources();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(getLayoutId(), container, false);
        prepare(v);
        return v;
    }

    /**
     * The view must contain both ll_tip_no_data and ll_tip_no_network; if either is absent,
     * findViewById returns null and the call throws NullPointerException.
     */
    protected void setTipView(View v) {
        v.findViewById(R.id.ll_tip_no_data).setOnClickListener(this);
        v.findViewById(R.id.ll_tip_no_network).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view registered with this listener does nothing here unless a subclass
        // overrides onClick.
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                getDataAndShow(true);
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
            default:
                break;
        }
    }
}
