/*
 * Serializable holder for a list of pcorder; the list starts null and is stored and returned as
 * given.
 */
package com.bn.dingdanobj;

import java.io.Serializable;
import java.util.List;

public class pcorderlist implements Serializable {

	private List<pcorder> list;

	public List<pcorder> getList() {
		return list;
	}

	public void setList(List<pcorder> list) {
		this.list = list;
	}
	
}
