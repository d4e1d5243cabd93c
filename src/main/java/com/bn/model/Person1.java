/*
 * Holds two address strings, address and address1. Each is null until its setter runs and is
 * returned exactly as stored.
 */
package com.bn.model;

public class Person1 {

	private String address;
	private String address1;
	
	
	//通过get,set方式进行赋值
	public void setAddress(String address)
	{
		this.address=address;
	}
	public String getAddress()
	{
		return address;
	}
	public void setAddress1(String address1)
	{
		this.address1=address1;
	}
	public String getAddress1()
	{
		return address1;
	}
}
