/*
 * Lets the user enter a new shipping address and submits it to the server off the UI thread. The
 * receiver and phone come from text fields, the region comes from an address-picker popup written
 * into mTvAddress, and the default-address flag moren comes from the toggle button. Save reads the
 * current user from the "info" preferences, checks the four inputs in order, and starts
 * validateThread. DataUtil.tianjiadizhi reports back through handler1, which on code 17 shows the
 * server's message and moves to the gwc screen. A thrown exception instead sends -1 to handler,
 * which shows a network error toast.
 */
package com.cn.sollaza.gwc;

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

/**
 * 添加收货地址
 */
public class gwctjshdzActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    private ToggleButton mToggleButton;
    private TextView tvSound;
    public SharedPreferences sp;
    String zongdizhi;
    String shoujihao;
    String diqu;
    String xiangxidizhi;
    String name;
    String shouhuoren;
    /**
     * Default-address flag sent to the server; it starts at "0", the same value a checked toggle
     * gives, and changes only when onCheckedChanged fires.
     */
    String moren = "0";
    Bundle messageBundle;
    EditText shouhuoren1;
	EditText shoujihao1;
	EditText xiangxidizhi1;
    Button baocun;
    /**
     * Created on the UI thread during construction, so it binds to the main looper and lets the
     * worker thread in validateThread show the -1 network-failure toast safely.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                Toast.makeText(gwctjshdzActivity.this, "网络不通，请稍候再试", Toast.LENGTH_SHORT)
                        .show();
            } else if (msg.what >= 0) {
                int k = msg.what;
            }
        }

    };

    /**
     * Receives the server result of the address upload; only code 17 is handled, and it reads the
     * "msg" string from the message data before closing this screen.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 17) {
                messageBundle = msg.getData();
                String showmessage1 = messageBundle.getString("msg");
                Toast.makeText(gwctjshdzActivity.this, showmessage1, Toast.LENGTH_LONG).show();
                Intent myintent1 = new Intent(gwctjshdzActivity.this,
                        gwc.class);
                startActivity(myintent1);
                finish();
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tjshdz1);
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
				// The user name is read at click time, not in onCreate, so it reflects the current
				// login; if no "user" key is stored, name is null and is passed on as null.
				sp = getSharedPreferences("info", MODE_PRIVATE);
				name = sp.getString("user", null);
				shouhuoren = shouhuoren1.getText().toString();
				diqu = mTvAddress.getText().toString();
				xiangxidizhi = xiangxidizhi1.getText().toString();
				// Full address is region plus detail with no separator, e.g. a region "A省B市" and
				// detail "C路1号" give "A省B市C路1号".
				zongdizhi = diqu+xiangxidizhi;
				shoujihao = shoujihao1.getText().toString();
				// 收货人是否为空
				if (shouhuoren.equals("")) {
					Toast.makeText(gwctjshdzActivity.this, "请输入收货人!!!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 手机号是否为空
				if (shoujihao.equals("")) {
					Toast.makeText(gwctjshdzActivity.this, "请输入手机号!!!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 地区是否已选择
				if (diqu.equals("请选择")) {
					Toast.makeText(gwctjshdzActivity.this, "请输入所在地区!!!",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (xiangxidizhi.equals("")) {
					Toast.makeText(gwctjshdzActivity.this, "请输入详细地址!!!",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Reached only when all four checks pass; each failed check shows its own toast
				// and returns, so only the first missing field is reported.
				validateThread();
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

        // Checked maps to "0" and unchecked to "1".
        if (isChecked) {
            moren = "0";
        } else {
            moren = "1";
        }

    }

    private TextView mTvAddress;

    /**
     * Builds a full-screen popup under the region label; confirming in the picker writes the
     * address text into mTvAddress and dismisses the popup, and the province, city and district
     * codes are not kept.
     */
    private void showAddressPickerPop() {
        final PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_address_picker, null, false);
        AddressPickerView apvAddress = (AddressPickerView) view.findViewById(R.id.apvAddress);
        apvAddress.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String provinceCode, String cityCode, String districtCode) {
                mTvAddress.setText(address);
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAsDropDown(mTvAddress);
    }

    public void onPointerCaptureChanged(boolean hasCapture) {
    }

	/**
	 * Runs the upload on a new thread because DataUtil.tianjiadizhi is called synchronously here;
	 * it reads the fields filled by the save click, so it must run after them.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to MainActivity with extra id=1 and finishes this screen, then still passes
		// the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				) {
			Intent myintent = new Intent(this, MainActivity.class);
			myintent.putExtra("id", 1);
			startActivity(myintent);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}
}
