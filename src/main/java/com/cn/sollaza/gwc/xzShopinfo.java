/*
 * Plain holder for one selected item: icon key, description, a related code, quantity and unit
 * price. Each value is exposed as a public field and through a get/set pair, and the order adapter
 * reads count and price straight from the fields.
 */
package com.cn.sollaza.gwc;

/**
 * 选择商品
 *
 */
public class xzShopinfo {


    public String icon; // 图标
    public String info; // 简介
    public String spgs; // 相关编号
    public int count; // 商品数量
    public double price; // 商品价格

    // 无参数的构造函数
    public xzShopinfo() {
    }

    /**
     * Price comes before count here, the reverse of the field order, so callers must pass them in
     * this order.
     */
    public xzShopinfo(String icon, String info, String spgs, double price,
                       int count) {
        this.icon = icon;
        this.info = info;
        this.spgs = spgs;
        this.price = price;
        this.count = count;

    }

    // icon方法
    public String geticon() {
        return icon;
    }

    public void seticon(String icon) {
        this.icon = icon;
    }

    // info方法
    public String getinfo() {
        return info;
    }

    public void setinfo(String info) {
        this.info = info;
    }

    // spgs方法
    public String getspgs() {
        return spgs;
    }

    public void setspgs(String spgs) {
        this.spgs = spgs;
    }

    // price方法
    public double getprice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    // count方法
    public int getcount() {
        return count;
    }

    public void setcount(int count) {
        this.count = count;
    }
}
