package com.cn.sollaza.Douyinzhanshi.widget;

import android.view.View;

/**
 * 页面滑动监听
 */

public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete(View root);

    /**
     * 释放视图
     */
    void onPageRelease(boolean isNext, int position, View root);

    /**
     * 选中视图
     */
    void onPageSelected(int position, boolean isBottom, View root);
}
