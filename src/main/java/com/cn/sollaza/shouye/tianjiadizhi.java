/*
 * Collects a new delivery address, checks that no part is blank, and then saves it on a worker
 * thread through DataUtil.tianjiadizhi. The parts are the receiver, the phone number, a region
 * chosen in a popup picker, and a detail line. The save button's click copies the widget text into
 * fields, and the thread started by validateThread reads those fields. The copying finishes before
 * the thread starts because the click runs it first. The worker gets handler1 for the save reply
 * and handler for the network toast; a reply with what 17 shows its text and moves on to
 * MainActivity with extra id 1, as the back key also does.
 */
package com.cn.sollaza.shouye;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cn.addreespickerlib.AddressPickerView;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class tianjiadizhi extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private TextView mTvAddress;
    private ToggleButton mToggleButton;
    private TextView tvSound;
    EditText shouhuoren1;
    EditText xiangxidizhi1;
    EditText shoujihao1;
    public SharedPreferences sp;
    String name;
    String shouhuoren;
    String xiangxidizhi;
    String diqu;
    String shoujihao;
    /**
     * Default-address flag sent with the save: "0" while the toggle is checked and "1" when it is
     * unchecked, kept current by onCheckedChanged.
     */
    String moren="0";
    /**
     * Region and detail joined with no separator, so "Province City" plus "Road 1" gives "Province
     * CityRoad 1"; it is sent alongside the separate parts.
     */
    String zongdizhi;
    Bundle messageBundle;
    Button baocun;
    /**
     * Only what == -1 produces visible feedback; the save thread sends it when the save call
     * throws. The save call's own replies go to handler1.
     */
    Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            //判断是否连接服务器
            if(msg.what==-1){
                Toast.makeText(tianjiadizhi.this, "网络不通，请稍候再试", Toast.LENGTH_SHORT).show();
            }else{
                if(msg.what>=0){

                }
            }
        }
    };



    /**
     * Passed to the save call and reacts to what 17 alone: it reads the reply text under the "msg"
     * key of the message data, shows it, and leaves for MainActivity with id 1. Any other what is
     * ignored and the form stays open.
     */
    Handler handler1=new Handler(){
        public void handleMessage(Message msg) {
            //处理保存地址的结果
            if(msg.what==17){
                messageBundle = msg.getData();
                String showmessage1 = messageBundle.getString("msg");
                Toast.makeText(tianjiadizhi.this, showmessage1, Toast.LENGTH_LONG).show();

                Intent myintent1 = new Intent(
                        tianjiadizhi.this,
                        MainActivity.class);
                myintent1.putExtra("id",1);
                startActivity(myintent1);
                finish();

            }
        }
    };






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tianjiadizhi);
        addActivity();
        /*获取收货人、手机号、详细地址所在的控件*/
        shouhuoren1 = (EditText) findViewById(R.id.et_shouhuoren);
        shoujihao1 = (EditText) findViewById(R.id.et_Mobile);
        xiangxidizhi1 = (EditText) findViewById(R.id.et_xiangxidizhi);
        mTvAddress = findViewById(R.id.tvAddress);
        baocun=(Button) findViewById(R.id.back);
        // Hooks the toggle to onCheckedChanged; until its first change moren keeps its initial
        // "0".
        initView();

        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressPickerPop();
            }
        });

        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //首先判断收货人不能为空，所在地区不能为空，详细地址不能为空，手机号不能为空
                sp = getSharedPreferences("info", Context.MODE_PRIVATE);
                name = sp.getString("user", null);
                shouhuoren = shouhuoren1.getText().toString();
                diqu = mTvAddress.getText().toString();
                xiangxidizhi = xiangxidizhi1.getText().toString();
                zongdizhi=diqu+xiangxidizhi;
                shoujihao = shoujihao1.getText().toString();
                // The checks run in the order receiver, phone, region, detail and stop at the
                // first failure, so one click shows at most one toast. The region check looks for
                // the label text 请选择, which stays until the picker's confirm replaces it.
                if (shouhuoren.equals("")) {
                    Toast.makeText(tianjiadizhi.this, "请输入收货人!!!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (shoujihao.equals("")) {
                    Toast.makeText(tianjiadizhi.this, "请输入手机号!!!", Toast.LENGTH_SHORT).show();
                    return;
                }else if (diqu.equals("请选择")) {
                    Toast.makeText(tianjiadizhi.this, "请输入所在地区!!!", Toast.LENGTH_SHORT).show();
                    return;
                }else if (xiangxidizhi.equals("")) {
                    Toast.makeText(tianjiadizhi.this, "请输入详细地址!!!", Toast.LENGTH_SHORT).show();
                    return;
                }


                else {
                    // Reached only when all four checks pass; each such click starts its own save
                    // thread.
                    validateThread();
                }

            }
        });

    }

    private void initView() {

        mToggleButton = (ToggleButton) findViewById(R.id.tglSound);
        mToggleButton.setOnCheckedChangeListener(this);
        tvSound = (TextView) findViewById(R.id.tvSound);

    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            moren="0";
        } else {
            moren="1";
        }
    }



    /**
     * Opens a full-screen popup anchored below the address label. Confirming copies the chosen
     * address text into that label, which the save click later reads as the region, and closes the
     * popup. The province, city and district codes from the picker are dropped.
     */
    private void showAddressPickerPop() {
        final PopupWindow popupWindow = new PopupWindow(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.pop_address_picker, null, false);
        AddressPickerView addressView = (AddressPickerView) rootView.findViewById(R.id.apvAddress);
        addressView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String provinceCode, String cityCode, String districtCode) {
                mTvAddress.setText(address);
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(rootView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAsDropDown(mTvAddress);
    }


    /**
     * The worker reads the fields set by the click handler just before start(). An exception from
     * the save call sends -1 to handler, which shows the network toast; the screen stays open.
     */
    public void validateThread() {
        new Thread() {
            public void run() {

                try {
                    DataUtil.tianjiadizhi(name, shouhuoren, diqu, xiangxidizhi, zongdizhi, shoujihao, moren,handler1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            }
        }.start();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back replaces this form with MainActivity carrying id 1, and the super call still runs
        // after finish().
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent myintent = new Intent(tianjiadizhi.this,MainActivity.class);
            myintent.putExtra("id",1);
            startActivity(myintent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
