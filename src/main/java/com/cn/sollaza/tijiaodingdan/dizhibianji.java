/*
 * Edits or deletes one saved delivery address. The fields start from intent extras, the region
 * comes from an AddressPickerView popup, and the toggle sets the moren flag. Save checks the
 * required fields and then calls DataUtil.genxindizhi on a worker thread. Delete calls
 * DataUtil.shanchudizhi the same way. Replies reach handler1 on the main thread, which shows the
 * server message and then either finishes with result 2, opens tianjiadizhitishi, or runs a
 * follow-up check. The id extra names the address for both calls.
 */
package com.cn.sollaza.tijiaodingdan;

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

public class dizhibianji extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    EditText shouhuoren1, shoujihao1, xiangxidizhi1;
    private TextView mTvAddress;
    Button baocun, shanchu;
    String id;
    Intent intent;
    Bundle bundle;
    String xiangxidizhi, shoujihao, zongdizhi;
    String diqu2, xiangxidizhi2, xiangxidizhi3, zongdizhi2, shouhuoren2;
    String mac1;
    String name, mima1;
    public SharedPreferences sp;
    private ToggleButton mToggleButton;

    private TextView tvSound;
    String moren = "0";

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dizhibianji);

        // These extra keys match the ones the address list puts on its intent: title1, shouji,
        // diqu1, xiangzhi, id and moren.
        intent = getIntent();

        String shouhuoren = intent.getStringExtra("title1");
        String shouji = intent.getStringExtra("shouji");
        String diqu1 = intent.getStringExtra("diqu1");
        String xiangzhi = intent.getStringExtra("xiangzhi");
        id = intent.getStringExtra("id");
        shouhuoren1 = (EditText) findViewById(R.id.et_shouhuoren);
        shoujihao1 = (EditText) findViewById(R.id.et_Mobile);

        mTvAddress = (TextView) findViewById(R.id.tvAddress);

        xiangxidizhi1 = (EditText) findViewById(R.id.et_xiangxidizhi);
        shouhuoren1.setText(shouhuoren);
        shoujihao1.setText(shouji);
        mTvAddress.setText(diqu1);
        xiangxidizhi1.setText(xiangzhi);


        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressPickerPop();
            }
        });




        // initView must run before setChecked, because it binds mToggleButton and registers this
        // activity as its listener.
        initView();
        // The toggle starts at the address's own default flag ("1" = default, shown unchecked).
        mToggleButton.setChecked(!"1".equals(intent.getStringExtra("moren")));



        baocun = (Button) findViewById(R.id.baocun);
        shanchu = (Button) findViewById(R.id.shanchu);
        baocun.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                // User and password are read from the "info" preferences at click time, so the
                // save uses whoever is logged in now.
                sp = dizhibianji.this.getSharedPreferences("info", MODE_PRIVATE);
                name = sp.getString("user", null);
                mima1 = sp.getString("mima", null);
                mac1 = sp.getString("mac", null);
                name = sp.getString("user", null);
                shouhuoren2 = shouhuoren1.getText().toString();
                diqu2 = mTvAddress.getText().toString();
                xiangxidizhi2 = xiangxidizhi1.getText().toString();
                // Region and detail are joined with no separator: "A City" and "No. 5" give "A
                // CityNo. 5".
                zongdizhi2 = diqu2 + xiangxidizhi2;
                shoujihao = shoujihao1.getText().toString();
                // The checks run in order and the first empty field shows its toast and stops the
                // save. The region text is not checked.
                if (shouhuoren2.equals("")) {
                    Toast.makeText(dizhibianji.this, "请输入收货人!!!", Toast.LENGTH_SHORT)
                            .show();

                } else if (shoujihao.equals("")) {
                    Toast.makeText(dizhibianji.this, "请输入手机号!!!", Toast.LENGTH_SHORT)
                            .show();

                } else if (xiangxidizhi2.equals("")) {
                    Toast.makeText(dizhibianji.this, "请输入详细地址!!!", Toast.LENGTH_SHORT)
                            .show();

                } else {
                    // The request runs off the main thread; its outcome comes back only through
                    // handler1.
                    validateThread();

                }

            }

        });
        shanchu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                sp = dizhibianji.this.getSharedPreferences("info", MODE_PRIVATE);
                name = sp.getString("user", null);
                // Only the address id and user name are sent for a delete; the form fields are
                // ignored.
                validateThread3();

            }
        });

    }

    /**
     * Builds a new full-screen popup on every tap and anchors it below the region text. The
     * picker's province, city and district codes are dropped; only the address text is kept.
     */
    private void showAddressPickerPop() {
        PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_address_picker, null, false);
        AddressPickerView addressView = (AddressPickerView) view.findViewById(R.id.apvAddress);
        addressView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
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



    private void initView() {
        mToggleButton = (ToggleButton) this.findViewById(R.id.tglSound);
        mToggleButton.setOnCheckedChangeListener(this);

        tvSound = (TextView) this.findViewById(R.id.tvSound);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked toggle sends "0" and an unchecked one "1"; onCreate sets the toggle from the
        // address's own flag, so an untouched toggle sends that flag back.
        if (isChecked) {
            moren = "0";
        } else {
            moren = "1";
        }
    }


    /**
     * Any exception from the call is caught and dropped, so nothing is posted to handler1 and the
     * screen stays as it is.
     */
    public void validateThread() {
        Thread thread = new Thread() {
            public void run() {

                try {
                    DataUtil.genxindizhi(id, name, shouhuoren2, diqu2, xiangxidizhi2, zongdizhi2, shoujihao, moren, handler1);
                } catch (Exception e) {

                }
            }
        };
        thread.start();

    }
    public void validateThread3() {
        Thread thread = new Thread() {
            public void run() {

                try {
                    DataUtil.shanchudizhi(id, name, handler1);
                } catch (Exception e) {

                }
            }
        };
        thread.start();
    }

    /**
     * Created on the main thread without a Looper argument, so it handles messages there; toasts
     * and finish() can run directly. It is passed to every DataUtil call in this class, so all
     * replies arrive in this switch.
     */
    Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Shows the message and then starts panduandizhi, whose reply comes back into this
                // same switch.
                case 23:
                    bundle = msg.getData();
                    String msg6 = bundle.getString("msg");
                    Toast.makeText(dizhibianji.this, msg6, Toast.LENGTH_LONG).show();

                    panduandizhi();
                    break;
                case 25:
                    bundle = msg.getData();
                    String msg3 = bundle.getString("msg");
                    Toast.makeText(dizhibianji.this, msg3, Toast.LENGTH_LONG).show();
                    Intent dizhi = new Intent();
                    // Result code 2 is what the address list checks, together with its request
                    // code 1, before reloading.
                    setResult(2, dizhi);
                    dizhibianji.this.finish();
                    break;
                case 27:
                    bundle = msg.getData();
                    String msg8 = bundle.getString("msg");
                    Toast.makeText(dizhibianji.this, msg8, Toast.LENGTH_LONG).show();
                    dizhi = new Intent();
                    setResult(2, dizhi);
                    dizhibianji.this.finish();
                    break;
                // Opens tianjiadizhitishi and finishes without setting a result, so a list that
                // started this screen does not reload.
                case 28:
                    bundle = msg.getData();
                    String msg9 = bundle.getString("msg");
                    Toast.makeText(dizhibianji.this, msg9, Toast.LENGTH_LONG).show();
                    Intent nizuihoudizhi = new Intent();
                    nizuihoudizhi.setClass(dizhibianji.this, tianjiadizhitishi.class);

                    startActivity(nizuihoudizhi);

                    dizhibianji.this.finish();
                    break;
            }
        }
    };

    /**
     * Sends the user name and the password read by the last save click, on a new thread, with
     * handler1 as the reply target.
     */
    private void panduandizhi() {
        new Thread() {

            public void run() {
                try {
                    DataUtil.isdizhi(name, mima1, handler1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


}
