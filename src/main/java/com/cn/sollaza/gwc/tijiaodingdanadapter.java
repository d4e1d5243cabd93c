/*
 * Binds a list of selected goods (xzShopinfo) to order-confirmation rows and totals their cost.
 * getView inflates the row layout once per new row, keeps its child views in a ViewHolder stored
 * as the view's tag, and writes price, description and quantity. It also starts an ImgAsyncTask to
 * load the icon into the row's image. getMoney walks the same list that backs the rows.
 */
package com.cn.sollaza.gwc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.sollaza.shouye.ImgAsyncTask;
import com.cn.sollaza.xbgw.R;

import java.util.List;

public class tijiaodingdanadapter extends BaseAdapter {

	// 上下文
	private Context mContext;

	// 数据源
	private List<xzShopinfo> mInfos;

	/**
	 * 通过构造函数传入上下文和数据源
	 *
	 * @param mInfos
	 * @param mContext
	 */
	public tijiaodingdanadapter(List<xzShopinfo> mInfos,
							 Context mContext) {

		// 初始化参数变量
		this.mContext = mContext;
		this.mInfos = mInfos;
	}

	/**
	 * ListView中条目的总数
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mInfos == null ? 0 : mInfos.size();
	}

	/**
	 * 返回值是任意对象,代表position指定条目对应的数据源
	 */
	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	/**
	 * 返回值代表position指定条目的id
	 */
	@Override
	public long getItemId(int position) {
		// The position serves as the id; the rows carry no separate key.
		return position;
	}

	/**
	 * 返回值代表position指定条目对应的View对象,该对象将用于ListView中的条目显示
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// A recycled row already holds its ViewHolder in its tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gwctijiaodingdanitem, null);
			viewHolder = new ViewHolder(convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Concatenating with "" turns the double into text, so 9.5 shows as "9.5".
		viewHolder.mTextViewPrice.setText(""
				+ mInfos.get(position).getprice());
		viewHolder.mTextViewInfo.setText(""
				+ mInfos.get(position).getinfo());

		// The "" prefix matters for the int count: setText given a bare int would treat it as a
		// string resource id.
		viewHolder.shangpinshuliang.setText(
				""+ mInfos.get(position)
						.getcount());

		// 异步加载商品图片
		String spid= mInfos.get(position).geticon();
		// A new task starts on every bind, recycled rows included, each aimed at that row's
		// ImageView.
		ImgAsyncTask iat= new ImgAsyncTask(viewHolder.mImageViewIcon);
		iat.execute(spid,"0");
		return convertView;
	}

	/**
	 * Multiplies count by price for each row, sums the products and truncates the sum to an int.
	 * For example, 2 × 9.5 plus 1 × 0.6 gives 19.6, returned as 19. A null or empty list returns
	 * 0.
	 */
	public int getMoney() {

		double money = 0;

		if (mInfos == null || mInfos.size() == 0) {
			return 0;
		}
		for (int i = 0; i < mInfos.size(); i++) {
			xzShopinfo data = mInfos.get(i);
			double total=data.count * data.price;
			// Fractions carry over from row to row; only the sum is cut to whole units.
			money = money + total;
		}

		return (int) money;

	}

	/**
	 * ViewHolder 加快view 对象的加载速度，复用布局
	 *
	 */
	public static class ViewHolder {

		private TextView mTextViewInfo;
		private TextView mTextViewPrice;
		private TextView shangpinshuliang;
		private TextView mTextViewkdmy;
		private TextView mTextViewpsfs;
		private ImageView mImageViewIcon;
		private Button mButtonAdd;
		private Button mButtonSub;
		private Button mButtonDelete;
		private TextView mTextViewCount;

		/**
		 * 初始化控件
		 *
		 * @param itemView
		 */
		public ViewHolder(View itemView) {
			mTextViewInfo = (TextView) itemView
					.findViewById(R.id.tv_item_info);
			mTextViewPrice = (TextView) itemView
					.findViewById(R.id.tv_item_price);
			shangpinshuliang = (TextView) itemView.findViewById(R.id.tv_sps);
			mImageViewIcon = (ImageView) itemView
					.findViewById(R.id.iv_item_icon);
		}

	}

}
