/*
 * Static helpers that enqueue OkHttp requests asynchronously. The given Callback therefore runs on
 * an OkHttp worker thread, and callers must post UI work back themselves. Each call builds a new
 * client, and each address passes through Constant.httpUrl first.
 */
package com.cn.sollaza.HttpUtils;

import com.cn.sollaza.xbgw.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {
    public static void sendHttpRequest(String address,Callback callback){
        // Timeouts: connect 10*60*1000 ms = 10 minutes, read and write 50 minutes each.
        OkHttpClient okHttpClient=new OkHttpClient.Builder()
                .connectTimeout(10*60*1000, TimeUnit.MILLISECONDS)  //设置连接超时
                .readTimeout(50*60*1000, TimeUnit.MILLISECONDS)  //设置读取超时
                .writeTimeout(50*60*1000,TimeUnit.MILLISECONDS)
                .build();
        Request request=new Request.Builder()
                .url(Constant.httpUrl(address))
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }
    public static final MediaType JSON=MediaType.parse("application/json; charset=utf-8");
    /**
     * Sends a form-encoded POST with fields loginName and loginPassword, using OkHttpClient's
     * default timeouts.
     */
    public static void sendHttpRequestPoststring(String address,String loginName,String loginPassword,Callback callback){
        OkHttpClient okHttpClient=new OkHttpClient();
        RequestBody requestBody=new FormBody.Builder()
                .add("loginName",loginName)
                .add("loginPassword",loginPassword)
                .build();
        Request request=new Request.Builder().url(Constant.httpUrl(address)).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

}
