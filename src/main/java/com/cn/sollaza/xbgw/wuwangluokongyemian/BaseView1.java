/*
 * Contract for screens that show and hide loading, network-error and empty-data states, the last
 * two with a retry or refresh listener, plus error messages.
 */
package com.cn.sollaza.xbgw.wuwangluokongyemian;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

public interface BaseView1 {
    void showErrorMsg(String msg);//显示错误信息
    void showNetError(View.OnClickListener onClickListener);//显示网络错误
    void dimissNetError();
    void showLoading();
    void dismissLoading();
    void showEmpty(SwipeRefreshLayout.OnRefreshListener refreshListener);//显示空数据页面
    void dimissEmpty();

}
