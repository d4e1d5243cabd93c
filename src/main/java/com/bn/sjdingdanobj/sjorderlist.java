/*
 * Serializable holder for a list of sjorder; the list starts null and is stored and returned as
 * given.
 */
package com.bn.sjdingdanobj;

import java.io.Serializable;
import java.util.List;

public class sjorderlist implements Serializable { 

	private List<sjorder> list;
	


	public List<sjorder> getList() {
		return list;
	}

	public void setList(List<sjorder> list) {
		this.list = list;
	}
	
}
