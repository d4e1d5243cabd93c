/*
 * Shows the order number passed in the "dingdanhao" extra and offers two ways on: back to the cart
 * screen or to the main screen.
 */
package com.cn.sollaza.gwc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class gwcquzhifu extends Activity {
    TextView dingdanhao=null;
    String data1;
    Button jxgw=null;
    Button ckgwc=null;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gwcquzhifu);
        dingdanhao=(TextView)findViewById(R.id.dingdanhao);
        ckgwc=(Button)findViewById(R.id.ckgwc);
        jxgw=(Button)findViewById(R.id.jxgw);
        intent = getIntent();
        // With no "dingdanhao" extra, data1 is null and the text view is left empty.
        data1 = intent.getStringExtra("dingdanhao");
        dingdanhao.setText(data1);
        // Neither button finishes this screen, so it stays on the back stack beneath the screen it
        // opens.
        ckgwc.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                // Starts a new cart screen, which reloads its items from the database in onCreate.
                intent1.setClass(gwcquzhifu.this, gwc.class);
                startActivity(intent1);
            }
        });
        jxgw.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent();
                intent2.setClass(gwcquzhifu.this, MainActivity.class);
                startActivity(intent2);
            }
        });
    }
}
