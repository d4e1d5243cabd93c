package com.cn.sollaza.util;

import com.cn.sollaza.xbgw.Constant;

/**
 * PicUtils for the message pictures, which go into Constant.path1.
 */
public class PicUtils1 {

	/**
	 * Same overwrite and failure rules as PicUtils.save, in a different directory.
	 */
	public static void saveImage(byte[] pic, String fileName) {
		PicUtils.save(Constant.path1, pic, fileName);
	}
}
