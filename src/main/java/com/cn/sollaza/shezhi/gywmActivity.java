/*
 * Builds a WebView in code, adds it to a container and loads a remote page into it, then detaches
 * and destroys the view when the activity ends.
 */
package com.cn.sollaza.shezhi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.cn.sollaza.xbgw.AppUtil;
import com.cn.sollaza.xbgw.Constant;
import com.cn.sollaza.xbgw.R;

public class gywmActivity extends Activity {
    private final String LANGUAGE_CN = "zh-CN";
    // 日志TAG
    private static final String TAG = gywmActivity.class.getSimpleName();
    private FrameLayout web_view_container;
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gy);
        initView();
    }

    private void initView() {

        web_view_container = (FrameLayout) findViewById(R.id.web_view_container);
        // The view is built from the application context instead of the activity, so it holds no
        // reference to this activity; onDestroy must still remove and destroy it.
        web_view = new WebView(getApplicationContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        web_view.setLayoutParams(params);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // external browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view_container.addView(web_view);
// 获取当前系统语言

        String language = AppUtil.getLanguage(this);
        Log.i(TAG, "当前语言：" + language);
        // Both branches pass the same address through Constant.httpUrl, so the language currently
        // affects only the log line.
        if (LANGUAGE_CN.equals(language)) {
            // 如果是CN，加载Web服务器的内容
            web_view.loadUrl(Constant.httpUrl("http://www.appserver.example/AppServer/gywm.html"));
        } else {
            // 其他语言同样加载Web服务器的内容
            web_view.loadUrl(Constant.httpUrl("http://www.appserver.example/AppServer/gywm.html"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The view is detached from the container first, so destroy() runs on a view that is no
        // longer in the hierarchy.
        web_view_container.removeAllViews();
        web_view.destroy();
    }
}
