/*
 * Shows a prompt screen whose single button displays a test toast, opens qbdengluActivity and
 * finishes itself.
 */
package com.cn.sollaza.dingdan.quanbu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.cn.sollaza.xbgw.R;

public class qbdltsActivity extends Activity{
    private Button mydlts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydlts);
        mydlts=(Button)findViewById(R.id.qudenglu);
        mydlts.setOnClickListener(view->{
            Toast.makeText(this, "测试按钮", Toast.LENGTH_SHORT).show();
            Intent myintent=new Intent(this,qbdengluActivity.class);
            // Finishing right after startActivity takes this prompt off the back stack, so
            // returning from login does not land here.
            startActivity(myintent);finish();
        });
    }
}
