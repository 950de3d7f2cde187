/*
 * Decides which of three views is visible after a load: the content, the no-data tip or the
 * no-network tip.
 */
package com.dravevel.android.travel.jiuzhaigou.dao;

import android.view.View;

/**
 * 内容与提示的切换。
 */
public class Common {
    /**
     * code 1 显示内容，2 显示无网络提示，3 显示无数据提示；hasData 为 true 时保留已显示的内容。
     */
    public static void showTip(View noData, View noNetwork, View content, boolean hasData, int code) {
        // Content already on screen wins over any error, so hasData true with code 2 keeps the
        // content and hides both tips; with no data, a code other than 1, 2 or 3 hides all three
        // views.
        boolean showContent = code == 1 || hasData;
        content.setVisibility(showContent ? View.VISIBLE : View.GONE);
        noData.setVisibility(!showContent && code == 3 ? View.VISIBLE : View.GONE);
        noNetwork.setVisibility(!showContent && code == 2 ? View.VISIBLE : View.GONE);
    }
}
