/*
 * Integer codes used as Message.what values between background work and handlers, mostly in
 * request/result or success/failure pairs. A handler switches on these numbers, so any two
 * constants used as cases in one switch must have different values, or the switch will not
 * compile.
 */
package com.cn.sollaza.xbgw;

public class ResetPassWordConstant {
    //1. 请求账号
    public static final int RESET_PASSWORD_MESSAGE = 0;

    //2.请求成功
    public static final int RESET_PASSWORD_SUCCESS = 1;
    public static final int RESET_ZHUXIAO_ZHANGHAO= 68;

    public static final int RESET_ZHUXIAO_ZHANGHAO1= 69;
    //3.请求短信
    public static final int RESET_PASSWORD_MESSAGE1 = 11;
    public static final int RESET_PASSWORD_SUCCESS1 = 12;

    //4.请求密码, 并且提交业务逻辑
    public static final int RESET_PASSWORD_MESSAGE2 = 10;
    public static final int RESET_PASSWORD_SUCCESS2 = 15;
    //5.请求账号密码及初始化个人信息
    public static final int RESET_PASSWORD_MESSAGE3 = 9;
    public static final int RESET_PASSWORD_SUCCESS3 = 16;


    //6.请求商品数据
    public static final int RESET_PASSWORD_MESSAGE4 = 8;
    public static final int RESET_PASSWORD_SUCCESS4 = 17;


    //请求广告语的时候的标志
    public static final int REQUESTCODE3 = 1;
    public static final int REQUESTCODE4 = 18;

    public static final int RESET_PASSWORD_MESSAGE15 = 20;
    public static final int RESET_PASSWORD_SUCCESS15 = 19;
    //7.请求的时候使用的常量
public static final int YIJING_DENGLU_CHENGGONG  = 21;
    public static final int MEIYOU_DENGLU_CHENGGONG  = 22;


public static final int SHANCHU_DIZHI_CHENGGONG  = 23;
    public static final int SHANCHU_DIZHI_SHIBAI  = 24;

 public static final int GENGXIN_DIZHI_CHENGGONG  = 25;
    public static final int GENGXIN_DIZHI_SHIBAI  = 26;

    public static final int YOU_DIZHI  = 27;

    public static final int MEIYOU_DIZHI  = 28;

    public static final int GENGXIN_DINGDAN_CHENGGONG  = 29;
    public static final int GENGXIN_DINGDAN_SHIBAI  = 30;


public static final int SHOUJI_MEIYOU_ZHUCE = 39;
public static final int  SHOUJI_YIJING_ZHUCE = 40;
    public static final int ZHUCE_CHENGGONG = 41;
public static final int SHEZHI_XINGMIMA_CHENGGONG = 42;
    public static final int MEIYOU_SHANGPIN = 55;
    public static final int YIJING_YOU_SHANGPIN = 56;

    public static final int GG_DD_ZHUANGTAICHENGGONG = 81;
    public static final int GG_DD_ZHUANGTAISHIBAI = 82;
    /**
     * In this pair the success code (88) is the larger one, unlike the other success/failure
     * pairs, where success has the smaller number.
     */
    public static final int HD_JF_CHENGGONG = 88;
    public static final int HD_JF_SHIBAI = 87;
    public static final int GENGXIN_YQM_CHENGGONG = 85;
    public static final int GENGXIN_YQM_SHIBAI = 86;

}
