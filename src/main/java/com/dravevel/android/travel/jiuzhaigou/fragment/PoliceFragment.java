/*
 * Shows the last known address from the map helper beside a rotating image, and lets the user send
 * an emergency report by tapping the call area. prepare finds the views, starts the animation and
 * reads the cached address and coordinates once. A tap opens an input dialog whose callback checks
 * the phone number before handing it to RequestData with the current coordinates. getDataAndShow
 * is empty, so nothing is loaded here beyond what prepare reads.
 */
package com.dravevel.android.travel.jiuzhaigou.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.helps_gdmap.HelpMaps;
import com.dravevel.android.travel.jiuzhaigou.R;
import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;

import z.com.basic.RegexUtils;
import z.com.basic.ShowToast;
import z.com.basic.ZAnimation;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

/**
 * 一键报警fragment
 */
public class PoliceFragment extends BaseFragment {


    private TextView tvLocateInfo;
    private ImageView ibAnim;
    private FrameLayout flCall;
    private LinearLayout llPolice;
    private String strAddr;
    private String strLatLng;

    @Override
    protected void prepare(View v) {
        ibAnim = (ImageView) v.findViewById(R.id.fragment_police_ib_anim);

        // Starts as soon as the view is found; nothing in this class stops it.
        ZAnimation.setRotateForeverAnima(ibAnim, 360.f, 600L);

        tvLocateInfo = (TextView) v.findViewById(R.id.fragment_police_tv_locate);

        flCall = (FrameLayout) v.findViewById(R.id.fragment_police_fl);
        // Passing the fragment itself routes taps to onClick, which dispatches on the view id.
        flCall.setOnClickListener(this);
        strAddr = HelpMaps.getLastPahtname();
        strLatLng = HelpMaps.getLastlatlng();

        //判断当前gps是否打开,若打开显示当前地址给用户看,  若关闭提示用户
        if (HelpUtils.isnotNull(strAddr)
                && HelpUtils.isnotNull(strLatLng)
                && !strLatLng.equals("0.0,0.0")) {
            // The address shows only when both cached values are non-empty and the coordinates are
            // not "0.0,0.0". For example, an address paired with "0.0,0.0" still gets the open-GPS
            // prompt.
            tvLocateInfo.setText(strAddr);
        } else {
            tvLocateInfo.setText(mResources.getString(R.string.open_gps));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_police;
    }

    @Override
    protected void getDataAndShow(boolean isRefreash) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_police_fl:
                // The dialog hands the entered text to success; nothing is sent until the user
                // confirms there.
                ShowDialog.showEditDialog("操作提示",
                        "请输入您的联系方式", "请输入11位有效手机号", new CompleteFuncData() {
                    @Override
                    public void success(String result) {
                        //验证电话号码是否符合
                        boolean checkMobile = RegexUtils.checkMobile(result);

                        if (checkMobile) {
                            // The coordinates are read again on sending, so a fix that came after
                            // prepare is sent. They can be empty or "0.0,0.0".
                            RequestData.commitEmergencyData(getActivity(), result, HelpMaps.getLastlatlng());
                        } else {
                            // An invalid number only raises this toast, so another tap on the call
                            // area is needed to retry.
                            ShowToast.showText("请输入11位正确有效的手机号！");
                        }
                    }
                });

                break;

            default:
                break;
        }
    }

}
