/*
 * Hosts the app's four bottom tabs and swaps the fragment shown in the content area as the user
 * taps them. On creation it binds views, shows the first tab, reads saved login fields from the
 * "info" preferences and starts a background login check. The handler receives that result and,
 * only on success, starts a second background check for an address, recording the outcome in
 * dizhi. An "id" intent extra can open tab 1, 2 or 4 directly. The back key needs two presses
 * within two seconds before removeALLActivity is called.
 */
package com.cn.sollaza.xbgw;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.sollaza.dingdan.ThirdFragment;
import com.cn.sollaza.shouye.FirstFragment;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.wode.FourthFragment;
import com.cn.sollaza.xbgw.wuwangluokongyemian.BaseFragment1;
import com.cn.sollaza.xinxi.xinxiFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity1 {
    @BindView(R.id.first_image)
    ImageView firstImage;
    @BindView(R.id.first_text)
    TextView firstText;
    @BindView(R.id.first_layout)
    RelativeLayout firstLayout;
    @BindView(R.id.second_image)
    ImageView secondImage;
    @BindView(R.id.second_text)
    TextView secondText;
    @BindView(R.id.second_layout)
    RelativeLayout secondLayout;
    @BindView(R.id.third_image)
    ImageView thirdImage;
    @BindView(R.id.third_text)
    TextView thirdText;
    @BindView(R.id.third_layout)
    RelativeLayout thirdLayout;
    @BindView(R.id.fourth_image)
    ImageView fourthImage;
    @BindView(R.id.fourth_text)
    TextView fourthText;
    @BindView(R.id.fourth_layout)
    RelativeLayout fourthLayout;
    @BindView(R.id.content)
    FrameLayout content;
    private FirstFragment firstFragment;
    private xinxiFragment secondFragment;
    private ThirdFragment thirdFragment;
    private FourthFragment fourthFragment;
    private long clickTime = 0;
    private FragmentManager fragmentManager;
    Bundle bundle;
    Intent intent;

    @Override
    public int setLayoutId() {
        // The layout returned must contain every id bound by the @BindView fields above, or
        // ButterKnife.bind fails in onCreate.
        return (R.layout.show_main_lay);
    }

    /**
     * Opaque ARGB colors: a selected tab gets whirt text on a gray background, and clearChioce
     * resets every tab to gray text on whirt.
     */
    private int whirt = 0xffffffff;
    private int gray = 0xff7597b3;
    private int dark = 0xff000000;
    /**
     * Set to a new fragment on each tab tap and passed to switchFragment; the direct-open branches
     * in onCreate leave it unchanged.
     */
    BaseFragment1 currentFragment; //当前显示的fragment

    /**
     * Must run after ButterKnife.bind, because it writes to firstText and firstLayout, which are
     * null before binding.
     */
    protected void initContentView() {
        //初始化主页面
        currentFragment = new FirstFragment();
        firstText.setTextColor(whirt);
        firstLayout.setBackgroundColor(gray);
        switchFragment(R.id.content, currentFragment);

    }

    //清除掉所有的选中状态
    private void clearChioce() {
        // Callers run this before highlighting one tab, so exactly one tab ends up marked as
        // selected.
        firstText.setTextColor(gray);
        firstLayout.setBackgroundColor(whirt);
        secondText.setTextColor(gray);
        secondLayout.setBackgroundColor(whirt);
        thirdText.setTextColor(gray);
        thirdLayout.setBackgroundColor(whirt);
        fourthText.setTextColor(gray);
        fourthLayout.setBackgroundColor(whirt);

    }
    //隐藏所有的
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Each field is null-checked so a tab whose field was never set is skipped rather than
        // passed to hide().
        if (firstFragment != null) {
            fragmentTransaction.hide(firstFragment);
        }
        if (secondFragment != null) {
            fragmentTransaction.hide(secondFragment);
        }
        if (thirdFragment != null) {
            fragmentTransaction.hide(thirdFragment);
        }
        if (fourthFragment != null) {
            fragmentTransaction.hide(fourthFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not finish the
        // activity; only exit() decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();// 调用双击退出函数
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 双击退出函数
     */
    private void exit() {
        // A press more than 2000 ms after the last recorded one only shows the toast and records
        // the time. Example: a press at t=10000 stores 10000; a press at 11500 (gap 1500) exits,
        // while one at 12500 (gap 2500) shows the toast again. clickTime starts at 0, so the very
        // first press always takes the toast branch.
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序",
                    Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            removeALLActivity();
        }
    }

    /**
     * Static, so the list belongs to the class rather than to any single MainActivity instance.
     */
    public static List<Activity> al = new ArrayList<>();
    public SharedPreferences sp1;
    /**
     * Only name1 has an initial value; the others start null. user1, mima1, mac1 and name are
     * filled from preferences in onCreate. userpw, mac2 and phoneNums are not assigned in this
     * class, so panduandenglu passes them as they stand.
     */
    String userpw, mac2, dizhi, user1, mima1, mac1, name, name1 = "gong123";
    String phoneNums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both addActivity and ButterKnife.bind come before initContentView, which needs the bound
        // views.
        addActivity();
        ButterKnife.bind(this);
        initContentView();

        // user1 and name are both read from the same "user" key, so they start equal; a missing
        // key gives null.
        sp1 = this.getSharedPreferences("info", MODE_PRIVATE);
        user1 = sp1.getString("user", null);
        mima1 = sp1.getString("mima", null);
        mac1 = sp1.getString("mac", null);
        name = sp1.getString("user", null);
        // Started only after the preference fields above are read, because the background thread
        // reads them when it runs.
        panduandenglu();
        // The id defaults to 0 when no extra is sent. For 0, 3 or any other unhandled value, the
        // first tab from initContentView stays in place. For 1, 2 and 4, the content is replaced
        // with a new fragment of that tab and the tab is highlighted.
        int id = getIntent().getIntExtra("id", 0);
        if (id == 4) {
            FragmentManager fmanger = getSupportFragmentManager();
            FragmentTransaction ft = fmanger.beginTransaction();
            // These branches build their own transaction instead of calling switchFragment, so
            // currentFragment keeps pointing at the FirstFragment from initContentView.
            ft.replace(R.id.content, new FourthFragment());
            clearChioce();
            fourthText.setTextColor(whirt);
            fourthLayout.setBackgroundColor(gray);
            ft.commit();
        }
        if (id == 1) {
            FragmentManager fmanger = getSupportFragmentManager();
            FragmentTransaction ft = fmanger.beginTransaction();
            ft.replace(R.id.content, new FirstFragment());
            clearChioce();
            firstText.setTextColor(whirt);
            firstLayout.setBackgroundColor(gray);
            ft.commit();
        }
        if (id == 2) {
            FragmentManager fmanger = getSupportFragmentManager();
            FragmentTransaction ft = fmanger.beginTransaction();
            ft.replace(R.id.content, new xinxiFragment());
            clearChioce();
            secondText.setTextColor(whirt);
            secondLayout.setBackgroundColor(gray);
            ft.commit();
        }
    }

    /**
     * Second step of the chain: the handler starts it only after YIJING_DENGLU_CHENGGONG, passing
     * name and the fixed name1. Exceptions are only printed here, so in that case no message is
     * sent to the handler.
     */
    private void panduandizhi() {
        new Thread() {
            public void run() {
                try {
                    DataUtil.isdizhi(MainActivity.this.name, MainActivity.this.name1,handler);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }
    /**
     * Created while the activity is constructed on the UI thread, so the no-argument Handler binds
     * to that thread's looper. As a result, handleMessage runs there even when background threads
     * send to it.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Login success (21) starts the address check and login failure (22) clears user1. An
            // address found (27) sets dizhi to a non-null marker, and no address (28) sets it to
            // null. Any other what code falls to default.
            switch (msg.what) {
                case ResetPassWordConstant.YIJING_DENGLU_CHENGGONG:
                    bundle = msg.getData();
                    String message21 = bundle.getString("msg");
                    panduandizhi();
                    break;
                case ResetPassWordConstant.MEIYOU_DENGLU_CHENGGONG:
                    bundle = msg.getData();
                    String message22 = bundle.getString("msg");
                    user1 = null;
                    break;
                case ResetPassWordConstant.YOU_DIZHI:
                    bundle = msg.getData();
                    String message27 = bundle.getString("msg");
                    dizhi = "123";
                    break;
                case ResetPassWordConstant.MEIYOU_DIZHI:
                    bundle = msg.getData();
                    String message28 = bundle.getString("msg");
                    dizhi = null;
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @OnClick({2131296394, R.id.first_image, R.id.first_layout, R.id.first_text, R.id.fourth_image, R.id.fourth_layout, R.id.fourth_text, R.id.second_image, R.id.second_layout, R.id.second_text, R.id.third_image, R.id.third_layout, R.id.third_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.first_image:
                currentFragment = new FirstFragment();
                switchFragment(R.id.content, currentFragment);
                clearChioce();
                firstText.setTextColor(whirt);
                firstLayout.setBackgroundColor(gray);
                break;
            case R.id.first_text:
                currentFragment = new FirstFragment();
                switchFragment(R.id.content, currentFragment);
                clearChioce();
                firstText.setTextColor(whirt);
                firstLayout.setBackgroundColor(gray);
                break;
            case R.id.first_layout:
                currentFragment = new FirstFragment();
                switchFragment(R.id.content, currentFragment);
                clearChioce();
                firstText.setTextColor(whirt);
                firstLayout.setBackgroundColor(gray);
                break;
            case R.id.fourth_image:
                currentFragment = new FourthFragment();
                switchFragment(R.id.content, currentFragment);
                clearChioce();
                fourthText.setTextColor(whirt);
                fourthLayout.setBackgroundColor(gray);


                break;
            case R.id.fourth_layout:
                currentFragment = new FourthFragment();
                switchFragment(R.id.content, currentFragment);
                clearChioce();
                fourthText.setTextColor(whirt);
                fourthLayout.setBackgroundColor(gray);


                break;
            case R.id.fourth_text:
                currentFragment = new FourthFragment();
                switchFragment(R.id.content, currentFragment);
                clearChioce();
                fourthText.setTextColor(whirt);
                fourthLayout.setBackgroundColor(gray);
                break;
            case R.id.second_image:
                currentFragment = new xinxiFragment();
                switchFragment(R.id.content, currentFragment);
                clearChioce();
                secondText.setTextColor(whirt);
                secondLayout.setBackgroundColor(gray);

                break;
            case R.id.second_layout:
                currentFragment = new xinxiFragment();
                switchFragment(R.id.content, currentFragment);
                clearChioce();
                secondText.setTextColor(whirt);
                secondLayout.setBackgroundColor(gray);
                break;


            case R.id.second_text:
                currentFragment = new xinxiFragment();
                switchFragment(R.id.content, currentFragment);
                clearChioce();
                secondText.setTextColor(whirt);
                secondLayout.setBackgroundColor(gray);
                break;
            case R.id.third_image:
                currentFragment = new ThirdFragment();
                switchFragment(R.id.content, currentFragment);
                clearChioce();
                thirdText.setTextColor(whirt);
                thirdLayout.setBackgroundColor(gray);
                break;
            case R.id.third_layout:
                currentFragment = new ThirdFragment();
                switchFragment(R.id.content, currentFragment);
                clearChioce();
                thirdText.setTextColor(whirt);
                thirdLayout.setBackgroundColor(gray);
                break;


            case R.id.third_text:
                currentFragment = new ThirdFragment();
                switchFragment(R.id.content, currentFragment);
                clearChioce();
                thirdText.setTextColor(whirt);
                thirdLayout.setBackgroundColor(gray);
                break;
        }
    }
    /**
     * First step of the chain, started from onCreate. It runs DataUtil.islogin on a new thread
     * with the saved fields, keeping the call off the UI thread. The handler is passed along so
     * its cases above can receive the result.
     */
    public void panduandenglu() {

        new Thread() {

            public void run() {

                try {
                    DataUtil.islogin(user1, mima1, mac1, phoneNums, userpw, mac2,handler);

                } catch (Exception e) {
                    //网络异常时通过message提示
                    Message msg = new Message();
                    // On any exception a message with what = Constant.Excep and a "msg" text is
                    // built. sendMessage queues it to the handler's UI-thread looper, so this
                    // background thread never touches views itself.
                    msg.what = Constant.Excep;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", "网络未连接，请检查您的网络后重新登陆");
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

            }

            ;
        }.start();
    }
}
