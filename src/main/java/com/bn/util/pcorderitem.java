package com.bn.util;

import java.io.Serializable;

/**
 * One line of a pcorder, shaped like sjorderitem.
 */
public class pcorderitem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String order;
	private String product;
	private int buynum;

	public void setOrder(String order) {
		this.order = order;
	}
	public String getOrder() {
		return order;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public String getProduct() {
		return product;
	}
	public void setBuynum(int buynum) {
		this.buynum = buynum;
	}
	public int getBuynum() {
		return buynum;
	}
}
