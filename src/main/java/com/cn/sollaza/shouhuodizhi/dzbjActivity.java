/*
 * Edits one record named by the "id" extra. The fields are prefilled from the launching intent,
 * the region can be replaced through a picker popup, and the toggle sets moren. Save and delete
 * each start a worker thread that calls DataUtil with the current values and handler1. handler1
 * then reacts to the reply code in one of three ways: it shows the "msg" text and returns result
 * code 2, it opens tianjiadizhitishi, or it issues a follow-up isdizhi query whose reply also
 * comes back to handler1.
 */
package com.cn.sollaza.shouhuodizhi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.cn.sollaza.shouye.tianjiadizhitishi;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.R;

public class dzbjActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private TextView mTvAddress;
    private ToggleButton mToggleButton;
    private TextView tvSound;
    EditText shouhuoren1, shoujihao1, xiangxidizhi1;
    String shouhuoren2, shoujihao, xiangxidizhi2, zongdizhi2, xiangxidizhi3, diqu2;
    public SharedPreferences sp;
    String mima1, mac1, name;
    /**
     * moren holds "0" or "1". onCheckedChanged keeps it in step with the toggle, and it is sent
     * unchanged to genxindizhi.
     */
    String zongdizhi, moren = "0", id;
    Button baocun, shanchu;
    Bundle responseBundle;
    Intent intent;
    String xiangxidizhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dizhibianji);
        intent = getIntent();
        String shouhuoren = intent.getStringExtra("title1");
        String shouji = intent.getStringExtra("shouji");
        String diqu1 = intent.getStringExtra("diqu1");
        String xiangzhi = intent.getStringExtra("xiangzhi");
        // id is passed unchanged to both genxindizhi and shanchudizhi.
        id = intent.getStringExtra("id");
        shouhuoren1 = (EditText) findViewById(R.id.et_shouhuoren);//收货人
        shoujihao1 = (EditText) findViewById(R.id.et_Mobile);//手机号
        mTvAddress = findViewById(R.id.tvAddress);//地区
        xiangxidizhi1 = (EditText) findViewById(R.id.et_xiangxidizhi);//详细地址

        // An absent extra comes back as null, and setText(null) leaves the field empty.
        shouhuoren1.setText(shouhuoren);
        shoujihao1.setText(shouji);
        mTvAddress.setText(diqu1);
        xiangxidizhi1.setText(xiangzhi);
        //以下是地址选择框
        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressPickerPop();
            }
        });

        // This must run before the setChecked call below, because it assigns mToggleButton and
        // registers the listener that updates moren.
        initView();
        // The toggle starts at the address's own default flag ("1" = default, shown unchecked).
        mToggleButton.setChecked(!"1".equals(intent.getStringExtra("moren")));

        baocun = (Button) findViewById(R.id.baocun);
        shanchu = (Button) findViewById(R.id.shanchu);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credentials are read at click time, so a login that happened after onCreate is
                // picked up.
                sp = getSharedPreferences("info", MODE_PRIVATE);
                name = sp.getString("user", null);
                mima1 = sp.getString("mima", null);
                mac1 = sp.getString("mac", null);

                name = sp.getString("user", null);
                shouhuoren2 = shouhuoren1.getText().toString();
                diqu2 = mTvAddress.getText().toString();
                xiangxidizhi2 = xiangxidizhi1.getText().toString();
                // The two strings are joined with no separator; region "A" and detail "B 5" give
                // "AB 5".
                zongdizhi2 = diqu2 + xiangxidizhi2;
                shoujihao = shoujihao1.getText().toString();
                // Each check stops at the first empty field. The region text is not checked, so an
                // empty region still reaches validateThread.
                if (shouhuoren2.equals("")) {
                    Toast.makeText(dzbjActivity.this, "请输入收货人!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (shoujihao.equals("")) {
                    Toast.makeText(dzbjActivity.this, "请输入手机号!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (xiangxidizhi2.equals("")) {
                    Toast.makeText(dzbjActivity.this, "请输入详细地址!!!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    validateThread();
                }

            }
        });
        shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name is loaded here. mima1 and mac1 are loaded only in the save click, and
                // panduandizhi later sends mima1.
                sp = getSharedPreferences("info", MODE_PRIVATE);
                name = sp.getString("user", null);

                validateThread3();
            }
        });
    }

    private void showAddressPickerPop() {
        // The popup fills the screen and is anchored under mTvAddress; its one dismiss call is in
        // the sure callback.
        final PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_address_picker, null, false);
        AddressPickerView addressPickerView = (AddressPickerView) view.findViewById(R.id.apvAddress);
        addressPickerView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String provinceCode, String cityCode, String districtCode) {
                // Only the address text is kept. The save click reads it back from mTvAddress as
                // diqu2.
                mTvAddress.setText(address);
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAsDropDown(mTvAddress);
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
     * Runs genxindizhi off the main thread. An exception is caught without sending any message, so
     * the screen then gets no reply.
     */
    public void validateThread() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    DataUtil.genxindizhi(id, name, shouhuoren2, diqu2, xiangxidizhi2, zongdizhi2, shoujihao, moren, handler1);

                } catch (Exception e) {

                }
            }

            ;
        };
        thread.start();//开启线程，就是执行了本类的run函数
    }

    /**
     * Follows the same pattern for deletion and sends only id and name.
     */
    public void validateThread3() {
        Thread thread = new Thread() {
            public void run() {
                try {

                    DataUtil.shanchudizhi(id, name, handler1);

                } catch (Exception e) {

                }
            }

            ;
        };
        thread.start();//开启线程，就是执行了本类的run函数
    }

    /**
     * This handler is created on the main thread during construction, so its cases may touch views
     * and finish the activity. Codes not listed are ignored.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 25:
                    responseBundle = msg.getData();
                    String showmessage1 = responseBundle.getString("msg");
                    Toast.makeText(dzbjActivity.this, showmessage1, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    // Hands the caller result code 2 with an empty intent through
                    // onActivityResult. Cases 25 and 27 behave alike.
                    setResult(2, intent);
                    finish();
                    break;

                case 27:
                    responseBundle = msg.getData();
                    String showmessage2 = responseBundle.getString("msg");
                    Toast.makeText(dzbjActivity.this, showmessage2, Toast.LENGTH_LONG).show();
                    Intent intent1 = new Intent();
                    setResult(2, intent1);
                    finish();
                    break;

                case 28:
                    responseBundle = msg.getData();
                    String showmessage3 = responseBundle.getString("msg");
                    Toast.makeText(dzbjActivity.this, showmessage3, Toast.LENGTH_LONG).show();
                    Intent intent2 = new Intent();
                    // Instead of returning a result, this case replaces the screen with
                    // tianjiadizhitishi.
                    intent2.setClass(dzbjActivity.this, tianjiadizhitishi.class);
                    startActivity(intent2);
                    finish();

                    break;

                case 23:
                    responseBundle = msg.getData();
                    String showmessage4 = responseBundle.getString("msg");
                    Toast.makeText(dzbjActivity.this, showmessage4, Toast.LENGTH_LONG).show();
                    // This case makes a follow-up query instead of finishing. Its reply arrives at
                    // handler1, so it may end in one of the other cases.
                    panduandizhi();
                    break;


            }
        }
    };

    /**
     * Uses name and mima1 as last loaded by the button clicks; an exception here is only printed.
     */
    private void panduandizhi() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    DataUtil.isdizhi(name, mima1, handler1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ;
        };
        thread.start();//开启线程，就是执行了本类的run函数
    }

}
