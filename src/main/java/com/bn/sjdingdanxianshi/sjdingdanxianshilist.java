/*
 * Serializable holder whose list is typed to sjorder, not sjdingdanxianshi. The list starts null
 * and is stored and returned as given.
 */
package com.bn.sjdingdanxianshi;

import com.bn.sjdingdanobj.sjorder;

import java.io.Serializable;
import java.util.List;

public class sjdingdanxianshilist implements Serializable {

	private List<sjorder> list;

	public List<sjorder> getList() {
		return list;
	}

	public void setList(List<sjorder> list) {
		this.list = list;
	}
	
}
