/*
 * Reads the user2 and id2 extras that fxjfdengluActivity sends and turns the numeric id into an
 * invite code with ShareCodeUtils.idToCode. A tap on the button sends the name and code through
 * DataUtil.genxinyqm on a background thread. handler1 reacts on the main thread: code 85 shows a
 * toast and opens fxjf6Activity, code 86 only shows a toast.
 */
package com.cn.sollaza.fxjf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.R;

public class fxjfmyyqmtsActivity extends Activity {
    private Button mydlts;
    String yhm, id3,yaoqingma;
    private long id;
    Bundle msgData;
    /**
     * Created during construction on the main thread, so its toasts and navigation run there.
     * Other codes are ignored.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 定义一个Bundle，用来存放从线程获取到的数据
            switch (msg.what) {
                case 85: {//更新邀请码
                    msgData = msg.getData();
                    // 从消息中取出我们所封装的其中一个的msg数据，为了程序健壮性，可以对msg进行判空处理。
                    String showmessage1 = msgData.getString("msg");
                    // 提示数据获取信息
                    Toast.makeText(fxjfmyyqmtsActivity.this, showmessage1, Toast.LENGTH_LONG).show();
                    Intent myintent = new Intent(fxjfmyyqmtsActivity.this, fxjf6Activity.class);
                    fxjfmyyqmtsActivity.this.startActivity(myintent);
                    finish();
                }
                break;
                case 86: {//更新邀请码异常
                    msgData = msg.getData();
                    // 从消息中取出我们所封装的其中一个的msg数据，为了程序健壮性，可以对msg进行判空处理。
                    String showmessage2 = msgData.getString("msg");
                    // 提示数据获取信息
                    Toast.makeText(fxjfmyyqmtsActivity.this, showmessage2, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myyqmts);
        Bundle bundle = getIntent().getExtras();
        yhm = bundle.getString("user2");
        id3=bundle.getString("id2");
        // id2 must be a decimal long, for example "42" becomes 42L, otherwise parseLong throws and
        // onCreate fails.
        id = Long.parseLong(id3);
        yaoqingma= ShareCodeUtils.idToCode(id);
        mydlts=(Button) findViewById(R.id.qudenglu);
        mydlts.setOnClickListener(v -> {
           validateThread();
                }

        );
    }
    public void validateThread() {
        new Thread() {
            @Override
            public void run() {

                // An exception here is caught and no message is sent, so handler1 gets nothing and
                // the screen stays as it is.
                try {
                    DataUtil.genxinyqm(yhm,yaoqingma,handler1);

                } catch (Exception e) {

                }
            }
        }.start();
    }
}
