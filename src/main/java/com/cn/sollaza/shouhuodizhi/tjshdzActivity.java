/*
 * Collects a new delivery address (recipient, phone, region from a pop-up picker, detail line and
 * a default toggle) and sends it to the server. The save button reads the user key and the form
 * into fields, rejects missing entries with a toast, then validateThread calls
 * DataUtil.tianjiadizhi on a worker thread, passing handler1. When handler1 gets 17 it shows the
 * returned text and moves to ceshiActivity; an exception in the save goes to handler instead. Back
 * goes to MainActivity with id 1.
 */
package com.cn.sollaza.shouhuodizhi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import com.cn.sollaza.wode.ceshiActivity;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

public class tjshdzActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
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
     * Flag sent with the save: the toggle's checked state maps to "0" and unchecked to "1"; the
     * starting "0" holds until the toggle first changes.
     */
    String moren = "0";
    /**
     * Only message -1 produces a toast; the save thread sends it when the save call throws. The
     * save call's own replies go to handler1.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == -1) {
                Toast.makeText(tjshdzActivity.this, "网络不通，请稍候再试", Toast.LENGTH_SHORT).show();
            }
            // 成功与失败
            else if (msg.what >= 0) {
                int what = msg.what;
            }
        }
    };
    /**
     * Receives the save result from DataUtil; only what 17 is acted on, with the server's text
     * read from the "msg" key of the message bundle.
     */
    Handler handler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 17) {
                responseBundle = msg.getData();//获取请求返回的数据
                String showmessage1 = responseBundle.getString("msg");
                Toast.makeText(tjshdzActivity.this, showmessage1, Toast.LENGTH_LONG).show();

                // After a reply of 17 the form is replaced by ceshiActivity and finished, so back
                // from there does not reopen the filled form.
                Intent myintent = new Intent(tjshdzActivity.this, ceshiActivity.class);
                startActivity(myintent);
                finish();

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tianjiadizhi);
        addActivity();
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
                // The user key is read when the button is pressed, so the value sent is the one
                // stored at that moment.
                sp = getSharedPreferences("info", MODE_PRIVATE);
                name = sp.getString("user", null);
                shouhuoren = shouhuoren1.getText().toString();
                diqu = mTvAddress.getText().toString();
                xiangxidizhi = xiangxidizhi1.getText().toString();
                // zongdizhi is the plain join of region and detail with no separator, e.g. a
                // region label followed by "12 Road" gives the label immediately followed by 12
                // Road.
                zongdizhi = diqu + xiangxidizhi;
                shoujihao = shoujihao1.getText().toString();
                if (shouhuoren.equals("")) {
                    Toast.makeText(tjshdzActivity.this, "请输入收货人!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (shoujihao.equals("")) {
                    Toast.makeText(tjshdzActivity.this, "请输入手机号!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The region is the picker label's text rather than an input, so the placeholder
                // 请选择 marks an unpicked region instead of an empty string.
                if (diqu.equals("请选择")) {
                    Toast.makeText(tjshdzActivity.this, "请输入所在地区!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (xiangxidizhi.equals("")) {
                    Toast.makeText(tjshdzActivity.this, "请输入详细地址!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when all four checks pass; the worker thread reads the fields set
                // above.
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
        // A new PopupWindow is built on each tap; choosing an address writes it into mTvAddress
        // and dismisses the window, and the province, city and district codes are dropped.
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
        // The picker fills the whole width and height and is shown anchored below the region text.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAsDropDown(mTvAddress);
    }

    /**
     * The save runs on a worker thread because DataUtil does network work. An exception sends -1
     * to handler, which shows the network toast; the screen stays open.
     */
    public void validateThread() {
        new Thread() {
            public void run() {

                try {
                    // handler1 was created on the main thread, so the result message it receives
                    // is handled where toasts and navigation are allowed.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves for MainActivity with id 1 and finishes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myintent = new Intent(tjshdzActivity.this, MainActivity.class);
            myintent.putExtra("id", 1);
            startActivity(myintent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
