/*
 * Declares an empty public class with no fields or methods.
 */
package com.cn.sollaza.zhanshi;

public class shiyan {}
