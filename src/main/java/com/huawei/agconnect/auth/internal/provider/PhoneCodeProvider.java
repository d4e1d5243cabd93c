/*
 * Fills sign-in and link requests for a phone account. Each request gets provider id 11 and a
 * token that joins the country code and phone number. It also gets a JSON extraData string holding
 * the password and verification code inherited from AuthProvider.
 */
package com.huawei.agconnect.auth.internal.provider;

import android.util.Log;

import com.huawei.agconnect.auth.internal.server.request.LinkRequest;
import com.huawei.agconnect.auth.internal.server.request.SignInRequest;
import com.huawei.agconnect.auth.internal.util.AuthUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone auth provider; the token is the formatted country code and phone number.
 */
public class PhoneCodeProvider extends AuthProvider {
    private static final String TAG = PhoneCodeProvider.class.getSimpleName();
    private String countryCode;
    private String phone;

    public PhoneCodeProvider(String countryCode, String phone, String password, String verifyCode) {
        this.countryCode = countryCode;
        this.phone = phone;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    /**
     * A JSONException is logged and the partly built object is still serialised, so the result is
     * never null. A null password or verifyCode is simply absent from the JSON.
     */
    private String buildExtraData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("password", password);
            obj.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException when generateExtraData.");
        }
        return obj.toString();
    }

    @Override
    public void fillRequest(SignInRequest mAuthRequest) {
        mAuthRequest.setProvider(11);
        mAuthRequest.setToken(getToken());
        mAuthRequest.setExtraData(buildExtraData());
    }

    @Override
    public void fillRequest(LinkRequest request) {
        request.setProvider(11);
        request.setToken(getToken());
        request.setExtraData(buildExtraData());
    }

    /**
     * formatAccount adds a missing plus sign and joins with a hyphen. For example, ("44", "7000")
     * gives "+44-7000", and "+44" is kept as is. A null country code is concatenated as
     * "null-7000".
     */
    public String getToken() {
        return AuthUtils.formatAccount(countryCode, phone);
    }

    @Override
    public int getProvider() {
        return 11;
    }
}
