package com.cn.sollaza.xbgw.wxapi.util;

/**
 * 应用需要到http://open.weixin.qq.com申请appid 、商户号和key
 * 该类主要是保存微信appid和PARTNER_ID
 */
public class WeiXinConstants {

	//微信开放平台分配的应用ID
	public static final String APP_ID = "YOUR_WX_APP_ID";
	//微信分配的帐号id
	public static final String PARTNER_ID = "YOUR_PARTNER_ID";


	// 这里是固定的：
	public static final String PACKAGE_VALUE = "Sign=WXPay";
}
