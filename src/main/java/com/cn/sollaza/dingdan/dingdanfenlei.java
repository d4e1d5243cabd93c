/*
 * Shows one of four order-list tabs in a single activity. The starting tab comes from the
 * launching intent's "date" extra, and tapping a tab image (or the third tab's layout) replaces
 * the content area with a new fragment. Tab looks are kept by hand: clearChioce paints all four
 * tabs as unselected, then the handler paints the chosen tab with white text on a grayColor
 * background. Fragments are swapped into the contentView container through the inherited
 * switchFragment. The back key and the fhwd and fl_back controls all start MainActivity with an
 * "id" extra of 4 and finish this activity, while qsy does the same with 1.
 */
package com.cn.sollaza.dingdan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.sollaza.dingdan.quanbu.quanbudingdanfragment;
import com.cn.sollaza.dingdan.weifukuan.weizhifufragment;
import com.cn.sollaza.dingdan.yifahuo.yifahuofragment;
import com.cn.sollaza.dingdan.yifukuan.yifukuanfragment;
import com.cn.sollaza.kongshujucuowu.BaseActivity;
import com.cn.sollaza.kongshujucuowu.BaseFragment;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class dingdanfenlei  extends BaseActivity {
    /**
     * The fragment last handed to switchFragment; each tab change replaces it with a new instance
     * rather than reusing one.
     */
    BaseFragment currentFragment;
    Intent intent;
    @BindView(R.id.qsy)
    TextView qsy;
    @BindView(R.id.fhwd)
    TextView fhwd;
    @BindView(R.id.fl_back)
    ImageButton flBack;
    @BindView(R.id.first_image)
    ImageButton firstImage;
    @BindView(R.id.first_text)
    TextView firstText;
    @BindView(R.id.first_layout)
    LinearLayout firstLayout;
    @BindView(R.id.second_image)
    ImageButton secondImage;
    @BindView(R.id.second_text)
    TextView secondText;
    @BindView(R.id.second_layout)
    LinearLayout secondLayout;
    @BindView(R.id.third_image)
    ImageButton thirdImage;
    @BindView(R.id.third_text)
    TextView thirdText;
    @BindView(R.id.third_layout)
    LinearLayout thirdLayout;
    @BindView(R.id.fourth_image)
    ImageButton fourthImage;
    @BindView(R.id.fourth_text)
    TextView fourthText;
    @BindView(R.id.fourth_layout)
    LinearLayout fourthLayout;
    private long clickTime = 0;
    //Fragment管理器
    private FragmentManager fragmentManager;
    //创建所有Fragment对象
    private quanbudingdanfragment firstFragment;
    private weizhifufragment secondFragment;
    private yifukuanfragment  thirdFragment;
    private yifahuofragment fourthFragment;
    /**
     * Opaque ARGB ints passed straight to setTextColor and setBackgroundColor: a selected tab gets
     * whiteColor text on a grayColor background, an unselected one grayColor text on a whiteColor
     * background.
     */
    private int whiteColor = 0xffffffff;
    private int grayColor = 0xff7597b3;
    private int darkColor = 0xff000000;
    @Override
    public int setLayoutId() {
        return R.layout.activity_main_teshu;
    }
    @BindView(R.id.contentView)
    FrameLayout contentView;
    /**
     * Runs once from onCreate after binding. The launching intent must carry a "date" string
     * extra, because getStringExtra returns null when it is absent and equals would then be called
     * on null. The values "1" to "4" select the first to fourth tab; for example, "3" creates a
     * yifukuanfragment and paints the third tab as selected. The ifs are separate, but the values
     * are exclusive, so at most one matches. Any other value leaves currentFragment unchanged
     * before switchFragment.
     */
    protected void initContentView() {
        intent=getIntent();
        String dateType=intent.getStringExtra("date");
       if(dateType.equals("1")){
          currentFragment = new quanbudingdanfragment();
            firstText.setTextColor(whiteColor);
            firstLayout.setBackgroundColor(grayColor);
        }
        if (dateType.equals("2")) {
            currentFragment = new weizhifufragment();
            secondText.setTextColor(whiteColor);
            secondLayout.setBackgroundColor(grayColor);
        }
        if (dateType.equals("3")) {
            currentFragment = new yifukuanfragment();
            thirdText.setTextColor(whiteColor);
            thirdLayout.setBackgroundColor(grayColor);
        }
        if (dateType.equals("4")) {
            currentFragment = new yifahuofragment();
            fourthText.setTextColor(whiteColor);
            fourthLayout.setBackgroundColor(grayColor);
        }
        // Shows the chosen fragment in contentView, the same container the tab click handlers use,
        // so later taps replace what is shown here.
        switchFragment(R.id.contentView, currentFragment);
    }
    /**
     * 将选中的Tab设置为选中状态
     * @param i			选中项的索引
     */
    private void setChioceItem(int i) {
        //开启Fragment事务
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        clearChioce();
        hideFragments(fragmentTransaction);
        //加载点击页签对应的Fragment对象
        switch(i)
        {
            case 0:
                firstText.setTextColor(darkColor);
                firstLayout.setBackgroundColor(grayColor);
                if(firstFragment==null)
                {
                    firstFragment=new quanbudingdanfragment();
                    fragmentTransaction.add(R.id.content,firstFragment);
                }
                else
                {
                    fragmentTransaction.show(firstFragment);
                }
                break;
            case 1:
                secondText.setTextColor(darkColor);
                secondLayout.setBackgroundColor(grayColor);
                if (secondFragment==null) {
                    secondFragment=new weizhifufragment();
                    fragmentTransaction.add(R.id.content,secondFragment);
                } else {
                    fragmentTransaction.show(secondFragment);
                }
                break;
            case 2:
                thirdText.setTextColor(darkColor);
                thirdLayout.setBackgroundColor(grayColor);
                if (thirdFragment==null) {
                    thirdFragment=new yifukuanfragment();
                    fragmentTransaction.add(R.id.content,thirdFragment);
                } else {
                    fragmentTransaction.show(thirdFragment);
                }
                break;
            case 3:
                fourthText.setTextColor(darkColor);
                fourthLayout.setBackgroundColor(grayColor);
                if (fourthFragment==null) {
                    fourthFragment=new yifahuofragment();
                    fragmentTransaction.add(R.id.content,fourthFragment);
                } else {
                    fragmentTransaction.show(fourthFragment);
                }
                break;
        }

        //提交事务
        fragmentTransaction.commit();
    }

    /**
     * 清除上一次选中项
     */
    private void clearChioce() {
        //先清除在选中，在显示
        firstText.setTextColor(grayColor);
        // Resets every tab to the unselected look. Callers must paint the chosen tab after this
        // call, not before, or the reset would undo it.
        firstLayout.setBackgroundColor(whiteColor);
        secondText.setTextColor(grayColor);
        secondLayout.setBackgroundColor(whiteColor);
        thirdText.setTextColor(grayColor);
        thirdLayout.setBackgroundColor(whiteColor);
        fourthText.setTextColor(grayColor);
        fourthLayout.setBackgroundColor(whiteColor);
    }
    /**
     * 隐藏其他的Fragment
     * @param fragmentTransaction	Fragment事务管理器对象
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if(firstFragment!=null) {
            fragmentTransaction.hide(firstFragment);
        }
        if(secondFragment!=null) {
            fragmentTransaction.hide(secondFragment);
        }
        if (thirdFragment!=null){
            fragmentTransaction.hide(thirdFragment);
        }if (fourthFragment!=null) {
            fragmentTransaction.hide(fourthFragment);
        }
    }



    /**
     * Only the back key is intercepted. Returning true consumes the event so the default back
     * handling does not also run, and all other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit1();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
    /**
     * Shared exit path for the back key, fhwd and fl_back. It starts MainActivity with "id" 4,
     * then finishes so this activity is not left behind it on the back stack.
     */
    private void exit1() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("id", 4);
        startActivity(intent);
        finish();

    }
    /**
     * ButterKnife.bind must come before initContentView, which reads the bound tab views; called
     * later, those fields would still be null when initContentView runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initContentView();
    }
    /**
     * The list covers every tab's image, text and layout, plus the back and home controls. Only
     * the image buttons and the third layout change the shown fragment; the other text and layout
     * cases are empty.
     */
    @OnClick({R.id.fhwd, R.id.fl_back, R.id.first_image, R.id.first_text, R.id.first_layout, R.id.second_image, R.id.second_text, R.id.second_layout, R.id.third_image, R.id.third_text, R.id.third_layout, R.id.fourth_image, R.id.fourth_text, R.id.fourth_layout, R.id.qsy, 2131296399})
    public void onViewClicked(View view) {
        // Each image handler keeps one order: create a fragment, show it with switchFragment,
        // reset all tabs with clearChioce, then paint the chosen tab. Painting before clearChioce
        // would leave no tab highlighted.
        switch (view.getId()) {
            case R.id.fhwd:
                exit1();
                break;
            case R.id.fl_back:
                exit1();
                break;
            case R.id.first_image:
                // A new fragment object is made on every tap, even when this tab is already the
                // one showing.
                currentFragment = new quanbudingdanfragment();
                switchFragment(R.id.contentView, currentFragment);
                clearChioce();
                firstText.setTextColor(whiteColor);
                firstLayout.setBackgroundColor(grayColor);
                break;
            case R.id.first_text:

                break;
            case R.id.first_layout:

                break;
            case R.id.fourth_image:
                currentFragment = new yifahuofragment();
                switchFragment(R.id.contentView, currentFragment);
                clearChioce();
                fourthText.setTextColor(whiteColor);
                fourthLayout.setBackgroundColor(grayColor);
                break;
            case R.id.fourth_text:
                break;

            case R.id.fourth_layout:
                break;
            case R.id.second_image:
                currentFragment = new weizhifufragment();
                switchFragment(R.id.contentView, currentFragment);
                clearChioce();
                secondText.setTextColor(whiteColor);
                secondLayout.setBackgroundColor(grayColor);
                break;

            case R.id.second_text:

                break;

            case R.id.second_layout:

                break;
            case R.id.third_image:
                currentFragment = new yifukuanfragment();
                switchFragment(R.id.contentView, currentFragment);
                clearChioce();
                thirdText.setTextColor(whiteColor);
                thirdLayout.setBackgroundColor(grayColor);
                break;

            case R.id.third_text:

                break;

            // Like the third image, this shows the paid orders and highlights the third tab only.
            case R.id.third_layout:
                currentFragment = new yifukuanfragment();
                switchFragment(R.id.contentView, currentFragment);
                clearChioce();
                thirdText.setTextColor(whiteColor);
                thirdLayout.setBackgroundColor(grayColor);
                break;
            // Leaves for MainActivity the way exit1 does but with "id" 1; the local intent here
            // shadows the intent field.
            case R.id.qsy:
                Intent intent=new Intent(this, MainActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
                finish();
                break;
        }
    }

}
