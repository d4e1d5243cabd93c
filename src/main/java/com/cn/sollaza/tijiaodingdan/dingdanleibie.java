/*
 * Runs a screen that opens with HomeFragment in its content area and closes only on a second back
 * press. The layout id and the first fragment are supplied through overrides of the kongshujucuowu
 * BaseActivity. Every back key press is routed through exit(), which compares the press time with
 * the previous one stored in clickTime.
 */
package com.cn.sollaza.tijiaodingdan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.dingdan.quanbu.quanbudingdanfragment;
import com.cn.sollaza.dingdan.weifukuan.weizhifufragment;
import com.cn.sollaza.dingdan.yifahuo.yifahuofragment;
import com.cn.sollaza.dingdan.yifukuan.yifukuanfragment;
import com.cn.sollaza.kongshujucuowu.BaseActivity;
import com.cn.sollaza.kongshujucuowu.BaseFragment;
import com.cn.sollaza.kongshujucuowu.fragment.HomeFragment;
import com.cn.sollaza.xbgw.R;

public class dingdanleibie extends BaseActivity {

    private quanbudingdanfragment allOrdersFragment;
    private weizhifufragment unpaidFragment;
    private yifukuanfragment paidFragment;
    private yifahuofragment shippedFragment;

    private LinearLayout firstLayout, secondLayout, thirdLayout, fourthLayout;
    private ImageView firstImage, secondImage, thirdImage, fourthImage;
    private TextView firstText, secondText, thirdText, fourthText;
    private FragmentManager fragmentManager;


    private long clickTime = 0;
    Intent intent;
    String data1[];
    BaseFragment currentFragment;


    @Override
    public int setLayoutId() {
        return R.layout.activity_main_teshu;
    }

    /**
     * Puts a new HomeFragment into the R.id.contentView container through the inherited
     * switchFragment.
     */
    protected void initContentView(Bundle savedInstanceState) {

        switchFragment(R.id.contentView, new HomeFragment());

    }



    /**
     * 按两次后退键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here (true is returned), so the default back behaviour never
        // runs; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // clickTime starts at 0, so the first press always shows the toast. Example: a press at t
        // records t; a press at t+1500 ms gives 1500 ≤ 2000 and finishes; a press at t+2500 ms
        // shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

}
