package com.cn.sollaza.dingdan.quanbu;

import com.bn.model.OrderProductInfo;

/**
 * 每个订单内部显示的图文信息
 */

public class OrderBean extends OrderProductInfo{
}
