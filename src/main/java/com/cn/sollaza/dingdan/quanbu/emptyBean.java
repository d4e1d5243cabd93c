/*
 * Class with no fields or methods, so its instances carry no data.
 */
package com.cn.sollaza.dingdan.quanbu;

public class emptyBean {
}
