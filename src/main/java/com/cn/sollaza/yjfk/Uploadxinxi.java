/*
 * Collects a feedback text and an optional contact from a logged-in user and sends them to the
 * server, then returns to the main screen. onCreate checks the stored user first and hands over to
 * the login prompt when there is none. The submit button checks the text, disables itself and
 * passes a filled Video to shangchuan, which posts it on OkHttp's background thread. The callbacks
 * hop back to the UI thread to toast, and either leave through onBackPressed on success or
 * re-enable the button on failure.
 */
package com.cn.sollaza.yjfk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.cn.sollaza.xbgw.Constant;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Feedback screen (意见反馈) of the logged-in user (SharedPreferences "info", "user"): the text and an
 * optional contact are put in a Video record and posted as a form to NetConfig.TOUPLOADVIDEO.
 */
public class Uploadxinxi extends Activity {
    private EditText yijian, lianxi;
    private String user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation and reused as the author of every submission; null means nobody is
        // logged in.
        user = getSharedPreferences("info", MODE_PRIVATE).getString("user", null);
        if (user == null) {//未登录先去登录
            startActivity(new Intent(this, yjfkdltsActivity.class));
            finish();
            // The return keeps the layout and listeners from being set up on an activity that is
            // already finishing.
            return;
        }
        setContentView(R.layout.activity_uploadxinxi);
        yijian = (EditText) findViewById(R.id.et_yijian);
        lianxi = (EditText) findViewById(R.id.et_lianxi);
        ImageButton fanhui = (ImageButton) findViewById(R.id.fl_back);
        fanhui.setOnClickListener(v -> onBackPressed());
        Button tijiao = (Button) findViewById(R.id.bt_tijiao);
        tijiao.setOnClickListener(v -> {
            String neirong = yijian.getText().toString().trim();
            if (neirong.isEmpty()) {
                Toast.makeText(this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabled while the request is in flight, so a second tap cannot post the same
            // feedback twice; both failure paths turn it back on.
            tijiao.setEnabled(false);
            Video video = new Video();
            video.setVideo_author(user);
            video.setVideo_category("意见反馈");
            video.setVideo_introduce(neirong);
            // An empty contact is still sent, as an empty form field.
            video.setVideo_source(lianxi.getText().toString().trim());
            shangchuan(video, tijiao);
        });
    }

    //上传反馈
    private void shangchuan(Video video, Button tijiao) {
        FormBody body = new FormBody.Builder()
                .add("video_author", video.getVideo_author())
                .add("video_category", video.getVideo_category())
                .add("video_introduce", video.getVideo_introduce())
                .add("video_source", video.getVideo_source())
                .build();
        Request request = new Request.Builder().url(Constant.httpUrl(NetConfig.TOUPLOADVIDEO)).post(body).build();
        // enqueue runs the call off the UI thread, so each callback must use runOnUiThread before
        // touching toasts or the button.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    Toast.makeText(Uploadxinxi.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                    tijiao.setEnabled(true);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the boolean crosses to the UI thread; the response is closed here on the
                // callback thread, whatever its status.
                boolean ok = response.isSuccessful();
                response.close();
                runOnUiThread(() -> {
                    // isSuccessful holds for codes 200 to 299, so any other status counts as a
                    // failure.
                    if (ok) {
                        Toast.makeText(Uploadxinxi.this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                        // A successful submit leaves the same way as the back button does.
                        onBackPressed();
                    } else {
                        Toast.makeText(Uploadxinxi.this, "提交失败，请稍候再试", Toast.LENGTH_SHORT).show();
                        tijiao.setEnabled(true);
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent myintent = new Intent(this, MainActivity.class);
        // Main is opened with the extra "id" set to 4, and this screen is finished so it does not
        // stay on the back stack.
        myintent.putExtra("id", 4);
        startActivity(myintent);
        finish();
    }
}
