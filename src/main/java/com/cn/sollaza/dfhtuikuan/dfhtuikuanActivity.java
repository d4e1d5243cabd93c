/*
 * Screen that shows a yifukuan1fragment in R.id.contentView and offers ways back to MainActivity.
 * Each exit starts MainActivity with an "id" extra and finishes this activity: the back key,
 * fl_back and fhwd pass 4, and qsy passes 1. ButterKnife binds the views after super.onCreate, so
 * the layout from setLayoutId must already contain them by then.
 */
package com.cn.sollaza.dfhtuikuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.sollaza.dingdan.yifukuan.yifukuanfragment;
import com.cn.sollaza.kongshujucuowu.BaseActivity;
import com.cn.sollaza.kongshujucuowu.BaseFragment;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class dfhtuikuanActivity extends BaseActivity {

   @Override
   public int setLayoutId() {
       return R.layout.activity_dfhtuikuan;
   }

    /**
     * Time of the last back press used by exit; it starts at 0, so the first call always shows the
     * hint.
     */
    private long clickTime = 0;//记录第一次点击时的时间
    private int white=0xffffffff,gray=0xff7597b3,dark=0xff000000;
    Intent intent;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and exit1
        // closes the screen instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键跳转到主界面
            exit1();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Double-press check: a press more than 2000 ms after the previous one only shows a hint and
     * restarts the window. For example, presses at 10000 ms and 11500 ms finish on the second
     * press.
     */
    private void exit() {
        //判断当前系统时间与点击时间的差值是否大于2000ms,是则提示“再按一次后退键退出程序”，否则退出程序
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            finish();//收回当前Activity
        }
    }
    private void exit1() {
        Intent myintent8 = new Intent(dfhtuikuanActivity.this, MainActivity.class);
        myintent8.putExtra("id",4);
        dfhtuikuanActivity.this.startActivity(myintent8);
        dfhtuikuanActivity.this.finish();
    }


    private BaseFragment currentFragment;
    /*实例化Fragment*/
    private yifukuanfragment paidFragment;

    private FragmentManager fragmentManager;

    @BindView(R.id.fl_back)
    ImageButton flBack;

    @BindView(R.id.qsy)
    TextView qsy;
    @BindView(R.id.fhwd)
    TextView fhwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {

        setDefaultFragment();
    }

    /**
     * 设置fragment启动时默认显示的界面
     */
    @SuppressLint("NewApi")
    private void setDefaultFragment() {
        // The fragment is kept in currentFragment, and switchFragment places it into the
        // contentView container.
        currentFragment = new yifukuan1fragment();
        switchFragment(R.id.contentView, currentFragment);
    }

    @OnClick({R.id.fhwd,R.id.fl_back, R.id.qsy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                exit1();
                break;
            case R.id.fhwd:
                exit1();
                break;
            case R.id.qsy:
                Intent myintent9 = new Intent(dfhtuikuanActivity.this, MainActivity.class);
                myintent9.putExtra("id",1);
                dfhtuikuanActivity.this.startActivity(myintent9);
                dfhtuikuanActivity.this.finish();
                break;

        }
    }
}
