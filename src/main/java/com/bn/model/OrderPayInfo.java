/*
 * Holds per-order payment figures: the spsl count, the spzongjia total, paystate, sffh, kddh and
 * an order time. Each is set and read through a plain setter and getter with no checks, and
 * nothing here computes the total from spsl.
 */
package com.bn.model;

import java.sql.Date;

public class OrderPayInfo {

	private Date ordertime;
	private int spsl;
	private double spzongjia;
	private int paystate;
	private int sffh;
	private String kddh;
	
	
	//获取、设置订单总金额
	public void setspzongjia(double zongjia)
	{
		this.spzongjia=zongjia;
	}
	public double getspzongjia()
	{
		return spzongjia;
	}
	//获取设置订单支付状态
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
	//获取订单商品总数量
	public void setspsl(int spsl)
	{
		this.spsl=spsl;
	}
	public int getspsl()
	{
		return spsl;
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
