/*
 * Fills sign-in and link requests with provider id 12 and the token exactly as given. It also adds
 * a JSON extraData string with the inherited password and verification code.
 */
package com.huawei.agconnect.auth.internal.provider;

import android.util.Log;

import com.huawei.agconnect.auth.internal.server.request.LinkRequest;
import com.huawei.agconnect.auth.internal.server.request.SignInRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Auth provider that sends a token together with a password and a verification code.
 */
public class VerifyCodeProvider extends AuthProvider {
    private static final String TAG = VerifyCodeProvider.class.getSimpleName();
    private String token;

    public VerifyCodeProvider(String token, String password, String verifyCode) {
        this.token = token;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    /**
     * Logs a JSONException and still returns the serialised object, so extraData is never null. A
     * null password or verifyCode leaves that key out.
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
        mAuthRequest.setProvider(12);
        mAuthRequest.setToken(token);
        mAuthRequest.setExtraData(buildExtraData());
    }

    @Override
    public void fillRequest(LinkRequest request) {
        request.setProvider(12);
        request.setToken(token);
        request.setExtraData(buildExtraData());
    }

    /**
     * Returned unchanged, with no formatting applied.
     */
    public String getToken() {
        return token;
    }

    @Override
    public int getProvider() {
        return 12;
    }
}
