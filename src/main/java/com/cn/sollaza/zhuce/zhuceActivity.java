package com.cn.sollaza.zhuce;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.cn.sollaza.wode.zhuce.LoginActivity;
import com.cn.sollaza.xbgw.R;

/**
 * 注册: the phone + SMS code screen of LoginActivity (the number must not be registered yet); the
 * verified number goes on to this package's password screens, szmm1Activity (password and invite
 * code) when "我有邀请码" is ticked, szmmActivity otherwise.
 */
public class zhuceActivity extends LoginActivity {
    private CheckBox youyaoqingma;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        youyaoqingma = (CheckBox) findViewById(R.id.you_yaoqingma);
        // Made visible here because only this registration screen offers the invite-code choice.
        youyaoqingma.setVisibility(View.VISIBLE);
    }

    @Override
    protected Class<?> shezhimima() {
        // The box is read when the next screen is chosen, so ticking it after the code is sent
        // still counts.
        return youyaoqingma.isChecked() ? szmm1Activity.class : szmmActivity.class;
    }
}
