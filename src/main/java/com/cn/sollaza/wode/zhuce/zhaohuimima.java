package com.cn.sollaza.wode.zhuce;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.cn.sollaza.denglu.shezhixingmima;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.R;

/**
 * 找回密码: the phone + SMS code screen of LoginActivity, but the code goes only to a registered
 * number (DataUtil.zhmmpdsjhsfzhuce), and the verified number goes on to denglu.shezhixingmima,
 * which sets its new password.
 */
public class zhaohuimima extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reuses LoginActivity's screen; only the title changes.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.login_title)).setText("找回密码");
    }

    /**
     * zhmmpdsjhsfzhuce answers 40 for a registered number and 39 for an unknown one, the other way
     * round from LoginActivity's handler (39 sends the code, 40 shows the message): swapped here.
     */
    Handler zhaohuimimaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 40 becomes 39 and everything else becomes 40, so an unexpected code takes the
            // message path.
            Message m = handler.obtainMessage(msg.what == 40 ? 39 : 40);
            // The bundle is copied so that the server's message reaches LoginActivity's handler.
            m.setData(msg.getData());
            handler.sendMessage(m);
        }
    };

    @Override
    public void validateThread3() {
        new Thread() {
            public void run() {
                try {
                    // Exceptions are swallowed, and then no message is sent, so the screen gets no
                    // answer.
                    DataUtil.zhmmpdsjhsfzhuce(phoneNums1, mima, zhaohuimimaHandler);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    @Override
    protected Class<?> shezhimima() {
        return shezhixingmima.class;
    }
}
