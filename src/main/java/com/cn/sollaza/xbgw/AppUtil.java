package com.cn.sollaza.xbgw;

import android.content.Context;

import java.util.Locale;

/**
 * Facts about the device the app runs on.
 */
public class AppUtil {

    //当前系统语言，如"zh-CN"
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // E.g. "en-US". When no country is set the result ends with '-', as in "zh-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
