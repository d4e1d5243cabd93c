/*
 * Prompt screen whose button opens denglu2Activity and finishes itself; Back instead opens
 * MainActivity with id 1.
 */
package com.cn.sollaza.shouye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class denglutishi2Activity extends Activity {
    private Button mydlts;
    private long mExitTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denglutishi2);
        mydlts=(Button)findViewById(R.id.qudenglu);
        // Finishing here keeps this prompt off the back stack once denglu2Activity is shown.
        mydlts.setOnClickListener(v -> {
            Intent myintent = new Intent(denglutishi2Activity.this, denglu2Activity.class);
            startActivity(myintent);
            finish();
        });
    }
    /**
     * 按返回键跳转到主界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is redirected to MainActivity with id 1, and the key event is then still passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent myintent=new Intent(denglutishi2Activity.this, MainActivity.class);
            myintent.putExtra("id",1);
            startActivity(myintent);
            finish();
        }
        return super.onKeyDown(keyCode,event);

    }

}
