/*
 * Activity with one button that asks a fixed server URL for WeChat payment parameters and hands
 * them to the WeChat SDK. On click the button is disabled, HttpUtils.sendHttpRequest runs the
 * request, and the OkHttp callback parses the body with json-lib, copies eight fields into a
 * PayReq and calls sendReq on the IWXAPI built in onCreate. The sendReq result is toasted and the
 * button re-enabled on the UI thread. A body that does not parse or lacks one of the fields also
 * re-enables it, without sending anything.
 */
package com.cn.sollaza.weixinzhifuspring;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.HttpUtils.HttpUtils;
import com.cn.sollaza.xbgw.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

public class weixinzhifusprings1 extends AppCompatActivity {
    private EditText ed_number, ed_pwd;
    String canshu1, path, canshu2, canshu3, canshu4, canshu5, canshu6, appId;
    private TextView tv_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);
        // The third argument false turns off the SDK's signature check; the handle is final so the
        // click callback can capture it.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        final Button button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so repeated taps cannot start overlapping payments;
                // onResponse turns it back on in both its success and error paths.
                button.setEnabled(false);
                // userId and totalFee are fixed query parameters, so every tap requests the same
                // order.
                path = "https://shop.example/server/v1/weixin/apppay.do?userId=18&totalFee=22";
                HttpUtils.sendHttpRequest(path, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("okhttpOnFailer", "连接失败");
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Runs on an OkHttp worker thread; the body is read once into a string so
                        // the catch block can still log it.
                        String responseData = response.body().string();
                        try {
                            // json-lib throws JSONException for text that is not a JSON object and
                            // for any of the eight keys that is absent, so either case leads to
                            // the catch block and no PayReq is sent.
                            net.sf.json.JSONObject jsonObject1 = net.sf.json.JSONObject.fromObject(responseData);
                            String appId = jsonObject1.getString("appid");
                            String partnerId = jsonObject1.getString("partnerid");
                            String prepayId = jsonObject1.getString("prepayid");
                            // The JSON key is "package" but the PayReq field is packageValue,
                            // because package is a Java keyword.
                            String packageValue = jsonObject1.getString("package");
                            String nonceStr = jsonObject1.getString("noncestr");
                            String timeStamp = jsonObject1.getString("timestamp");
                            String extData = jsonObject1.getString("extdata");
                            String sign = jsonObject1.getString("sign");
                            final PayReq req = new PayReq();
                            req.appId = appId;
                            req.partnerId = partnerId;
                            req.prepayId = prepayId;
                            req.packageValue = packageValue;
                            req.nonceStr = nonceStr;
                            req.timeStamp = timeStamp;
                            req.extData = extData;
                            req.sign = sign;
                            // Called from the worker thread; the boolean result is effectively
                            // final, so the UI lambda can capture it for the toast.
                            boolean b = wxapi.sendReq(req);
                            runOnUiThread(() -> {
                            Toast.makeText(weixinzhifusprings1.this, "调起支付结果:" + b, Toast.LENGTH_LONG).show();
                            button.setEnabled(true);
                            });
                        } catch (net.sf.json.JSONException e) {
                            // 回复不是支付参数（如服务器返回的错误）：不调起支付，按钮恢复可用
                            Log.e("okhttpOnFailer", "支付参数有误：" + responseData);
                            runOnUiThread(() -> button.setEnabled(true));
                        }
                    }
                });
            }
        });
    }
}
