/*
 * Contract for one part of an order row: implementers supply a layout, build its view, and report
 * clickability.
 */
package com.cn.sollaza.dingdan.quanbu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 用于容纳订单的不同部分
 *
 * 写一个接口,各个不同的订单内容都重写方法,显示不同的布局
 */

public interface OrderContent {
    //抽象方法
    int getLayout();
    View getView(Context context, View view, LayoutInflater inflater);
    boolean isClickAble();

}
