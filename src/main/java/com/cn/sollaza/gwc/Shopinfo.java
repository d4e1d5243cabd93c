/*
 * Holds one item record with icon, info and spgs strings, a double price, an int count and an
 * isCheck flag; the fields are public and most also have lowercase getters and setters.
 */
package com.cn.sollaza.gwc;

public class Shopinfo {
	public String icon;
	public String info;
	public String spgs;
	public double price;
	public int count;
	/**
	 * isCheck has no accessor and neither constructor sets it, so it starts false.
	 */
	public boolean isCheck;

	public Shopinfo() {

	}

	public Shopinfo(String icon, String info, String spgs, double price, int count) {
		this.icon = icon;
		this.info = info;
		this.spgs = spgs;
		this.price = price;
		this.count = count;
	}

	public String geticon() {
		return icon;
	}

	public void seticon(String icon) {
		this.icon = icon;
	}

	public String getinfo() {
		return info;
	}

	public void setinfo(String info) {
		this.info = info;
	}

	public String getspgs() {
		return spgs;
	}

	public void setspgs(String spgs) {
		this.spgs = spgs;
	}

	public double getprice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getcount() {
		return count;
	}

	public void setcount(int count) {
		this.count = count;
	}
}
