/*
 * Collects a delivery address and submits it. Tapping the region text opens a picker popup that
 * writes the chosen address into that text view. The save button checks the four inputs and joins
 * region and detail into a full address. It then calls DataUtil.tianjiadizhi on a background
 * thread, with the user from the "info" preferences. A failure posts -1 to handler, which shows a
 * toast; a result code of 17 on handler1 returns to MainActivity.
 */
package com.cn.sollaza.zhuce;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cn.addreespickerlib.AddressPickerView;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class zchtjdz1Activity extends AppCompatActivity  implements ToggleButton.OnCheckedChangeListener{


    private TextView mTvAddress;
    Button baocun;
    EditText shouhuoren1,shoujihao1,xiangxidizhi1;
    Bundle messageData;
    public SharedPreferences sp;
    /**
     * moren starts at "0" and is set by the toggle: "0" when checked, "1" when unchecked. It is
     * sent with each save.
     */
    String name,shouhuoren,diqu,xiangxidizhi,zongdizhi,shoujihao,moren="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zchtjdz);
        shouhuoren1 = (EditText)findViewById(R.id.et_shouhuoren);
        shoujihao1 = (EditText)findViewById(R.id.et_Mobile);
        xiangxidizhi1 = (EditText)findViewById(R.id.et_xiangxidizhi);
        mTvAddress = (TextView) findViewById(R.id.tvAddress);
        baocun=(Button)findViewById(R.id.back);
        initView();
        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressPickerPop();
            }
        });
        // Checks run in order: receiver, phone, region, detail. The first empty one shows a toast
        // and stops the save.
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp = getSharedPreferences("info", Context.MODE_PRIVATE);
                // The stored login user. It is null if nothing has been saved under "user".
                name=sp.getString("user", null);
                shouhuoren=shouhuoren1.getText().toString();
                diqu=mTvAddress.getText().toString();
                xiangxidizhi=xiangxidizhi1.getText().toString();
                // The two parts are joined with no separator. For example, region "ABC" and detail
                // "12 Road" give "ABC12 Road".
                zongdizhi=diqu+xiangxidizhi;
                shoujihao=shoujihao1.getText().toString();

                if (shouhuoren.equals("")) {
                    Toast.makeText(zchtjdz1Activity.this, "请输入收货人!!!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (shoujihao.equals("")) {
                    Toast.makeText(zchtjdz1Activity.this, "请输入手机号!!!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The region text still matching its initial placeholder means no address was
                // picked in the popup.
                if (diqu.equals("请选择")) {
                    Toast.makeText(zchtjdz1Activity.this, "请输入所在地区!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (xiangxidizhi.equals("")) {
                    Toast.makeText(zchtjdz1Activity.this, "请输入详细地址!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                validateThread();
            }
        });
    }
    private ToggleButton mToggleButton;
    private TextView tvSound;
    private void initView() {
        mToggleButton = (ToggleButton) findViewById(R.id.tglSound);
        mToggleButton.setOnCheckedChangeListener(this);
        tvSound = (TextView) findViewById(R.id.tvSound);
    }


    /**
     * Only moren changes here; the value is read when save starts the request.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //是否选中状态
        if (isChecked) {
            moren ="0";
        } else {
            moren ="1";
        }
    }
    /**
     * Each tap builds a new full-screen popup anchored below the region text.
     */
    private void showAddressPickerPop() {
        final PopupWindow popupWindow = new PopupWindow(zchtjdz1Activity.this);
        View addressView = LayoutInflater.from(zchtjdz1Activity.this).inflate(R.layout.pop_address_picker, null, false);
        AddressPickerView addressPickerView = (AddressPickerView) addressView.findViewById(R.id.apvAddress);
        addressPickerView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String provinceCode, String cityCode, String districtCode) {
                mTvAddress.setText(address);
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(addressView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.showAsDropDown(mTvAddress);
    }




    /**
     * Reacts only to -1, which validateThread posts on an exception, by showing a network-error
     * toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if(msg.what==-1) {
                Toast.makeText(zchtjdz1Activity.this, "网络不通，请稍候再试", Toast.LENGTH_SHORT).show();
            }else if(msg.what>=0) {
                int what = msg.what;
            }
        };
    };
    /**
     * Runs the submit off the UI thread. Results go to handler1, and exceptions go to handler.
     */
    public void validateThread() {
        new Thread() {
            public void run() {
                try {
                    DataUtil.tianjiadizhi(name,shouhuoren,diqu,xiangxidizhi,zongdizhi,shoujihao,moren,handler1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }

            }
        }.start();

    }
    /**
     * On code 17 it opens MainActivity with id 1 and finishes this screen. Other codes are
     * ignored.
     */
    Handler handler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if(msg.what==17){
                messageData = msg.getData();
                String showmessage1 = messageData.getString("msg");
                Intent myintent1 = new Intent(zchtjdz1Activity.this, MainActivity.class);
                myintent1.putExtra("id",1);
                startActivity(myintent1);
                finish();
            }

        }
    };

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
