/*
 * Feeds a RecyclerView with goods rows followed by one extra footer row that shows the state of
 * pull-up loading. getItemCount and getItemViewType together reserve the last position for the
 * footer, onCreateViewHolder picks the layout by that type, and onBindViewHolder fills either a
 * goods row or the footer according to loadState. Each goods row and its two buttons carry their
 * position as a tag, and their clicks go through onClick to the registered OnItemClickListener.
 * The caller changes the footer with setLoadState, which redraws the list.
 */
package com.cn.sollaza.shouye;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.sollaza.xbgw.R;

import java.util.ArrayList;

public class LoadMoreAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

	/**
	 * Kept by reference from the constructor, so rows the caller adds to the same list show up
	 * after a notify call; it holds only goods rows, and the footer is not in it.
	 */
	private ArrayList<shangpinEntity> dataList;   //显示的数据集
	private final int TYPE_ITEM = 1;   //recyclerView的 item 项
	private final int TYPE_FOOTER = 2;  //recyclerView 的 加载更多
	/**
	 * Starts as LOADING_COMPLETE, so a new adapter shows the footer with its progress bar and text
	 * invisible.
	 */
	private int loadState = 2;    //尾部 "上拉加载更多" 的文字提示标记，默认为 加载完成
	private OnItemClickListener mOnItemClickListener;
	/*
   *  上拉加载更多 状态常量
   */
	public final int LOADING = 1;   //正在加载
	public final int LOADING_COMPLETE = 2; //加载完成
	public final int LOADING_END = 3;     //加载到底

	public LoadMoreAdapter1(ArrayList<shangpinEntity> dataList) {
		this.dataList = dataList;
	}

	//根据item 位置判断是哪一项
	@Override
	public int getItemViewType(int position) {
		// The footer is always the position after the last goods row: with 3 goods getItemCount is
		// 4, and position 3 gives 3 + 1 == 4, so it is the footer; with no goods, position 0 is
		// the footer.
		if (position + 1 == getItemCount()) {
			return TYPE_FOOTER;  //最后一项，则是尾部 上拉加载更多
		} else {
			return TYPE_ITEM;   //其他项为 正常 item 项
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if (viewType == TYPE_ITEM) {   //如果是 item 则加载item 布局
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xinxiitem_layout, parent, false);
			return new RecyclerViewHolder(view);
		} else if (viewType == TYPE_FOOTER) {  //如果是尾部 加载 加载更多 布局
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
			return new FootViewHolder(view);
		}
		// Only reached for a view type other than the two above, which getItemViewType never
		// returns.
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof RecyclerViewHolder) { //如果为item 项，则显示数据
			// Only goods positions reach here, and they are below dataList.size() because the
			// footer takes the last position.
			shangpinEntity data = dataList.get(position);
			((RecyclerViewHolder) holder).tvItem.setText(data.goodsName);
			((RecyclerViewHolder) holder).mItemGoodsPrice.setText(data.goodsPrice);
			((RecyclerViewHolder) holder).itemView.setTag(position);
			((RecyclerViewHolder) holder).btnAgree.setTag(position);
			((RecyclerViewHolder) holder).btnRefuse.setTag(position);
			String spid=data.goodsId;
			// Each bind starts a new background task for this holder's ImageView, keyed by the
			// goods id and "0".
			ImgAsyncTask task = new ImgAsyncTask(((RecyclerViewHolder) holder).mItemGoodsImg);
			task.execute(spid,"0");
		} else if (holder instanceof FootViewHolder) {  //如果是尾部 加载 加载更多
			FootViewHolder footViewHolder = (FootViewHolder) holder;
			// A loadState other than the three constants matches no case and leaves the footer
			// views as they were.
			switch (loadState) {   //根据加载的状态 显示提示文字
				case LOADING:  //正在加载
					footViewHolder.pbLoading.setVisibility(View.VISIBLE);
					footViewHolder.tvLoading.setVisibility(View.VISIBLE);
					footViewHolder.llEnd.setVisibility(View.GONE);
					break;
				case LOADING_COMPLETE:  //加载完成
					// INVISIBLE keeps the space of the progress bar and text, unlike LOADING_END,
					// which collapses them with GONE.
					footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
					footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
					footViewHolder.llEnd.setVisibility(View.GONE);
					break;
				case LOADING_END:   //到底没数据了
					footViewHolder.pbLoading.setVisibility(View.GONE);
					footViewHolder.tvLoading.setVisibility(View.GONE);
					footViewHolder.llEnd.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	@Override
	public int getItemCount() {

		// One more than the goods count, for the footer row.
		return dataList.size() + 1;
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	@Override
	public void onClick(View v) {
		int position;
		// The tag is the Integer position set in onBindViewHolder, unboxed here.
		position = (int) v.getTag();
		if (mOnItemClickListener != null) {
			// Clicks are reported as ITEM unless the view's id is collect_recyclerView, then as
			// PRACTISE; nothing is reported while no listener is set.
			if (v.getId() != R.id.collect_recyclerView) {
				mOnItemClickListener.onItemClick(v, ViewName.ITEM, position);
			} else {
				mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position);
			}

		}
	}

	/*
	  *  item 项布局 ViewHolder
	  */ private class RecyclerViewHolder extends RecyclerView.ViewHolder {

		TextView tvItem;
		private TextView mItemGoodsName;
		private ImageView mItemGoodsImg;
		private TextView mItemGoodsPrice;
		private Button btnAgree;
		private Button btnRefuse;

		RecyclerViewHolder(View itemView) {
			super(itemView);
			tvItem = (TextView) itemView.findViewById(R.id.item_goods_name);
			mItemGoodsImg= (ImageView) itemView.findViewById(R.id.item_goods_img);
			mItemGoodsPrice = (TextView) itemView.findViewById(R.id.item_goods_price);
			btnAgree = (Button) itemView.findViewById(R.id.btn_agree);
			btnRefuse = (Button) itemView.findViewById(R.id.btn_refuse);
			// The adapter itself listens to the row and both buttons, so all three go through
			// onClick.
			itemView.setOnClickListener(LoadMoreAdapter1.this);
			btnAgree.setOnClickListener(LoadMoreAdapter1.this);
			btnRefuse.setOnClickListener(LoadMoreAdapter1.this);
		}
	}

	/*
   *  尾部 上拉加载更多 ViewHolder
   */
	private class FootViewHolder extends RecyclerView.ViewHolder {
		ProgressBar pbLoading;  //上拉加载progressBar
		TextView tvLoading;  //上拉加载显示的文字
		LinearLayout llEnd;  //到底啦！ 布局

		FootViewHolder(View itemView) {
			super(itemView);
			pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
			tvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
			llEnd = (LinearLayout) itemView.findViewById(R.id.ll_end);
		}
	}

	public enum ViewName {
		ITEM,
		PRACTISE
	}

	public interface OnItemClickListener {
		void onItemClick(View view, ViewName viewName, int position);

		void onItemLongClick(View view);
	}

	/*
   *  设置上拉加载更多状态
   */
	public void setLoadState(int loadState) {
		// notifyDataSetChanged rebinds the visible goods rows too, not just the footer, so their
		// image tasks start again.
		this.loadState = loadState;
		notifyDataSetChanged();
	}


}
