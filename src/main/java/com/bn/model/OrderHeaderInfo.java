/*
 * Carries only the header fields of an order, with no receiver, user or item data: id, ddhao,
 * money, paystate, sffh, kddh and order time. Each setter stores its argument unchanged and each
 * getter returns it. Unlike pcorder, this class is not Serializable.
 */
package com.bn.model;

import java.sql.Date;

public class OrderHeaderInfo {

	private String ddhao;
	/**
	 * This is java.sql.Date and stays null until setOrderTime runs, while the numeric fields
	 * default to 0.
	 */
	private Date ordertime;
	private int id;
	private double money;
	private int paystate;
	private int sffh;
	private String kddh;
	
	//获取设置订单id
	public void setid(int id){
		this.id = id;
	}
	public int getid(){
		return this.id;
	}
	//获取设置订单编号
	public void setddhao(String ddhao){
		this.ddhao = ddhao;
	}
	public String getddhao(){
		return this.ddhao;
	}
	//获取订单金额
	public void setmoney(double money){
		this.money = money;
	}
	public double getmoney(){
		return this.money;
	}
	//获取订单支付状态
	public void setPaystate(int paystate){
		this.paystate = paystate;
	}
	public int getPaystate(){
		return this.paystate;
	}
	//获取快递发货状态
	public void setsffh(int sffh){
		this.sffh = sffh;
	}
	public int getsffh(){
		return this.sffh;
	}
	//获取设置发货单号
	public void setkddh(String kddh){
		this.kddh = kddh;
	}
	public String getkddh(){
		return this.kddh;
	}

	//时间
	public Date getOrderTime() {
		return ordertime;
		
	}
	public void setOrderTime(Date orderTime) {
		this.ordertime = orderTime;
	}
	
	
}
