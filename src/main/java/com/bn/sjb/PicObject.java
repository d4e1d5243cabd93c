package com.bn.sjb;

/**
 * A picture as the server sends it: its bytes, its caption and its type ("0" list picture, "1" detail).
 */
public class PicObject {
	public byte[] pic;
	public String picMs;
	/**
	 * Picture type: 0 for a list picture, 1 for a detail picture.
	 */
	public int picLx;
}
