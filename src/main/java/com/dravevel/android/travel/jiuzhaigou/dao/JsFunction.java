/*
 * Exposes openWeb to page scripts; it starts WebActivity with the given URL and title as extras.
 */
package com.dravevel.android.travel.jiuzhaigou.dao;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.dravevel.ylh.frame.WebActivity;

import z.com.systemutils.InitMainApplication;

/**
 * 网页的 "project" 接口：网页中的链接在 WebActivity 中打开。
 */
public class JsFunction {
    @JavascriptInterface
    public void openWeb(String url, String title) {
        Intent intent = new Intent(InitMainApplication.getContext(), WebActivity.class);
        intent.putExtra("htmlUrl", url);
        intent.putExtra("title", title);
        // The Intent is started from the application context rather than an Activity, which
        // Android allows only with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        InitMainApplication.getContext().startActivity(intent);
    }
}
