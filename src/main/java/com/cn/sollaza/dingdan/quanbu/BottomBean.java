package com.cn.sollaza.dingdan.quanbu;

/**
 * 每个订单底部显示的信息
 */

public class BottomBean {
}
