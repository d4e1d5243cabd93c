/*
 * Serializable holder for one video address, filled by getshipin and read when a tile is tapped.
 */
package com.cn.sollaza.spzhanshi;

import java.io.Serializable;

/**
 * 视频bean
 *
 */
public class VideoVo implements Serializable {
    private  String v_url;

	public String getV_url() {
		return v_url;
	}

	public void setV_url(String v_url) {
		this.v_url = v_url;
	}

  
}
