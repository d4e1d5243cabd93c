/*
 * Serializable bean for one product line of an order, with product, spname, spprice, buynum and
 * order all stored and returned unchanged.
 */
package com.bn.model;

import java.io.Serializable;

public class OrderProductInfo implements Serializable{


	private String product;
	private String spname;
	/**
	 * This field has no access modifier, so other classes in com.bn.model can read or write it
	 * directly. Through its accessors it appears as price.
	 */
	double spprice;
	private int buynum;
	private String order;
	
	public int getBuynum() {
		return buynum;
	}
	public void setBuynum(int buynum) {
		this.buynum = buynum;
	}
	public String getProduct() {
		return product;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public String getSpname() {
		return spname;
	}
	public void setSpname(String spname) {
		this.spname = spname;
	}
	public double getPrice() {
		return spprice;
	}
	public void setPrice(double spprice) {
		this.spprice = spprice;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	

	
	
}
