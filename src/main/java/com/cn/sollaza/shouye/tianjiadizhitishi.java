/*
 * Shows a prompt screen whose button leads on to the address form tjshdz1Activity; the back key
 * instead returns to MainActivity with extra id 1, and this screen finishes in both cases.
 */
package com.cn.sollaza.shouye;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class tianjiadizhitishi extends BaseActivity {

    Button button1 = null;
    Button button2=null;
    class buOnClickListener1 implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            Intent intent2 = new Intent();
            intent2.setClass(tianjiadizhitishi.this,tjshdz1Activity.class);
            startActivity(intent2);
            // Finishing right after the start keeps this prompt from staying underneath the form.
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tianjiadizhitishi);
        addActivity();
        button1 = (Button)findViewById(R.id.button1);
        button1.setOnClickListener(new buOnClickListener1());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent myintent = new Intent(tianjiadizhitishi.this,MainActivity.class);
            myintent.putExtra("id",1);
            startActivity(myintent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
