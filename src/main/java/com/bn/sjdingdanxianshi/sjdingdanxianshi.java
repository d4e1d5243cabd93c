/*
 * Holds one order for display, with the same header, receiver, user and status fields as sjorder.
 * Its item list holds OrderProductInfo entries, while the single extra item is still an
 * sjorderitem. Every member is a plain setter or getter that stores or returns its field
 * unchanged, with no checks or derived values.
 */
package com.bn.sjdingdanxianshi;

import com.bn.model.OrderProductInfo;
import com.bn.sjutil.sjorderitem;

import java.io.Serializable;
import java.sql.Date;
import java.util.List;

/**
 * Writing an instance out needs the runtime value of every field to be serializable, including
 * each OrderProductInfo in the list and the sjorderitem reference.
 */
public class sjdingdanxianshi implements Serializable {
	/**
	 * Keep this value fixed while the stored form stays compatible, because changing it makes
	 * earlier serialized instances fail to read back.
	 */
	private static final long serialVersionUID = -8219572639138340224L;
	
	/**
	 * This is java.sql.Date, and it stays null until setOrderTime runs. The numeric fields default
	 * to 0 until they are set.
	 */
	private Date ordertime;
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
	 * Starts null; the setter stores the caller's list itself and the getter returns that same
	 * reference, so later changes made through either side are visible here.
	 */
	private List<OrderProductInfo> dingdanitemlist;	
	/**
	 * Public, so code can assign it directly without going through setOrderItem. Its type differs
	 * from the element type of the list above.
	 */
	public sjorderitem orderitem;
	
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
	//订单商品列表
	public List<OrderProductInfo> getOrderitemList() {
		return dingdanitemlist;
	}
	public void setOrderitemList(List<OrderProductInfo> orderitemlist) {
		this.dingdanitemlist = orderitemlist;
	}
	//时间
	public Date getOrderTime() {
		return ordertime;
		
	}
	public void setOrderTime(Date orderTime) {
		this.ordertime = orderTime;
	}

		public void setOrderItem(sjorderitem product)
	 {
	  this.orderitem = product;
	 }
	 
	 public sjorderitem getOrderItem()
	 {
	  return this.orderitem;
	 }
	
}
