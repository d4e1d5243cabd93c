package com.cn.sollaza.xbgw;

/**
 * The app's Application (registered in the manifest). It is spzhanshi.BaseApplication under the
 * package the screens import, so both getContext() calls answer with the one application context.
 */
public class BaseApplication extends com.cn.sollaza.spzhanshi.BaseApplication {
}
