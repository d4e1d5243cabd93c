/*
 * Adapts a list of shangpinEntity rows to a RecyclerView and appends one footer row whose look
 * follows a load state set from outside. getItemCount reports one more than the list size,
 * getItemViewType marks that last position as the footer, and onCreateViewHolder and
 * onBindViewHolder pick the layout and binding by that type. Each row view and its btnRefuse view
 * carry their position as a tag and send clicks to the adapter's own onClick, which forwards them
 * with that position to a registered OnItemClickListener. setLoadState changes the footer state
 * and rebinds every row.
 */
package com.cn.sollaza.xinxi;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.sollaza.shouye.shangpinEntity;
import com.cn.sollaza.xbgw.R;

import java.util.ArrayList;

/**
 *  信息列表的recyclerView，末尾带上拉加载的footer
 */
public class xinxiRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Context context;
    /**
     * The adapter keeps this list reference and reads it on every count and bind, so the caller
     * has to notify the adapter after changing it.
     */
    private ArrayList<shangpinEntity> xinxiEntityList ;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    /**
     * Starts at TYPE_FOOTER, whose value 2 equals LOADING_COMPLETE, so the footer first shows with
     * its progress bar and text invisible and the end view gone.
     */
    private int loadState = TYPE_FOOTER;// 上拉加载更多

    /**
     * Public states passed to setLoadState; onBindViewHolder switches on them to set the footer
     * views, and any other value leaves those views as they were.
     */
    public final int LOADING = 1; // 正在加载
    public final int LOADING_COMPLETE = 2; // 加载完成
    public final int LOADING_END = 3; // 加载到底

    public xinxiRecycleAdapter(Context context , ArrayList<shangpinEntity> xinxiEntityList){
        this.context = context;
        this.xinxiEntityList = xinxiEntityList;
    }
    @Override
    public int getItemCount() {
        // One extra slot for the footer: with 3 entries the count is 4, positions 0 to 2 are items
        // and position 3 is the footer; an empty list still yields the footer alone.
        return xinxiEntityList.size() + 1 ;
    }
    /**
     * Only the last position is the footer, so every item position is below the list size and
     * xinxiEntityList.get(position) in onBindViewHolder stays in range.
     */
    public int getItemViewType(int position) {

        // 判断到达底部
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //判断item的类型，展示对应的item布局
        if(viewType == TYPE_ITEM) {
            // Inflated with no parent, so the RecyclerView's layout parameters are not applied to
            // the root of the layout at inflation time.
            View itemView = View.inflate(context, R.layout.xinxiitem_layout, null);
            myViewHodler myViewHodler = new myViewHodler(itemView);
            return myViewHodler;
        } else if(viewType == TYPE_FOOTER){
            View itemView= View.inflate(context, R.layout.layout_refresh_footer, null);
            FootViewHolder holder = new FootViewHolder(itemView);
            return holder;
        }else
            return null;
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        public FootViewHolder(View itemView) {
            super(itemView);

            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) itemView.findViewById(R.id.ll_end);
        }
    }

    /**
     * Context.getDrawable(int) needs API 21, which this annotation declares for the method.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //判断 RecyclerView.ViewHolder是不是是 myViewHodler
        if (holder instanceof myViewHodler) {
            final myViewHodler myHolder = (myViewHodler) holder;
            final shangpinEntity xinxiEntity = xinxiEntityList.get(position);
            myHolder.mItemGoodsName.setText(xinxiEntity.goodsPrice);
            myHolder.mItemGoodsPrice.setText(xinxiEntity.goodsName);
            // Both tags hold the position that onClick casts back to int and hands to the
            // listener; they are set again on each bind because holders are reused for other
            // positions.
            myHolder.itemView.setTag(position);
            myHolder.btnRefuse.setTag(position);
//加载图片
            String spid =  xinxiEntity.goodsId;
            // Resets the image to the launcher icon first so a reused holder does not keep the
            // previous row's picture, then tags the view with the goods id and starts
            // ImgAsyncTask4 with that id and "0".
            myHolder.mItemGoodsImg.setImageDrawable(context.getDrawable(R.mipmap.ic_launcher));
            myHolder.mItemGoodsImg.setTag(spid);
            ImgAsyncTask4 imgAsyncTask4 = new ImgAsyncTask4(myHolder.mItemGoodsImg);
            imgAsyncTask4.execute(new String[]{spid,"0"});
        }
         else if(holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            switch (loadState) {
                case LOADING:
                    footHolder.pbLoading.setVisibility(View.VISIBLE);
                    footHolder.tvLoading.setVisibility(View.VISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE:
                    footHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END:
                    footHolder.pbLoading.setVisibility(View.GONE);
                    footHolder.tvLoading.setVisibility(View.GONE);
                    footHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            default:
                break;
            }
        }
    }


    /**
     * Looks up the row's views once per holder and routes clicks on the whole row and on btnRefuse
     * to the adapter's onClick.
     */
    class myViewHodler extends RecyclerView.ViewHolder {   //是一个继承自RecyclerView的ViewHolder
        private ImageView mItemGoodsImg;
        private TextView mItemGoodsName;
        private TextView mItemGoodsPrice;
        private TextView btnAgree,btnRefuse;
        public myViewHodler(final View itemView) {          //构造方法实现布局图的初始化
            super(itemView);
            mItemGoodsImg = (ImageView) itemView.findViewById(R.id.item_goods_img);
            mItemGoodsName = (TextView) itemView.findViewById(R.id.item_goods_name);
            mItemGoodsPrice = (TextView) itemView.findViewById(R.id.item_goods_price);
            btnRefuse=(TextView)itemView.findViewById(R.id.btn_refuse);
            //对每个item实现点击监听
            itemView.setOnClickListener(xinxiRecycleAdapter.this);
            btnRefuse.setOnClickListener(xinxiRecycleAdapter.this);
        }


    }

    //实现点击事件监听的接口
    public interface OnItemClickListener {
        /**
         * Receives the clicked view, the ViewName it was classed under, and the position read from
         * that view's tag.
         */
        void onItemClick(View view, ViewName viewName,int postion);
        void onItemLongClick(View view);
    }
    /**
     * Null until setOnItemClickListener is called; while null, clicks are dropped.
     */
    private OnItemClickListener mOnItemClickListener;
    public enum ViewName {
        ITEM,
        PRACTISE
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    @Override
    public void onClick(View v)
    {
        // The tag is read before the listener check, so each view wired to this method needs the
        // int tag that onBindViewHolder sets.
        int postion = (int) v.getTag();

        if(mOnItemClickListener != null)
        {
            // A view with id collect_recyclerView is reported as PRACTISE; any other id, including
            // the row and btn_refuse views, is reported as ITEM.
            switch (v.getId()) {
                case R.id.collect_recyclerView:
                    mOnItemClickListener.onItemClick(v,ViewName.PRACTISE,postion);
                    break;
                default:
                    mOnItemClickListener.onItemClick(v,ViewName.ITEM,postion);
                    break;
            }
        }
    }
// 设置上拉加载更多状态
    public void setLoadState(int loadState) {
        this.loadState = loadState;

        // Rebinds all rows, not only the footer, so the new state shows at once.
        notifyDataSetChanged();
    }

}
