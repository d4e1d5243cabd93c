/*
 * Activity with account and password fields whose two buttons send login or registration requests
 * through OkHttpUtil with OkHttp callbacks. Both callbacks run off the main thread, read the
 * response body once, pull data.appid from the JSON, and switch to the UI thread with
 * runOnUiThread before showing toasts or starting an activity. Login keeps appid in a local
 * variable, while registration stores it in the appId field so the UI runnable can show it. A
 * registration body of exactly "true" opens zhifuyemian with a "login" extra, and any other body
 * is shown as a toast.
 */
package com.cn.sollaza.weixinzhifushiyan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.zhifu.zhifuyemian;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class weixinzhifushiyan extends Activity implements View.OnClickListener {
    private EditText accountText;
    private EditText passwordText;
    /**
     * Set only by the registration callback; it stays null until a registration response with
     * data.appid has been parsed.
     */
    String appId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhucehedenglu);
        accountText = (EditText) findViewById(R.id.account);
        passwordText = (EditText) findViewById(R.id.password);
        Button loginBtn = (Button) findViewById(R.id.login_btn);
        Button registerBtn = (Button) findViewById(R.id.register_btn);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Both buttons read the same two fields; only the clicked view id decides whether the text
        // goes to login or to registration.
        switch (v.getId()) {
            case R.id.login_btn:
                String account = accountText.getText().toString();
                String password = passwordText.getText().toString();
                loginWithOkHttp(account,password);
                break;
            case R.id.register_btn:
                String registerAccount = accountText.getText().toString();
                String registerPassword = passwordText.getText().toString();
                registerWithOkHttp(registerAccount,registerPassword);
                break;
            default:
                break;
        }
    }

    /**
     * Returns at once; the callback fires later on an OkHttp worker thread, so its code must not
     * touch views directly.
     */
    private void loginWithOkHttp(String account,String password) {
        OkHttpUtil.loginWithOkHttp(account, password, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("weixinzhifushiyan", "登陆请求失败");
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
               // Local that shadows the field, so a login never changes the appId field; it is
               // assigned once and can therefore be captured by the lambda below.
               String appId;
                try {
                    // string() consumes the body, so it is read only once here; a missing "data"
                    // object or "appid" key throws JSONException, and then no toast appears.
                    JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
                    appId = data.getString("appid");
                    runOnUiThread(() -> {
                    Toast.makeText(weixinzhifushiyan.this,"调起支付",Toast.LENGTH_SHORT).show();
                    Toast.makeText(weixinzhifushiyan.this,appId,Toast.LENGTH_SHORT).show();
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void registerWithOkHttp(String account,String password) {
        OkHttpUtil.registerWithOkHttp(account, password, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("MianActivity", "注册请求失败");
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body can be consumed only once, so it is kept in a final local that serves
                // both the JSON parse and the UI runnable.
                final String responseData = response.body().string();
                try {
                    JSONObject data = new JSONObject(responseData).getJSONObject("data");
                     // Writes the field that the runnable reads; if parsing fails it keeps its
                     // previous value, null on the first call.
                     appId = data.getString("appid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // JSON errors are only printed, so this UI step runs for every response that
                // arrives, whether or not appid was found.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success requires the whole body text to equal "true"; any other text,
                        // including a JSON object, goes to the else branch and is shown as is.
                        if(responseData.equals("true")){
                            Toast.makeText(weixinzhifushiyan.this,"注册成功",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(weixinzhifushiyan.this, zhifuyemian.class);
                            intent.putExtra("login", "注册成功");
                            startActivity(intent);
                        }else{
                            Toast.makeText(weixinzhifushiyan.this,responseData,Toast.LENGTH_SHORT).show();
                            Toast.makeText(weixinzhifushiyan.this,appId,Toast.LENGTH_SHORT).show();
                        }
                        }
                });
            }
        });
    }
}
