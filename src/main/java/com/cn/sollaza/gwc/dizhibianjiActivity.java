/*
 * Edits one address record. onCreate fills the form from intent extras, including the record id
 * that later requests send, and tapping the region text opens a popup picker that writes its
 * choice back. Save checks three fields and then sends an update on a worker thread, and delete
 * sends a removal the same way. Both calls, and the follow-up check a case 23 reply starts, answer
 * through handler1 on the main thread, which picks the next step from msg.what. The worker threads
 * read fields such as id, name and moren that the click handlers set just before starting them.
 */
package com.cn.sollaza.gwc;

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

public class dizhibianjiActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	private ToggleButton mToggleButton;
	private TextView tvSound;
	Button baocun;
	Button shanchu;
	Intent intent;
	Bundle resultBundle;
	EditText shouhuoren1;
	EditText shoujihao1;
	EditText xiangxidizhi1;
	private TextView mTvAddress;

	String id;
	String name;
	String mima1;
	public SharedPreferences sp;
	String mac1;
	String xiangxidizhi;
	String zongdizhi;
	String shoujihao;
	String xiangxidizhi2;
	String xiangxidizhi3;
	String zongdizhi2;
	String shouhuoren2;
	String diqu2;
	/**
	 * Sent as the moren argument; onCheckedChanged keeps it in step with the toggle, and it stays
	 * "0" if the toggle never changes state.
	 */
	String moren = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dizhibianji);
		
		intent = getIntent();
		String shouhuoren = intent.getStringExtra("title1");
		String shouji = intent.getStringExtra("shouji");
		String diqu1 = intent.getStringExtra("diqu1");
		String xiangzhi1 = intent.getStringExtra("xiangzhi");
		id = intent.getStringExtra("id");

		shouhuoren1 = (EditText) findViewById(R.id.et_shouhuoren);
		shoujihao1 = (EditText) findViewById(R.id.et_Mobile);
		mTvAddress = (TextView) findViewById(R.id.tvAddress);
		xiangxidizhi1 = (EditText) findViewById(R.id.et_xiangxidizhi);
		shouhuoren1.setText(shouhuoren);
		shoujihao1.setText(shouji);
		mTvAddress.setText(diqu1);
		xiangxidizhi1.setText(xiangzhi1);

		mTvAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddressPickerPop();
			}
		});

		// initView must run first: it assigns mToggleButton and registers the listener, so the
		// setChecked call below avoids a null field and, when it changes the state, also updates
		// moren.
		initView();
		// The toggle starts at the address's own default flag ("1" = default, shown unchecked).
		mToggleButton.setChecked(!"1".equals(intent.getStringExtra("moren")));

		baocun = (Button) findViewById(R.id.baocun);
		shanchu = (Button) findViewById(R.id.shanchu);
		baocun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Preferences are reread on every tap so the update goes out under the user stored
				// now; mima1 is kept for the isdizhi call that a case 23 reply starts.
				sp = getSharedPreferences("info", MODE_PRIVATE);
				name = sp.getString("user", null);
				mima1 = sp.getString("mima", null);
				mac1 = sp.getString("mac", null);
				name = sp.getString("user", null);

				shouhuoren2 = shouhuoren1.getText().toString();
				diqu2 = mTvAddress.getText().toString();

				xiangxidizhi2 = xiangxidizhi1.getText().toString();

				// The full address is the region followed by the detail, as the add forms send it.
				zongdizhi2 = diqu2 + xiangxidizhi2;
				shoujihao = shoujihao1.getText().toString();

				// Fields are checked in the order receiver, phone, detail, and only the first
				// empty one is reported; the region text is not checked, and text of only spaces
				// passes.
				if (shouhuoren2.equals("")) {
					Toast.makeText(dizhibianjiActivity.this, "请输入收货人!!!", Toast.LENGTH_SHORT).show();
				} else {
					if (shoujihao.equals("")) {
						Toast.makeText(dizhibianjiActivity.this, "请输入手机号!!!", Toast.LENGTH_SHORT).show();
					} else {
						if (xiangxidizhi2.equals("")) {
							Toast.makeText(dizhibianjiActivity.this, "请输入详细地址!!!", Toast.LENGTH_SHORT).show();
						} else {
							validateThread();
						}
					}
				}
			}
		});
		shanchu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete sends only the user and the id from the extras; mima1 is not read here.
				sp = getSharedPreferences("info", MODE_PRIVATE);
				name = sp.getString("user", null);
				validateThread3();
			}
		});
	}

	/**
	 * Shows the picker full screen below the region text; on confirm only the address text is
	 * kept, the three codes are dropped, and the popup is dismissed.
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

	private void initView() {
		mToggleButton = (ToggleButton) findViewById(R.id.tglSound);
		mToggleButton.setOnCheckedChangeListener(this);
		tvSound = (TextView) findViewById(R.id.tvSound);
	}

	/**
	 * The "moren" flag is inverted: a checked toggle sends "0" and an unchecked one sends "1". It
	 * starts as "0", which matches a checked toggle; onCreate then sets the toggle from the extra.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			moren = "0";
		} else {
			moren = "1";
		}
	}

	/**
	 * Runs genxindizhi off the main thread with the current field values; an exception from it is
	 * caught and ignored, so nothing is shown here and the screen stays open.
	 */
	public void validateThread() {
		new Thread() {
			public void run() {
				try {
					DataUtil.genxindizhi(id, name, shouhuoren2, diqu2, xiangxidizhi2, zongdizhi2, shoujihao, moren, handler1);
				} catch (Exception e) {

				}
			};
		}.start();
	}

	/**
	 * Same pattern for removal: shanchudizhi gets the record id and user, and any exception is
	 * dropped without a message.
	 */
	public void validateThread3() {
		new Thread() {
			public void run() {
				try {
					DataUtil.shanchudizhi(id, name, handler1);
				} catch (Exception e) {

				}
			};
		}.start();
	}

	/**
	 * Made on the main thread with no looper argument, so replies posted from the worker threads
	 * run here on the UI thread; codes other than 23, 25, 27 and 28 are ignored.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 25 and 27 end the same way: the server's msg is shown, result code 2 is set with an
			// empty intent and the screen closes.
			case 25:
				resultBundle = msg.getData();
				String showmessage = resultBundle.getString("msg");
				Toast.makeText(dizhibianjiActivity.this, showmessage, Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
				break;
			case 27:
				resultBundle = msg.getData();
				String showmessage1 = resultBundle.getString("msg");
				Toast.makeText(dizhibianjiActivity.this, showmessage1, Toast.LENGTH_LONG).show();
				Intent intent1 = new Intent();
				setResult(2, intent1);
				finish();
				break;
			// 28 opens tianjiadizhitishi and closes this screen without setting a result.
			case 28:
				resultBundle = msg.getData();
				String showmessage2 = resultBundle.getString("msg");
				Toast.makeText(dizhibianjiActivity.this, showmessage2, Toast.LENGTH_LONG).show();

				Intent intent2 = new Intent();
				intent2.setClass(dizhibianjiActivity.this, tianjiadizhitishi.class);
				startActivity(intent2);
				finish();
				break;
			// 23 shows msg, keeps the screen open and starts panduandizhi, whose reply comes back
			// through this same handler.
			case 23:
				resultBundle = msg.getData();
				String showmessage3 = resultBundle.getString("msg");
				Toast.makeText(dizhibianjiActivity.this, showmessage3, Toast.LENGTH_LONG).show();
				panduandizhi();
				break;
			}
		};
	};

	/**
	 * Asks isdizhi with the user and the password read on save; unlike the other workers, an
	 * exception here is printed.
	 */
	private void panduandizhi() {
		new Thread() {
			public void run() {
				try {
					DataUtil.isdizhi(name, mima1, handler1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
}
