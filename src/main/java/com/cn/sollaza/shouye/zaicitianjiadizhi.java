/*
 * A third copy of the add-address form that, unlike the other two, extends AppCompatActivity and
 * does not call addActivity. The save click gathers the receiver, phone, picked region and detail,
 * blocks a blank one with a toast, and otherwise saves on a worker thread through
 * DataUtil.tianjiadizhi with handler1 as the reply target. On a what 17 reply it shows the reply
 * text, sets result code 2 and finishes, handing control back to whichever screen started it
 * instead of opening MainActivity. With no back-key override, back uses the default behaviour and
 * sets no result.
 */
package com.cn.sollaza.shouye;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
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
import com.cn.sollaza.xbgw.R;

public class zaicitianjiadizhi extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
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
     * Default-address flag: "0" while the toggle is checked and "1" when it is not, updated in
     * onCheckedChanged.
     */
    String moren = "0";
    /**
     * Region and detail concatenated without a separator, e.g. "Province City" plus "Road 1" gives
     * "Province CityRoad 1".
     */
    String zongdizhi;
    Bundle messageBundle;
    Button baocun;
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            //判断是否连接服务器
            if (msg.what == -1) {
                Toast.makeText(zaicitianjiadizhi.this, "网络不通，请稍候再试", Toast.LENGTH_SHORT).show();
            } else {
                if (msg.what >= 0) {

                }
            }
        }
    };


    /**
     * Receives the save reply and ignores all but what 17. For that code it reads the "msg" text
     * from the message data, shows it, and closes the form with a result.
     */
    Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            //处理保存地址的结果
            if (msg.what == 17) {
                messageBundle = msg.getData();
                String showmessage1 = messageBundle.getString("msg");
                Toast.makeText(zaicitianjiadizhi.this, showmessage1, Toast.LENGTH_LONG).show();

                // The intent carries no extras, so result code 2 is the whole signal passed back.
                Intent intent = new Intent();
                //setResult 方法：向上一页返回结果,第一个参数是结果的标志，第二个参数是一个意图对象
                setResult(2, intent);

                zaicitianjiadizhi.this.finish();
            }
        }
    };





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tianjiadizhi1);
       /*获取收货人、手机号、详细地址所在的控件*/
        shouhuoren1 = (EditText) findViewById(R.id.et_shouhuoren);
        shoujihao1 = (EditText) findViewById(R.id.et_Mobile);
        xiangxidizhi1 = (EditText) findViewById(R.id.et_xiangxidizhi);
        mTvAddress = findViewById(R.id.tvAddress);
        baocun=(Button) findViewById(R.id.back);
        // Wires the toggle to onCheckedChanged; moren holds "0" until the toggle first changes.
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
                zongdizhi = diqu + xiangxidizhi;
                shoujihao = shoujihao1.getText().toString();
                // The order is receiver, phone, region, then detail, and the first failure returns
                // with its toast. The region counts as missing while the label still shows 请选择,
                // the text the picker overwrites on confirm.
                if (shouhuoren.equals("")) {
                    Toast.makeText(zaicitianjiadizhi.this, "请输入收货人!!!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (shoujihao.equals("")) {
                    Toast.makeText(zaicitianjiadizhi.this, "请输入手机号!!!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (diqu.equals("请选择")) {
                    Toast.makeText(zaicitianjiadizhi.this, "请输入所在地区!!!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (xiangxidizhi.equals("")) {
                    Toast.makeText(zaicitianjiadizhi.this, "请输入详细地址!!!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Each click that passes starts a new save thread that reads these fields.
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
            moren = "0";
        } else {
            moren = "1";
        }
    }


    /**
     * Displays the address picker full-screen below the label. Confirming sets the label to the
     * chosen address and dismisses the popup, and only the address text is kept, not the province,
     * city or district codes.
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
     * An exception from the save call sends -1 to handler, which shows the network toast.
     */
    public void validateThread() {
        new Thread() {
            public void run() {

                try {
                    DataUtil.tianjiadizhi(name, shouhuoren, diqu, xiangxidizhi, zongdizhi, shoujihao, moren, handler1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            }
        }.start();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


}
