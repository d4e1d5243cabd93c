package com.cn.sollaza.fxjf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.R;

import java.util.List;

/**
 * Shown after fxjfmyyqmtsActivity made the invite code (no extras): reads the logged-in user from
 * SharedPreferences "info", asks GET_USER_XX for the code just stored, then shows it and the points
 * as fxjf5Activity does.
 */
public class fxjf6Activity extends fxjf5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call finds no extras here, so nothing shows until the reply below arrives.
        super.onCreate(savedInstanceState);
        biaoti.setText(R.string.help_yqm_chenggong);
        SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
        final String user = sp.getString("user", null);
        new Thread() {
            @Override
            public void run() {
                String result = SocketUtil.sendAndGetMsg("<#GET_USER_XX#>" + user + "<->0<->3<#GET_USER_XX#>");
                // A "fail" reply or no rows is shown as a network error. Column 4 of the first row
                // holds the invite code.
                List<String[]> rows = result.equals("fail") ? null : SocketUtil.strToList(result);
                // xianshi sets views, so it must run on the UI thread.
                runOnUiThread(() -> {
                    if (rows == null || rows.isEmpty()) {
                        Toast.makeText(fxjf6Activity.this, "网络不通，请稍候再试", Toast.LENGTH_SHORT).show();
                    } else {
                        xianshi(user, rows.get(0)[4]);
                    }
                });
            }
        }.start();
    }
}
