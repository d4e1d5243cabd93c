/*
 * Hosts the customer-help fragment. onCreate places a new kefubangzhufragment into
 * R.id.contentView through switchFragment, and the back key leaves for MainActivity with id 4.
 */
package com.cn.sollaza.kefubangzhu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.cn.sollaza.kongshujucuowu.BaseActivity;
import com.cn.sollaza.kongshujucuowu.BaseFragment;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class kefubangzhuActivity extends BaseActivity {
	private long mExitTime;
    private long clickTime=0;
    private int whirt = 0xFFFFFFFF;
    private int gray = 0XFF7597B3;
    private int dark = 0XFF000000;
    //碎片管理者
    private FragmentManager fragmentManager;
    //自定义Fragment
    private kefubangzhufragment fragment;
    BaseFragment currentFragment;
    Intent intent;
    
    @Override
    public int setLayoutId() {
        return R.layout.activity_kefubangzhu;
    }
    /**
     * 退出
     */
    @SuppressWarnings("unused")
	private void exit() {
        // Double-press to quit. A first press, or a press more than 2000 ms after the recorded
        // one, shows a hint and records the time; a press within 2000 ms finishes. Presses at 0
        // and 1500 ms finish, while presses at 0 and 2500 ms show the hint again.
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序",
                    Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Returns to MainActivity with id 1 and closes this screen.
     */
    private void exit1(){
    	Intent myintent8 = new Intent(this,MainActivity.class);
    	myintent8.putExtra("id", 1);
		startActivity(myintent8);
		finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    public void initView() {
        setDefaultFragment();
    }


    @SuppressLint("NewApi")
    private void setDefaultFragment() {
        currentFragment = new kefubangzhufragment();
        switchFragment(R.id.contentView, currentFragment);
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 	// Starts MainActivity with id 4 and finishes, yet still passes the key on to super.
	 	if(keyCode==KeyEvent.KEYCODE_BACK){
	 		Intent myintent = new Intent(this,MainActivity.class);
			myintent.putExtra("id", 4);
			startActivity(myintent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
