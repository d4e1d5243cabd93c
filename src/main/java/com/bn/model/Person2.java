package com.bn.model;

public class Person2 {

	private String kddh;
	private String kddh1;
	private String kddh2;
	
	//通过get,set方式进行赋值
	public void setAddress(String kddh)
	{
		this.kddh=kddh;
	}
	public String getAddress()
	{
		return kddh;
	}
	public void setAddress1(String kddh1)
	{
		this.kddh1=kddh1;
	}
	public String getAddress1()
	{
		return kddh1;
	}
	public void setAddress2(String kddh2)
	{
		this.kddh2=kddh2;
	}
	public String getAddress2()
	{
		return kddh2;
	}
}
