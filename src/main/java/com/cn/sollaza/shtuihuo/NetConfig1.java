/*
 * Holds server address constants: IP joins IP_A and IP_B, and TOUPLOADVIDEO is the upload
 * endpoint.
 */
package com.cn.sollaza.shtuihuo;

//服务器设置
public class NetConfig1 {
	private static final String IP_A = "192.168.43.14";// 更换地址：改变这里面ip
	public static final String IP_B = ":8080/02SDD";
	public static final String IP = IP_A + IP_B;// 拼接地址
	public static final String TOUPLOADVIDEO = "http://www.upload.example/VideoServer/shthServlet";//上传

	
}
