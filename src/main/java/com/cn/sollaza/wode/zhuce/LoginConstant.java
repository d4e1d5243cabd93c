/*
 * Integer ids for a login error dialog and three login message kinds; the dialog id and the first
 * message id are both 0.
 */
package com.cn.sollaza.wode.zhuce;

public class LoginConstant {
    //对话框id
    public static final int OPEN_AUTHERROR_DIALOG_ID = 0;
    //消息对象id
    public static final int SHOW_AUTH_TOST_MESSAGE = 0;
    public static final int SHOW_AUTH_ERROR_MESSAGE = 1;
    public static final int LOGIN_SUCCESS = 2;
}
