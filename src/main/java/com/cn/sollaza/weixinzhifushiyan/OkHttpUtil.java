package com.cn.sollaza.weixinzhifushiyan;

import com.cn.sollaza.xbgw.Constant;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Login and register POSTs of the weixinzhifushiyan experiment; the callback runs off the main
 * thread. Every URL goes through Constant.httpUrl, so the server setting points it elsewhere.
 */
public class OkHttpUtil {
    /**
     * Kept as written; Constant.httpUrl maps them to the configured server each time a request is
     * built.
     */
    public static final String LOGIN_URL = "http://www.server.example/XBGWServer/v1/user/login.do";
    public static final String REGISTER_URL = "http://www.server.example/XBGWServer/v1/user/register.do";

    public static void loginWithOkHttp(String account, String password, Callback callback) {
        post(LOGIN_URL, account, password, callback);
    }

    public static void registerWithOkHttp(String account, String password, Callback callback) {
        post(REGISTER_URL, account, password, callback);
    }

    private static void post(String address, String account, String password, Callback callback) {
        // A new client for every call.
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("account", account)
                .add("password", password)
                .build();
        Request request = new Request.Builder().url(Constant.httpUrl(address)).post(requestBody).build();
        // Returns at once. The callback runs on an OkHttp worker thread, so UI work must be handed
        // to the main thread.
        okHttpClient.newCall(request).enqueue(callback);
    }
}
