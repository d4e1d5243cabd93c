package com.bn.model;

/**
 * The address accessors read and write the field named kddh.
 */
public class Person {

	private String kddh;
	
	public void setAddress(String kddh)
	{
		this.kddh=kddh;
	}
	public String getAddress()
	{
		return kddh;
	}
	
}
