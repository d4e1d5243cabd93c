/*
 * RecyclerView adapter for a flat list of order rows, where each element's class picks its layout.
 * An OrderHeaderInfo becomes a header with the order time and refund state, an OrderProductInfo
 * becomes a product line with an image loaded in the background, and an OrderPayInfo becomes a
 * summary footer. Header rows tag their views with the adapter position and send clicks to this
 * adapter's onClick. onClick passes them to the registered OnItemClickListener with a ViewName
 * that tells the status label apart from the rest of the row.
 */
package com.cn.sollaza.dfhtuikuan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bn.model.OrderHeaderInfo;
import com.bn.model.OrderPayInfo;
import com.bn.model.OrderProductInfo;
import com.bn.model.Person;
import com.cn.sollaza.shouye.ImgAsyncTask;
import com.cn.sollaza.xbgw.R;

import java.util.List;

public class yfk1adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	private Context context;
	private List<Object> dataList;
	/**
	 * View type codes returned by getItemViewType and matched in onCreateViewHolder;
	 * VIEW_TYPE_EMPTY must differ from all three.
	 */
	private int ITEM_HEADER = 1;
	private int ITEM_CONTENT = 2;
	private int ITEM_FOOTER = 3;

	public final int VIEW_TYPE_EMPTY = 4;


	private int loadState = 2;
	public final int LOADING = 1;
	public final int LOADING_COMPLETE = 2;
	public final int LOADING_END = 3;

	public enum ViewName {
		ITEM, ITEM_HEADER
	}

	public yfk1adapter(Context context, List<Object> list) {
		this.context = context;
		this.dataList = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Header, content and footer rows are inflated without a parent, while the empty layout is
		// inflated against parent without attaching it; any other type code returns null.
		if (viewType == ITEM_HEADER) {
			View itemView = View.inflate(context, R.layout.yfkthitem_order_header, null);
			return new HeadViewHolder(itemView);
		} else if (viewType == ITEM_CONTENT) {
			View itemView = View.inflate(context, R.layout.item_order_content, null);
			return new ContentViewHolder(itemView);
		} else if (viewType == ITEM_FOOTER) {
			View itemView = View.inflate(context, R.layout.item_order_footer, null);
			return new FootViewHolder(itemView);
		} else if (viewType == VIEW_TYPE_EMPTY) {
			View itemview = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.yifukuan_kong, parent, false);
			// The empty view needs no fields, so an anonymous ViewHolder subclass is enough.
			return new RecyclerView.ViewHolder(itemview) {
			};
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Each branch casts dataList.get(position) to the class that getItemViewType tested for
		// the same position, so the cast matches the holder's type.
		if (getItemViewType(position) == ITEM_HEADER) { // 订单头部
			HeadViewHolder headerHolder = (HeadViewHolder) holder;
			OrderHeaderInfo orderHeadInfo = (OrderHeaderInfo) dataList.get(position);

			headerHolder.tv_order_create_time.setText("" + orderHeadInfo.getOrderTime());
			// Both the row and its status label carry the position, which onClick reads back as an
			// Integer.
			headerHolder.itemView.setTag(position);
			headerHolder.tv_order_status.setTag(position);
			// Paystate values 1 to 4 map to successive refund stages, from the option to apply up
			// to refunded; other values set no text.
			if(orderHeadInfo.getPaystate() == 1){
				headerHolder.tv_order_status.setText("申请退款");
			}
			else if(orderHeadInfo.getPaystate() == 2){
				headerHolder.tv_order_status.setText("已申请退款");
			}
			else if(orderHeadInfo.getPaystate() == 3){
				headerHolder.tv_order_status.setText("退款申请提交成功");
			}
			else if(orderHeadInfo.getPaystate() == 4){
				headerHolder.tv_order_status.setText("已退款");
			}
		} else if (getItemViewType(position) == ITEM_CONTENT) { // 订单商品细节
			ContentViewHolder contentHolder = (ContentViewHolder) holder;
			OrderProductInfo orderProductInfo = (OrderProductInfo) dataList.get(position);
			contentHolder.tv_good_name.setText(orderProductInfo.getSpname());
			contentHolder.tv_product_price.setText("￥" + orderProductInfo.getPrice());
			contentHolder.tv_product_count.setText("x" + orderProductInfo.getBuynum());
			String spid = orderProductInfo.getProduct();
			/*加载图片*/
			ImgAsyncTask task=new ImgAsyncTask(contentHolder.iv_good);
			// A new ImgAsyncTask is started on every bind with the product id and "0", and it
			// fills the row's ImageView.
			task.execute(spid, "0");

		} else if (getItemViewType(position) == ITEM_FOOTER) { // 支付信息
			FootViewHolder footHolder = (FootViewHolder) holder;
			OrderPayInfo orderPayInfo = (OrderPayInfo) dataList.get(position);
			footHolder.tv_postage_amount.setText("" + orderPayInfo.getspsl());
			footHolder.tv_order_amount.setText("￥" + orderPayInfo.getspzongjia());
		}
	}

	@Override
	public int getItemCount() {
		return dataList == null ? 1 : dataList.size();
	}

	/**
	 * Types are tested in the order header, product, pay, so a list [OrderHeaderInfo,
	 * OrderProductInfo, OrderPayInfo] yields 1, 2, 3. The Person check looks at index 0 rather
	 * than position, and anything else falls back to ITEM_CONTENT.
	 */
	@Override
	public int getItemViewType(int position) {
		/*通过position拿到数据中每一个对象*/
		if (dataList.get(position) instanceof OrderHeaderInfo) {
			return ITEM_HEADER;
		} else if (dataList.get(position) instanceof OrderProductInfo) {
			return ITEM_CONTENT;
		} else if (dataList.get(position) instanceof OrderPayInfo) {
			return ITEM_FOOTER;
		}else if(dataList.get(0) instanceof Person){
			return VIEW_TYPE_EMPTY;
		}
		return ITEM_CONTENT;
	}




	public class HeadViewHolder extends RecyclerView.ViewHolder {
		TextView tv_order_create_time,tv_order_status;

		public HeadViewHolder(View itemView) {
			super(itemView);
			tv_order_create_time = (TextView) itemView.findViewById(R.id.tv_order_create_time);
			tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
			// Only header rows register the adapter as their click listener, so onClick only ever
			// sees views tagged in the header branch.
			itemView.setOnClickListener(yfk1adapter.this);
			tv_order_status.setOnClickListener(yfk1adapter.this);
		}
	}

	public class ContentViewHolder extends RecyclerView.ViewHolder {
		TextView tv_good_name, tv_good_spec, tv_product_price, tv_product_count;
		ImageView iv_good;

		public ContentViewHolder(View itemView) {
			super(itemView);
			tv_good_name = (TextView) itemView.findViewById(R.id.tv_good_name);
			tv_product_price = (TextView) itemView.findViewById(R.id.tv_product_price);
			tv_product_count = (TextView) itemView.findViewById(R.id.tv_product_count);
			iv_good = (ImageView) itemView.findViewById(R.id.iv_good);

		}
	}


	public class FootViewHolder extends RecyclerView.ViewHolder {

		ImageView iv_arrow;
		TextView tv_postage_amount,tv_order_amount, tv_goods_num, tv_fold_status;
		LinearLayout linear_fold_status;

		public FootViewHolder(View itemView) {
			super(itemView);
			linear_fold_status = (LinearLayout) itemView.findViewById(R.id.linear_fold_status);
			tv_fold_status = (TextView) itemView.findViewById(R.id.tv_fold_status);

			tv_postage_amount = (TextView) itemView.findViewById(R.id.tv_postage_amount);
			tv_goods_num = (TextView) itemView.findViewById(R.id.tv_goods_num);
			tv_order_amount = (TextView) itemView.findViewById(R.id.tv_order_amount);
		}
	}


	public interface OnItemClickListener {
		void onItemClick(View view, ViewName viewName, int position) throws Exception;

		void onItemLongClick(View view);
	}

	/**
	 * Stays null until setOnItemClickListener is called; clicks before that are ignored.
	 */
	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}


	@Override
	public void onClick(View v) {
		// The tag set in onBindViewHolder is unboxed here, so the view must have been bound before
		// it is clicked.
		int position = (Integer) v.getTag();
		if (mOnItemClickListener != null) {
			// Clicking the status label reports ITEM_HEADER, and a click anywhere else on the
			// header row reports ITEM. Exceptions thrown by the listener are printed and not
			// rethrown.
			switch (v.getId()) {
				case R.id.tv_order_status: {
					try {
						mOnItemClickListener.onItemClick(v, ViewName.ITEM_HEADER, position);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				default: {
					try {
						mOnItemClickListener.onItemClick(v, ViewName.ITEM, position);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

}
