/*
 * Declares the callbacks a screen implements so shared logic can show or hide loading, error
 * messages, empty and network-failure states, passing retry listeners.
 */
package com.cn.sollaza.kongshujucuowu;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

public interface BaseView {
    public void showLoading();
    public void dismissLoading();
    public void showErrorMsg(String message);
    public void showEmpty(SwipeRefreshLayout.OnRefreshListener onClickListener);
    public void showNetError(View.OnClickListener onClickListener);
    public void dimissEmpty();
    public void dimissNetError();
}
