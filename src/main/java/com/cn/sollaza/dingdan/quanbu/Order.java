package com.cn.sollaza.dingdan.quanbu;

/**
 * 每个订单,高度肯定是不一样的,这里定义一个实体来描述个这个变化
 *
 */
public class Order {
}
