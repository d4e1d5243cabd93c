package com.cn.sollaza.tijiaodingdan;

import com.cn.sollaza.shouye.shangpinEntity;

/**
 * 商品实体：the product model under the name the order screens use; it is shouye.shangpinEntity.
 */
public class GoodsEntity extends shangpinEntity {
}
