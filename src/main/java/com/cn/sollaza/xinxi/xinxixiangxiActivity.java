/*
 * Shows the title, source and summary straight from the intent, then replaces the summary with the
 * full text once it is available. The picture and its caption load separately through
 * ImgAsyncTask4. The full text is read from DBUtil first. Only when it is absent does a background
 * thread fetch and store it, then post code 2 so the handler reads it back from the database on
 * the main thread; code -1 reports a failed fetch.
 */
package com.cn.sollaza.xinxi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.Constant;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

import java.util.List;

/**
 * 信息详情: extra "data" is {xinxiid, title, summary, source} from the message list. The text of
 * the message comes from DBUtil's xinxidetail table, or else from the server with GET_XINXIA,
 * which is then stored there. The message list finished MainActivity, so going back starts it
 * again on the messages tab (id 2).
 */
public class xinxixiangxiActivity extends AppCompatActivity {
    String[] data;
    TextView tv_nr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinxixiangxi);
        // The array is read by index 0 to 3 below, so it must hold at least four entries.
        data = getIntent().getStringArrayExtra("data");
        ((TextView) findViewById(R.id.tv_xinxi_title)).setText(data[1]);
        ((TextView) findViewById(R.id.tv_xinxi_ly)).setText(data[3]);
        tv_nr = (TextView) findViewById(R.id.tv_xinxi_nr);
        // The summary stays in place until the full text is found.
        tv_nr.setText(data[2]);
        findViewById(R.id.tv_xinxi_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fanhui();
            }
        });
        ImageView iv = (ImageView) findViewById(R.id.iv_xinxi_pic);
        iv.setTag(data[0]);
        new ImgAsyncTask4(iv, (TextView) findViewById(R.id.tv_xinxi_picms)).execute(data[0], "1");
        if (!showxinxi()) {
            getxinxi();
        }
    }

    //本地有详情就显示
    private boolean showxinxi() {
        // A null list means the message is not stored yet. Column 1 of the first row holds the
        // text.
        List<String[]> list = DBUtil.getXINXI(data[0]);
        if (list == null) {
            return false;
        }
        tv_nr.setText(list.get(0)[1]);
        return true;
    }

    private void getxinxi() {
        new Thread() {
            @Override
            public void run() {
                // sendAndGetMsg returns "fail" for any socket error. The message id is sent
                // between two GET_XINXIA markers.
                String result = SocketUtil.sendAndGetMsg(Constant.GET_XINXIA + data[0] + Constant.GET_XINXIA);
                Message msge = handler.obtainMessage();
                if (result.equals("fail")) {
                    msge.what = -1;
                } else {
                    // The reply is split into rows by <#> and columns by <-> before storing. It is
                    // not shown directly: the handler shows it by reading it back from DBUtil.
                    DBUtil.insertXINXI(SocketUtil.strToList(result));
                    msge.what = 2;
                }
                handler.sendMessage(msge);
            }
        }.start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                Toast.makeText(xinxixiangxiActivity.this, "网络不通，请稍候再试", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                // If nothing was stored after all, showxinxi returns false and the summary stays.
                showxinxi();
            }
        }
    };

    private void fanhui() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("id", 2);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through fanhui, so the user lands on the messages tab
        // instead of an empty task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fanhui();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
