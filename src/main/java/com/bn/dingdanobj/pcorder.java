/*
 * Holds one order as a mutable bean: id, ddhao, money, receiver name, address and phone, username,
 * paystate, sffh, kddh, an order time, a list of pcorderitem lines and one extra pcorderitem.
 * Every member is a plain setter or getter that stores or returns its field as given, with no
 * checks or derived values. Callers can therefore fill it in any order and read back exactly what
 * they set.
 */
package com.bn.dingdanobj;

import com.bn.util.pcorderitem;

import java.io.Serializable;
import java.sql.Date;
import java.util.List;

/**
 * Writing an instance out needs the runtime value of every field to be serializable, including the
 * list and both kinds of pcorderitem reference.
 */
public class pcorder implements Serializable {
	/**
	 * Keep this value fixed while the stored form stays compatible, because changing it makes
	 * earlier serialized orders fail to read back.
	 */
	private static final long serialVersionUID = -8219572639138340224L;
	
	/**
	 * This is java.sql.Date, not java.util.Date, and it stays null until setOrderTime runs.
	 */
	private Date ordertime;
	/**
	 * The int and double fields default to 0, so an unset id, money, paystate or sffh reads as 0
	 * rather than failing.
	 */
	private int id;
	private String ddhao;
	private double money;
	private String receiverName;
	private String receiverAddress;
	private String receiverPhone;
	private String username;
	private int paystate;
	private int sffh;
	private String kddh;
	/**
	 * Starts null; setOrderitemList stores the caller's list itself and getOrderitemList returns
	 * that same reference, so later changes made through either side show in this order.
	 */
	private List<pcorderitem> dingdanitemlist;	
	/**
	 * Public, so code can assign it directly without going through setOrderItem.
	 */
	public pcorderitem orderitem;
	
	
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
	//获取订单收货人
	public void setreceiverName(String receiverName){
		this.receiverName = receiverName;
	}
	public String getreceiverName(){
		return this.receiverName;
	}
	
	//获取设置订单收货地址
	public void setreceiverAddress(String receiverAddress)
	{
		this.receiverAddress = receiverAddress;
	}
	public String getreceiverAddress()
	{
		return this.receiverAddress;
	}
	//获取设置订单收货电话
	public void setreceiverPhone(String receiverPhone)
	{
		this.receiverPhone = receiverPhone;
	}
	public String getreceiverPhone()
	{
		return this.receiverPhone;
	}
	//获取订单用户信息
	public void setusername(String username){
		this.username = username;
	}
	public String getusername(){
		return this.username;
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
	//订单项列表
	public List<pcorderitem> getOrderitemList() {
		return dingdanitemlist;
	}
	public void setOrderitemList(List<pcorderitem> orderitemlist) {
		this.dingdanitemlist = orderitemlist;
	}
	//时间
	public Date getOrderTime() {
		return ordertime;
		
	}
	public void setOrderTime(Date orderTime) {
		this.ordertime = orderTime;
	}
	//订单项
	public void setOrderItem(pcorderitem product)
	 {
	  this.orderitem = product;
	 }
	 
	 public pcorderitem getOrderItem()
	 {
	  return this.orderitem;
	 }
	
}
