/*
 * Offers the same add-address form as a child of the address list: it checks recipient, phone,
 * picked region and detail line, then saves through DataUtil.tianjiadizhi on a worker thread. When
 * handler1 gets message 17 it shows the server text, sets result code 2 and finishes, which makes
 * the list screen fetch again. It extends AppCompatActivity directly and does not override the
 * back key, so back returns without setting a result and the list is not refreshed.
 */
package com.cn.sollaza.shouhuodizhi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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

public class zaicitianjiadizhiActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    String name;
    Button baocun;
    EditText shouhuoren1;
    EditText shoujihao1;
    public SharedPreferences sp;
    EditText xiangxidizhi1;
    private TextView tvSound;
    private TextView mTvAddress;
    private ToggleButton mToggleButton;
    String shouhuoren, diqu, xiangxidizhi, zongdizhi, shoujihao;
    Bundle responseBundle;
    /**
     * Default flag sent with the save; the toggle sets "0" when checked and "1" when unchecked,
     * and this "0" stays if the toggle is never touched.
     */
    String moren = "0";
    /**
     * Only -1, sent by the save thread when the save call throws, produces a toast; replies from
     * the save itself go to handler1.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == -1) {
                Toast.makeText(zaicitianjiadizhiActivity.this, "网络不通，请稍候再试", Toast.LENGTH_SHORT).show();
            }
            // 成功与失败
            else if (msg.what >= 0) {
                int what = msg.what;
            }
        }
    };
    /**
     * Acts only on what 17 from DataUtil, reading the server's text from the "msg" key of the
     * bundle.
     */
    Handler handler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 17) {
                responseBundle = msg.getData();//获取请求返回的数据
                String showmessage1 = responseBundle.getString("msg");
                Toast.makeText(zaicitianjiadizhiActivity.this, showmessage1, Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                // Result code 2 is the value the list screen checks, together with its request
                // code 1, before it fetches the addresses again.
                setResult(2,intent);
                finish();

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tianjiadizhi1);
        shouhuoren1 = (EditText) findViewById(R.id.et_shouhuoren);
        shoujihao1 = (EditText) findViewById(R.id.et_Mobile);
        xiangxidizhi1 = (EditText) findViewById(R.id.et_xiangxidizhi);
        mTvAddress = (TextView) findViewById(R.id.tvAddress);
        baocun = (Button) findViewById(R.id.back);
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
                // The user key is read at click time, so the value sent is the one stored when the
                // button is pressed.
                sp = getSharedPreferences("info", MODE_PRIVATE);
                name = sp.getString("user", null);
                shouhuoren = shouhuoren1.getText().toString();
                diqu = mTvAddress.getText().toString();
                xiangxidizhi = xiangxidizhi1.getText().toString();
                // Region and detail are joined with no separator to form the full address sent
                // alongside the two parts.
                zongdizhi = diqu + xiangxidizhi;
                shoujihao = shoujihao1.getText().toString();
                if (shouhuoren.equals("")) {
                    Toast.makeText(zaicitianjiadizhiActivity.this, "请输入收货人!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (shoujihao.equals("")) {
                    Toast.makeText(zaicitianjiadizhiActivity.this, "请输入手机号!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The region is the picker label's text, so the placeholder 请选择 marks an unpicked
                // region instead of an empty string.
                if (diqu.equals("请选择")) {
                    Toast.makeText(zaicitianjiadizhiActivity.this, "请输入所在地区!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (xiangxidizhi.equals("")) {
                    Toast.makeText(zaicitianjiadizhiActivity.this, "请输入详细地址!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                validateThread();
            }
        });
    }

    /**
     * 初始化控件
     */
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

    private void showAddressPickerPop(){
        // Builds a fresh full-screen picker on each tap; only the chosen address text is kept and
        // the region codes are dropped.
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
     * Runs the save off the main thread. An exception sends -1 to handler, which shows the network
     * toast; the form stays open.
     */
    public void validateThread() {
        new Thread() {
            public void run() {

                try {
                    // handler1 is passed through so the result lands on the main thread; an
                    // exception here leaves the form open.
                    DataUtil.tianjiadizhi(name, shouhuoren, diqu, xiangxidizhi, zongdizhi, shoujihao, moren, handler1);
                } catch (Exception e1) {
                    handler.sendEmptyMessage(-1);
                }
            }
        }.start();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
