package com.huawei.agconnect.auth.internal.util;

import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.huawei.agconnect.api.AGConnectApi;
import com.huawei.agconnect.auth.api.AuthApi;

import java.util.List;
import java.util.Locale;

/**
 * Account format utils.
 */
public class AuthUtils {
    /**
     * Finds the registered AuthApi component for a provider.
     *
     * @param providerId provider id
     * @return AuthApi, or null if none matches
     */
    public static AuthApi findAuthApi(int providerId) {
        // Returns the first matching component, so with duplicate provider ids the order of keys
        // decides.
        List<String> all = AGConnectApi.getInstance().getComponents(AuthApi.class);
        for (String key : all) {
            AuthApi api = AGConnectApi.getInstance().getObject(AuthApi.class, key);
            if (api != null && api.providerId() == providerId) {
                return api;
            }
        }
        return null;
    }

    /**
     * Prefixes the country code with '+' if needed and joins it to the account
     *
     * @param countryCode countryCode
     * @param account     account
     * @return formatted account
     */
    public static String formatAccount(String countryCode, String account) {
        // A null country code is left as is and joined as the text "null".
        if (countryCode != null && !countryCode.startsWith("+")) {
            countryCode = "+" + countryCode;
        }
        return countryCode + "-" + account;
    }

    /**
     * Returns language_country, falling back to the default locale when no country is set
     *
     * @param locale Locale
     * @return locale
     */
    public static String getLocaleTag(Locale locale) {
        // A locale with no country is replaced wholesale, so its language is dropped too.
        if (locale == null || TextUtils.isEmpty(locale.getCountry())) {
            // API 24 and up use the first entry of the user's locale list.
            if (Build.VERSION.SDK_INT >= 24) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
        }
        // For example, English in the US gives "en_US".
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
