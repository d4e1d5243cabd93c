/*
 * Drives a settings screen whose items open the about, terms, privacy and account-cancellation
 * screens. Logging out and cancelling both depend on user and mima being present in the "info"
 * preferences. Logout runs DataUtil.loginValidate1 on a worker thread and hands it the handler.
 * Each message code the handler receives shows a toast from the bundle's "msg" and, for most
 * codes, either saves or clears the stored credentials before returning to MainActivity with an
 * "id" extra. The back key and the back button both return with id 4.
 */
package com.cn.sollaza.shezhi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.PrivacyPolicyActivity;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.xbgw.TermsActivity;
import com.cn.sollaza.zhuxiao.zxzhActivity;
import com.leon.lib.settingview.LSettingItem;

public class shezhiActivity extends Activity {
    private TextView gywm;
    private long mExitTime;
    private ImageButton fanhui;
    /**
     * phoneNums, userpw and mac2 are passed to loginValidate1, and code 11 writes them to
     * preferences. mac1 is loaded together with the stored login.
     */
    String phoneNums,userpw,mac1,mac2;
    /**
     * The field is reassigned to "info" before each read and in most handler cases. Case 11 uses
     * whatever instance an earlier click left here.
     */
    public  SharedPreferences sp;
    String user1,mima1;
    /**
     * These hold the data of the last handled message; each case overwrites one of them.
     */
    Bundle responseBundle,noticeBundle,redirectBundle;
    //内部类，处理线程发来的消息
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //处理在子线程中保存收到的消息
            switch(msg.what) {
                // validateThread1 also sends code 0 when loginValidate1 throws. The code only
                // shows the toast and returns to MainActivity with id 1, so the stored credentials
                // stay untouched.
                case 0:
                    responseBundle = msg.getData();
                    String showmessage = responseBundle.getString("msg");
                    Toast.makeText(shezhiActivity.this, showmessage, Toast.LENGTH_LONG).show();
                    Intent myintent = new Intent(shezhiActivity.this,MainActivity.class);
                    myintent.putExtra("id", 1);
                    startActivity(myintent);
                    finish();
                    break;
                // Codes 1 and 69 only show the message and leave the user on this screen.
                case 1:
                    noticeBundle = msg.getData();
                    String showmessage1 = noticeBundle.getString("msg");
                    Toast.makeText(shezhiActivity.this, showmessage1, Toast.LENGTH_LONG).show();
                    break;
                // Code 11 stores phoneNums, userpw and mac2 as user, mima and mac. commit() writes
                // them synchronously, so they are saved before MainActivity starts.
                case 11:
                    responseBundle = msg.getData();
                    String showmessage3 = responseBundle.getString("msg");
                    Toast.makeText(shezhiActivity.this, showmessage3, Toast.LENGTH_LONG).show();
                    //存储数据
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("user", phoneNums);
                    editor.putString("mima", userpw);
                    editor.putString("mac", mac2);
                    editor.commit();
                    Intent myintent11 = new Intent(shezhiActivity.this,MainActivity.class);
                    myintent11.putExtra("id", 1);
                    startActivity(myintent11);
                    finish();
                    break;
                // Code 12 is the only one that sends id 3 to MainActivity.
                case 12:
                    redirectBundle = msg.getData();
                    String showmessage2 = redirectBundle.getString("msg");
                    Toast.makeText(shezhiActivity.this, showmessage2, Toast.LENGTH_LONG).show();
                    Intent myintent2 = new Intent(shezhiActivity.this,MainActivity.class);
                    myintent2.putExtra("id", 3);
                    startActivity(myintent2);
                    finish();
                    break;
                // Codes 10, 68, 9 and 8 behave identically. Each shows the toast, removes user and
                // mima while keeping mac, and returns to MainActivity with id 1.
                case 10:
                    responseBundle = msg.getData();
                    String showmessage4 = responseBundle.getString("msg");
                    Toast.makeText(shezhiActivity.this, showmessage4, Toast.LENGTH_LONG).show();
                    sp = getSharedPreferences("info", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sp.edit();
                    editor1.remove("user");
                    editor1.remove("mima");
                    editor1.commit();
                    Intent myintent6 = new Intent(shezhiActivity.this,MainActivity.class);
                    myintent6.putExtra("id", 1);
                    startActivity(myintent6);
                    finish();
                    break;
                case 68:
                    responseBundle = msg.getData();
                    String showmessage7 = responseBundle.getString("msg");
                    Toast.makeText(shezhiActivity.this, showmessage7, Toast.LENGTH_LONG).show();
                    sp = getSharedPreferences("info", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = sp.edit();
                    editor2.remove("user");
                    editor2.remove("mima");
                    editor2.commit();
                    Intent myintent7 = new Intent(shezhiActivity.this,MainActivity.class);
                    myintent7.putExtra("id", 1);
                    startActivity(myintent7);
                    finish();
                    break;
                // The logout button sends code 9 itself when nothing is stored. In that case
                // removing the already-absent keys changes nothing, and the screen still returns
                // with id 1.
                case 9:
                    responseBundle = msg.getData();
                    String showmessage5 = responseBundle.getString("msg");
                    Toast.makeText(shezhiActivity.this, showmessage5, Toast.LENGTH_LONG).show();
                    sp = getSharedPreferences("info", MODE_PRIVATE);
                    SharedPreferences.Editor editor9 = sp.edit();
                    editor9.remove("user");
                    editor9.remove("mima");
                    editor9.commit();
                    Intent myintent10 = new Intent(shezhiActivity.this,MainActivity.class);
                    myintent10.putExtra("id", 1);
                    startActivity(myintent10);
                    finish();
                    break;
                case 8:
                    responseBundle = msg.getData();
                    String showmessage6 = responseBundle.getString("msg");
                    Toast.makeText(shezhiActivity.this, showmessage6, Toast.LENGTH_LONG).show();
                    sp = getSharedPreferences("info", MODE_PRIVATE);
                    SharedPreferences.Editor editor8 = sp.edit();
                    editor8.remove("user");
                    editor8.remove("mima");
                    editor8.commit();
                    Intent myintent9 = new Intent(shezhiActivity.this,MainActivity.class);
                    myintent9.putExtra("id", 1);
                    startActivity(myintent9);
                    finish();
                    break;
                case 69:
                    responseBundle = msg.getData();
                    String showmessage8 = responseBundle.getString("msg");
                    Toast.makeText(shezhiActivity.this, showmessage8, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    private Button  tuichudenglu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shezhi);
        tuichudenglu = (Button)findViewById(R.id.tuichu_denglu);

        fanhui = (ImageButton) findViewById(R.id.fl_back);
        LSettingItem one = (LSettingItem) findViewById(R.id.item_one);
        LSettingItem two = (LSettingItem) findViewById(R.id.item_two);
        LSettingItem fouth = (LSettingItem) findViewById(R.id.item_fouth);
        LSettingItem five = (LSettingItem) findViewById(R.id.item_five);
        // Each item only opens a screen; the isChecked flag from the setting item is not used.
        one.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                Intent intent = new Intent(shezhiActivity.this, guanyuwomenActivity.class);
                startActivity(intent);
            }
        });
        two.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                Intent intent = new Intent(shezhiActivity.this, TermsActivity.class);
                startActivity(intent);
            }
        });
        fouth.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                Intent intent = new Intent(shezhiActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
        // Account cancellation needs both user and mima to be stored. mac is read but plays no
        // part in the check.
        five.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                sp = getSharedPreferences("info", MODE_PRIVATE);
                user1 = sp.getString("user", null);
                mima1 = sp.getString("mima", null);
                mac1 = sp.getString("mac", null);
                if ((user1 != null && mima1!= null) ) {
                    Intent intent = new Intent(shezhiActivity.this, zxzhActivity.class);
                    startActivity(intent);
                }else {
                    // Without a stored login, a dialog with two buttons appears. Both handlers are
                    // empty, so either button just closes the dialog.
                    AlertDialog a = new AlertDialog.Builder(shezhiActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert).setTitle("注意")
                            .setMessage("尚未登录，不能执行注销账号操作")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {

                                }

                            })
                            .setNegativeButton("取消",new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,

                                                    int whichButton) {

                                }
                            }).create();

                    a.show();

                }
            }
        });
        // Logout runs the same credential check as cancellation. When the check fails, code 9 is
        // posted, so the no-login case still clears keys and returns to MainActivity. The excepFlg
        // value 7 goes into the bundle, but the handler reads only "msg".
        tuichudenglu.setOnClickListener(v -> {
            sp = getSharedPreferences("info", MODE_PRIVATE);
            user1 = sp.getString("user", null);
            mima1 = sp.getString("mima", null);
            mac1 = sp.getString("mac", null);
            if ((user1 != null && mima1 != null) ) {
                validateThread1();
            } else {
                sendHandlerMsg(9, "尚未登录，无需退出登录!!", 7, handler);
            }
        });
        // The back arrow matches the back key: it starts MainActivity with id 4 and finishes this
        // screen.
        fanhui.setOnClickListener(v -> {
            Intent myintent = new Intent(this,MainActivity.class);
            myintent.putExtra("id", 4);
            startActivity(myintent);
            finish();
        });
    }
    /**
     * The call runs on a new thread so that the network work stays off the UI thread.
     * loginValidate1 receives the stored values, the phoneNums, userpw and mac2 fields, and the
     * handler. Any exception becomes a code-0 message, so the user sees the network-failure toast
     * and is sent back to MainActivity.
     */
    public void validateThread1(){
        new Thread(){
            public void run() {
                try {
                    DataUtil.loginValidate1(user1,mima1,mac1,phoneNums,userpw,mac2,handler);
                }catch(Exception e) {
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle errorBundle = new Bundle();
                    errorBundle.putString("msg","网络未连接，请检查您的网络后重新登陆");
                    msg.setData(errorBundle);
                    //通知返回给线程
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * The static helper packs a message for any handler. For example, (9, text, 7, handler) gives
     * what=9 with a bundle of excepFlg=7 and msg=text, and sendMessage queues it for the handler's
     * thread.
     */
    public static void sendHandlerMsg(int msgwhat,String errorpoint,int excepFlg,Handler h){
        Message msg = new Message();
        Bundle bundle = new Bundle();
        msg.what = msgwhat;
        bundle.putInt("excepFlg", excepFlg);
        bundle.putString("msg", errorpoint);
        msg.setData(bundle);
        h.sendMessage(msg);
    }
    /**
     * The back key starts MainActivity with id 4 and finishes this activity. The event is then
     * still passed to super instead of being consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myintent = new Intent(this, MainActivity.class);
            myintent.putExtra("id", 4);
            startActivity(myintent);
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }
}
