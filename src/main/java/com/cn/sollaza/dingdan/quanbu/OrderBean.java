package com.cn.sollaza.dingdan.quanbu;

/**
 * 每个订单内部显示的图文信息
 */

public class OrderBean extends OrderGoods{
}
