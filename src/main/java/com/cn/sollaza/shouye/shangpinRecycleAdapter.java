/*
 * Shows a list of shangpinEntity records in a RecyclerView, with one footer row after them whose
 * views reflect the load state. Item rows bind text, show a placeholder and start ImgAsyncTask2
 * with the goods id to load the picture. Each row, its details button and its add image carry the
 * row position as a tag and share the adapter's onClick, which passes the position and a ViewName
 * to the registered listener.
 */
package com.cn.sollaza.shouye;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.sollaza.xbgw.R;

import java.util.ArrayList;

/**
 * 商品列表适配器，底部带加载状态
 */
public class shangpinRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final int TYPE_ITEM = 1;// 条目布局类型
    private final int TYPE_FOOTER = 2;// 底部刷新类型
    private Context context;
    private ArrayList<shangpinEntity> shangpinEntityList;

    /**
     * Starts at LOADING_COMPLETE (2), so until setLoadState is called the footer shows neither the
     * spinner nor the end marker.
     */
    private int loadState = 2;
    public final int LOADING = 1; // 正在加载
    public final int LOADING_COMPLETE = 2; // 加载完成
    public final int LOADING_END = 3; // 加载到底

    public shangpinRecycleAdapter(Context context, ArrayList<shangpinEntity> shangpinEntityList) {
        this.context = context;
        this.shangpinEntityList = shangpinEntityList;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer: 3 goods give 4 rows, with positions 0-2 as items and 3 as the
        // footer; an empty list still shows the footer alone.
        return shangpinEntityList.size() + 1;
    }

    @Override
    public int getItemViewType(int position){
        // Only the last position is the footer, so list indices and row positions match for every
        // item row.
        if(position+1 == getItemCount()){
            return TYPE_FOOTER;
        }else{
            return TYPE_ITEM;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only these two types, so the final null is not reached.
        if(viewType == TYPE_ITEM){
            View itemView = View.inflate(context,R.layout.shangpinitem_layout,null);
            return new myViewHodler(itemView);
        }else if(viewType == TYPE_FOOTER){
            View itemView = View.inflate(context,R.layout.layout_refresh_footer,null);
            return new FootViewHolder(itemView);
        }
        return null;
    }


    /**
     * Needed because Context.getDrawable(int) exists from API 21 on.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof myViewHodler){
            myViewHodler myViewHolder = (myViewHodler) holder;
            shangpinEntity data = shangpinEntityList.get(position);
            myViewHolder.mItemGoodsName.setText(data.goodsName);

            myViewHolder.mItemGoodsjieshao.setText(data.goodsjieshao);
            // Example: price "12.5" and unit "箱" show as "￥12.5" and "1件箱".
            myViewHolder.mItemGoodsPrice.setText("￥"+data.goodsPrice);
            myViewHolder.shuliangdanwei.setText("1件"  + data.guige);
            // These tags hold the position that onClick reads back; they are reset on every bind,
            // so a recycled view reports its current row.
            myViewHolder.itemView.setTag(position);
            myViewHolder.btnXiangxi.setTag(position);
            myViewHolder.mItemimage_add.setTag(position);
            String spid = data.goodsId;
            // The placeholder replaces the picture the recycled view showed before, while the new
            // load runs; the goods id is set as the view's tag before the task starts.
            myViewHolder.mItemGoodsImg.setImageDrawable(context.getDrawable(R.mipmap.ic_launcher));
            myViewHolder.mItemGoodsImg.setTag(spid);
            ImgAsyncTask2 task=new ImgAsyncTask2(myViewHolder.mItemGoodsImg);
            task.execute(spid,"0");

        }else if(holder instanceof FootViewHolder){
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // LOADING_COMPLETE uses INVISIBLE, which keeps the footer's height, while LOADING_END
            // hides the spinner and text with GONE and shows llEnd; any other value leaves the
            // footer as it was.
            switch (loadState) {
                case LOADING: // 正在加载
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;

                case LOADING_COMPLETE: // 加载完成
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;

                case LOADING_END: // 加载到底
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.GONE);
                    footViewHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    /**
     * Tells the listener which kind of view was clicked: PRACTISE for R.id.collect_recyclerView,
     * ITEM for all other ids.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, ViewName viewName, int postion);


        void onItemLongClick(View view);
    }

    // 设置Item点击监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position stored in onBindViewHolder, unboxed by the cast.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                // The details button and add image have their own ids, so they report ITEM, with
                // the clicked view passed along.
                case R.id.collect_recyclerView:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position);
                    break;
                default:
                    mOnItemClickListener.onItemClick(v, ViewName.ITEM, position);
                    break;
            }

        }
    }
    class myViewHodler extends RecyclerView.ViewHolder{
        private TextView text_chart_num;
        private ImageView mItemGoodsImg;
        private TextView mItemGoodsName;
        private TextView mItemGoodsjieshao;
        private TextView mItemGoodsPrice;
        private Button btnAgree;
        private TextView shuliangdanwei;
        private ImageView mItemimage_add;
        private Button btnXiangxi;
        public myViewHodler(View itemView) {
            super(itemView);
            mItemGoodsImg = itemView.findViewById(R.id.item_goods_img);
            mItemGoodsName = itemView.findViewById(R.id.item_goods_name);
            mItemGoodsjieshao=itemView.findViewById(R.id.item_goods_jieshao);
            mItemGoodsPrice = itemView.findViewById(R.id.item_goods_price);
            shuliangdanwei=(TextView)itemView.findViewById(R.id.tv_num1);
            mItemimage_add=itemView.findViewById(R.id.image_add);
            btnXiangxi=itemView.findViewById(R.id.btn_xiangxi);
            // All three views share the adapter's single onClick, so one listener covers row,
            // button and image clicks.
            itemView.setOnClickListener(shangpinRecycleAdapter.this);
            btnXiangxi.setOnClickListener(shangpinRecycleAdapter.this);
            mItemimage_add.setOnClickListener(shangpinRecycleAdapter.this);
        }
    }
    private class FootViewHolder extends RecyclerView.ViewHolder{
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View itemView){
            super(itemView);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) itemView.findViewById(R.id.ll_end);
        }
    }

    /**
     * 设置上拉加载状态
     *
     * @param loadState 1.正在加载 2.加载完成 3.加载到底
     */
    public void setLoadState(int loadState) {
        // notifyDataSetChanged rebinds every visible row, not just the footer, so visible item
        // rows also start new ImgAsyncTask2 loads.
        this.loadState = loadState;
        notifyDataSetChanged();
    }

}
