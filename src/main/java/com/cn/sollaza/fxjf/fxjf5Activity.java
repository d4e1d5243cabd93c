/*
 * Invite-code screen. onCreate wires the back and share buttons, then xianshi shows the code and
 * starts a worker thread that asks DataUtil for the user's points. The results come back as
 * messages to handler1. Message 87 shows its "msg" text as a toast and 88 puts it in the points
 * field. Without intent extras nothing is shown. fxjf6Activity relies on that: it calls xianshi
 * itself once it has fetched the code.
 */
package com.cn.sollaza.fxjf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

/**
 * Share points screen for a user who has an invite code: shows the code (Bundle "yaoqingma3") and
 * the points the server holds for the user "user3" (HD_JF), and shares the code.
 */
public class fxjf5Activity extends Activity {
    TextView biaoti, yqmText, jifenText;
    String yhm, yaoqingma;
    /**
     * Created with the activity, so its messages are handled on the main thread and may touch the
     * views.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 87://获得积分失败
                    Toast.makeText(fxjf5Activity.this, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
                    break;
                case 88://积分
                    jifenText.setText(msg.getData().getString("msg"));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxjf5);
        biaoti = (TextView) findViewById(R.id.tv_fxjf_biaoti);
        yqmText = (TextView) findViewById(R.id.tv_yqm);
        jifenText = (TextView) findViewById(R.id.tv_jifen);
        ImageButton fanhui = (ImageButton) findViewById(R.id.fl_back);
        // The back button goes through onBackPressed, so it also returns to MainActivity instead
        // of simply closing.
        fanhui.setOnClickListener(v -> onBackPressed());
        Button fenxiang = (Button) findViewById(R.id.bt_fenxiang);
        fenxiang.setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The shared text is the help string, a full-width colon, then the code stored by
            // xianshi.
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.help_fxjf_shuoming) + "：" + yaoqingma);
            startActivity(Intent.createChooser(share, getString(R.string.help_fenxiang)));
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            xianshi(bundle.getString("user3"), bundle.getString("yaoqingma3"));
        }
    }

    //显示邀请码，再向服务器要积分
    void xianshi(String yhm, String yaoqingma) {
        // Kept in fields, because the worker thread and the share button read them after this
        // method returns.
        this.yhm = yhm;
        this.yaoqingma = yaoqingma;
        yqmText.setText(yaoqingma);
        new Thread() {
            @Override
            public void run() {
                try {
                    // handler1 is passed along so the results arrive as messages 87 or 88.
                    DataUtil.huodejifeng(fxjf5Activity.this.yhm, fxjf5Activity.this.yaoqingma, handler1);
                } catch (Exception e) {
                    // Any exception from the request is reported as message 87 with a fixed
                    // network-failure text.
                    DataUtil.sendHandlerMsg(87, "网络不通，请稍候再试", 0, handler1);
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        Intent myintent = new Intent(this, MainActivity.class);
        // MainActivity is started with extra "id" set to 4, then this screen finishes so it leaves
        // the back stack.
        myintent.putExtra("id", 4);
        startActivity(myintent);
        finish();
    }
}
