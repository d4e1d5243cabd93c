package com.bn.sjutil;

import java.io.Serializable;

/**
 * One line of a phone order (sjorder): the order number, the product id and how many were bought.
 */
public class sjorderitem implements Serializable {
	/**
	 * Kept fixed so that items serialized earlier still deserialize after fields are added.
	 */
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
