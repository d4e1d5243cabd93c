/*
 * Holds three address strings, address, address1 and address2, each with its own setter and
 * getter. Any value that has not been set stays null, and each value is returned exactly as
 * stored.
 */
package com.bn.model;

public class Person2 {

	private String address;
	private String address1;
	private String address2;
	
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
	public void setAddress2(String address2)
	{
		this.address2=address2;
	}
	public String getAddress2()
	{
		return address2;
	}
}
