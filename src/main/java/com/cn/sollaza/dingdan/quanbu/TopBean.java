package com.cn.sollaza.dingdan.quanbu;

/**
 * 每个订单头部显示的信息
 *
 *
 */

public class TopBean {
}
