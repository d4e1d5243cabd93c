/*
 * Shopping-cart screen: loads cart rows from the local database into a list of Shopinfo items,
 * shows them through shopcaradapter, and keeps a money total in sync through a data-set observer.
 * Row buttons and checkboxes edit mData in place and then call notifyDataSetChanged, which
 * triggers the total refresh. Paying copies each checked item into the selected-cart table and
 * then starts a chain of background checks. Each check posts its result to the shared handler, and
 * the handler either opens a follow-up screen or starts the next check.
 */
package com.cn.sollaza.gwc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.sollaza.shouye.denglutishi2Activity;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

import java.util.ArrayList;
import java.util.List;

public class gwc extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private ListView mListView;
    private CheckBox mCheckBox;
    private Button mButtonMode;
    private Button bt_main_pay;
    private TextView mTextViewMoney;
    private boolean mMode;
    /**
     * Backing list shared with the adapter; row positions from view tags index straight into it.
     */
    private List<Shopinfo> mData;
    private List<Shopinfo> mData1;
    private shopcaradapter mAdapter;
    Shopinfo cartItem;
    List<String[]> gwclist,xzgouwuchelist;
    String[] gwcRow;
    Handler handler;
    Bundle msgBundle;
    String name1 = "demo123";
    String dizhi;
    String[] data2;
    int spid;
    Intent intent;
    String mima1, mac1, name, phoneNums, userpw, mac2,user1;
    double price1;
    int count1;
    public SharedPreferences sp1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gwc_main);
        addActivity();
        // user1 and name both read the same "user" key, and any missing key
        // leaves its field null.
        sp1= getSharedPreferences("info", MODE_PRIVATE);
        user1 = sp1.getString("user", null);
        mima1 = sp1.getString("mima", null);
        mac1 = sp1.getString("mac", null);
        name = sp1.getString("user", null);
        initView();
        initData();
        setData();
        setListener();
    }
    /**

     * 设置监听

     */

    private void setListener() {

        mCheckBox.setOnCheckedChangeListener(this);

        mButtonMode.setOnClickListener(this);

        bt_main_pay.setOnClickListener(this);

    }

    /**

     * 给listView设置数据

     */

    private void setData() {

        // mAdapter must already exist here, so this runs after initData.
        mListView.setAdapter(mAdapter);

    }

    /**

     * 初始化数据

     */

    private void initData() {
        // Each row is read by column: 0 icon, 1 info, 2 spgs, 3 price. Shorter rows leave the
        // later fields unset, and extra columns are ignored.
        gwclist =DBUtil.getallGWC();
        mData = new ArrayList<>();
        for(int i = 0;i<gwclist.size();i++){
            Shopinfo sp = new Shopinfo();
            gwcRow = gwclist.get(i);
            for (int j = 0;j<gwcRow.length;j++){
                if (j == 0){
                    sp.seticon(gwcRow[j]);
                }else if (j == 1){
                    sp.setinfo(gwcRow[j]);
                }else if (j == 2){
                    sp.setspgs(gwcRow[j]);
                }else if (j == 3){
                    // A non-numeric price column throws NumberFormatException and aborts loading.
                    double price = Double.parseDouble(gwcRow[j]);
                    sp.setPrice(price);
                }
                // Every freshly loaded item starts at quantity 1, whatever the row holds.
                sp.count = 1;
            }
       mData.add(sp);
        }

        // Each call builds a new list and a new adapter, so callers must re-attach the adapter to
        // the list view afterwards.
        mAdapter = new shopcaradapter(mData, this);



        mAdapter.registerDataSetObserver(new DataSetObserver() {

            @Override

            public void onChanged() {

                super.onChanged();

                // Runs after every notifyDataSetChanged, so the total follows each check, quantity
                // or delete change. The total is shown as a whole number.
                int money = mAdapter.getMoney();

                mTextViewMoney.setText(money + "");

            }

        });

    }

    /**

     * 初始化view

     */

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_main_list);
        mCheckBox = (CheckBox) findViewById(R.id.cb_main_checkAll);
        mButtonMode = (Button) findViewById(R.id.bt_main_mode);
        mTextViewMoney = (TextView) findViewById(R.id.tv_main_count);
        bt_main_pay =(Button)findViewById(R.id.bt_main_pay);
        // Replaces the list's layout params, filling the width and wrapping the height.
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);//LayoutParams.FILL_PARENT屏幕宽　WRAP_CONTENT（自适应）
        // Leaves a 150-pixel bottom margin so the list does not cover the bottom bar.
        lp.setMargins(0, 0, 0, 150);//通过自定义坐标来放置你的控件
        mListView.setLayoutParams(lp);
    }


    @Override

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            // Row checkboxes share one listener and are told apart by the position stored in their
            // tag.
            case R.id.cb_item_check:
                Integer position = (Integer) buttonView.getTag();
                if(position!=null)
                {
                    mData.get(position).isCheck = isChecked;
                    mAdapter.notifyDataSetChanged();
                }
                break;

            // Select-all copies its state onto every item, then refreshes once.
            case R.id.cb_main_checkAll:
                for (int i = 0; i < mData.size(); i++) {

                    mData.get(i).isCheck = isChecked;

                }
                mAdapter.notifyDataSetChanged();
                break;

        }

    }


    @Override
    public void onClick(View v) {

        // Row buttons carry their position as a tag, while the main buttons have no tag, so
        // position is null for them.
        Integer position = (Integer) v.getTag();

        if (v != null) {

            switch (v.getId()) {

                case R.id.bt_item_add:

                    if (position != null) {

                        mData.get(position).count++;

                        mAdapter.notifyDataSetChanged();

                    }

                    break;

                case R.id.bt_item_subtract:

                    // The count does not go below 1.
                    if (position != null && mData.get(position).count > 1) {

                        mData.get(position).count--;

                        mAdapter.notifyDataSetChanged();

                    }
                    break;

                case R.id.bt_item_delete:


                    if (position != null) {

                        // The int cast picks List.remove(index) rather than remove(Object), which
                        // would look for an equal Integer.
                        mData.remove((int) position);

                        mAdapter.notifyDataSetChanged();

                    }
                    break;

                case R.id.bt_main_mode:
                    // Clears both the selected-cart and cart tables, then reloads, leaving an
                    // empty list and a zero total.
                    DBUtil.delxzGWC();
                    DBUtil.delallGWC();
                    initData();
                    // Needed because initData replaced mAdapter with a new instance.
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.bt_main_pay:
                    // Only checked items are copied. An item whose id is already in the selected
                    // table is skipped, so paying twice does not duplicate rows.
                    for(int i = 0 ; i<mData.size();i++){
                        String[] data1 = new String[3];
                    cartItem = mData.get(i);
                    if(cartItem.isCheck == true){
                        data1[0] = cartItem.geticon();
                        data1[1] = cartItem.getinfo();
                        data1[2] = cartItem.getspgs();
                       price1 = cartItem.getprice();
                       count1 = cartItem.getcount();
                       String count2 = String.valueOf(count1);
                        // Column 0 (icon) is parsed as the product id, so a non-numeric value
                        // throws here.
                        int spid = Integer.parseInt(data1[0]);
                        xzgouwuchelist = DBUtil.cxxzGWC(spid);
                        if(xzgouwuchelist == null){
                            DBUtil.charugouwuchexz(data1[0], data1[1], data1[2], price1, count2);
                        }

                    }

                    }
                    // The login check runs even when no item was checked.
                    panduandenglu();

            }

        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to MainActivity with id 1 and closes the cart. The key event is still
        // passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent myintent = new Intent(gwc.this,MainActivity.class);
            myintent.putExtra("id", 1);
            startActivity(myintent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    private void panduandizhi() {
        // Network work runs off the UI thread, and the result arrives through handler.
        new Thread() {
            public void run() {
                try {
                    DataUtil.isdizhi(user1, name1,handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    //联网发送登陆的用户名、密码到服务器
    public void panduandenglu() {
        // Sends the stored credentials for a login check. A thrown exception is turned into a
        // code-0 message carrying a network-error text under "msg".
        new Thread() {
            public void run() {
                try {
                    DataUtil.islogin(user1, mima1, mac1, phoneNums, userpw,mac2,handler);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle b = new Bundle();
                    String result1 = "网络未连接，请检查您的网络后重新登陆";
                    b.putString("msg", result1);
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            }

        }.start();
    }
    public void panduanshifouyoushangpin(){
        new Thread() {
            public void run() {
                try {
                    DataUtil.isshangpin(handler);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle b = new Bundle();
                    String result1 = "网络未连接，请检查您的网络后重新登陆";
                    b.putString("msg", result1);
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            }

        }.start();
    }
    {
        // Built in an instance initializer, so it exists before any background thread uses it. A
        // Handler created without a Looper binds to the creating (main) thread, so screen changes
        // happen on the UI thread.
        handler = new Handler() {
            public void handleMessage(Message msg) { // process incoming messages here
                switch (msg.what) {
                    // Code 22 opens the login prompt screen.
                    case 22:
                        msgBundle = msg.getData();
                        msgBundle.getString("msg");
                        Intent myintent2 = new Intent(gwc.this,denglutishi2Activity.class);
                        startActivity(myintent2);
                        break;
                    // Code 28 opens the no-address prompt.
                    case 28:
                        msgBundle = msg.getData();
                        msgBundle.getString("msg");
                        Intent intent2 = new Intent();
                        intent2.setClass(gwc.this, gwcmydztsActivity.class);
                        startActivity(intent2);
                        break;
                    // Code 21 moves on to the address check.
                    case 21:
                        msgBundle = msg.getData();
                        msgBundle.getString("msg");
                        panduandizhi();
                        break;
                    // Code 27 moves on to the product check.
                    case 27:
                        msgBundle = msg.getData();
                        msgBundle.getString("msg");
                        panduanshifouyoushangpin();
                        break;
                    // Code 55 opens the no-product popup.
                    case 55:
                        msgBundle = msg.getData();
                        msgBundle.getString("msg");
                        Intent intent6 = new Intent();
                        intent6.setClass(gwc.this, meiyoushangpintanchuang.class);
                        startActivity(intent6);
                        break;
                    // Code 56 opens order submission with data2 as "data1" and closes the cart.
                    case 56:
                        msgBundle = msg.getData();
                        msgBundle.getString("msg");
                        Intent intent3 = new Intent();
                        intent3.putExtra("data1",data2);
                        intent3.setClass(gwc.this, gwctijiaodingdan.class);
                        startActivity(intent3);
                        finish();
                        break;
                }
            }

        };
    }
}
