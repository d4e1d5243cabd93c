/*
 * Holds a single address string, which is null until setAddress runs.
 */
package com.bn.model;

public class Person {

	private String address;
	
	public void setAddress(String address)
	{
		this.address=address;
	}
	public String getAddress()
	{
		return address;
	}
	
}
