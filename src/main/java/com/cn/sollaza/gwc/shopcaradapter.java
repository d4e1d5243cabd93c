package com.cn.sollaza.gwc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.sollaza.shouye.ImgAsyncTask;
import com.cn.sollaza.xbgw.R;

import java.util.List;

/**
 * Adapter for the cart list. It reads the caller's list directly. Each row's check box and
 * add/subtract/delete buttons carry the row position as their tag and report to the cart
 * activity (the context), which changes the list and calls notifyDataSetChanged.
 */
public class shopcaradapter extends BaseAdapter {

	// 上下文
	private Context mContext;

	// 数据源
	private List<Shopinfo> mInfos;

	public shopcaradapter(List<Shopinfo> mInfos, Context mContext) {
		this.mContext = mContext;
		this.mInfos = mInfos;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mInfos == null ? 0 : mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gwc_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Shopinfo info = mInfos.get(position);
		viewHolder.mTextViewInfo.setText(info.getinfo());
		viewHolder.mTextViewSpgs.setText(info.getspgs());
		viewHolder.mTextViewPrice.setText("￥" + info.getprice());
		viewHolder.mTextViewCount.setText(String.valueOf(info.getcount()));

		// The listener is detached while the recycled box takes this row's state, so the old
		// position is not reported.
		viewHolder.mCheckBox.setOnCheckedChangeListener(null);
		viewHolder.mCheckBox.setChecked(info.isCheck);
		// The position is set on every bind because the view is recycled. The activity reads it
		// back to find the row.
		viewHolder.mCheckBox.setTag(position);
		// The context must implement OnCheckedChangeListener and View.OnClickListener, or these
		// casts throw ClassCastException.
		viewHolder.mCheckBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) mContext);

		View.OnClickListener listener = (View.OnClickListener) mContext;
		viewHolder.mButtonAdd.setTag(position);
		viewHolder.mButtonAdd.setOnClickListener(listener);
		viewHolder.mButtonSub.setTag(position);
		viewHolder.mButtonSub.setOnClickListener(listener);
		viewHolder.mButtonDelete.setTag(position);
		viewHolder.mButtonDelete.setOnClickListener(listener);

		// 异步加载商品图片
		new ImgAsyncTask(viewHolder.mImageViewIcon).execute(info.geticon(), "0");
		// A recycled row gets a new image load on every bind.
		return convertView;
	}

	/**
	 * Sums count times price over the checked rows and returns whole units.
	 */
	public int getMoney() {
		// The sum is kept as a double and truncated once at the end, not rounded. A total of 19.98
		// returns 19.
		double money = 0;
		if (mInfos == null) {
			return 0;
		}
		for (Shopinfo data : mInfos) {
			if (data.isCheck) {
				money += data.count * data.price;
			}
		}
		return (int) money;
	}

	public static class ViewHolder {
		private CheckBox mCheckBox;
		private ImageView mImageViewIcon;
		private TextView mTextViewInfo;
		private TextView mTextViewSpgs;
		private TextView mTextViewPrice;
		private TextView mTextViewCount;
		private Button mButtonAdd;
		private Button mButtonSub;
		private Button mButtonDelete;

		public ViewHolder(View itemView) {
			mCheckBox = (CheckBox) itemView.findViewById(R.id.cb_item_check);
			mImageViewIcon = (ImageView) itemView.findViewById(R.id.iv_item_icon);
			mTextViewInfo = (TextView) itemView.findViewById(R.id.tv_item_info);
			mTextViewSpgs = (TextView) itemView.findViewById(R.id.tv_item_spgs);
			mTextViewPrice = (TextView) itemView.findViewById(R.id.tv_item_price);
			mTextViewCount = (TextView) itemView.findViewById(R.id.tv_item_count);
			mButtonAdd = (Button) itemView.findViewById(R.id.bt_item_add);
			mButtonSub = (Button) itemView.findViewById(R.id.bt_item_subtract);
			mButtonDelete = (Button) itemView.findViewById(R.id.bt_item_delete);
		}
	}
}
