/*
 * Backs a RecyclerView of paid orders from one flat list of mixed objects, where each element's
 * class picks its row type. An order is laid out as an OrderHeaderInfo row, its OrderProductInfo
 * rows and an OrderPayInfo row, in list order. getItemViewType maps each element's class to a type
 * constant, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts
 * the same element back to fill the views. A null list yields one empty-state row. Header rows and
 * their status text send clicks to this adapter's onClick, which forwards the tagged position to
 * the registered OnItemClickListener.
 */
package com.cn.sollaza.dingdan.yifukuan;

import android.annotation.SuppressLint;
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

public class yfkadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Row type ids returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder, so the four values must stay distinct.
     */
    private int ITEM_HEADER = 1;
    private int ITEM_CONTENT = 2;
    private int ITEM_FOOTER = 3;
    public final int VIEW_TYPE_EMPTY = 4;
    private List<Object> dataList;
    private Context context;

    //底部提示
    private int loadState = 2;// 上拉加载的状态
    /**
     * Possible values for loadState, which starts at 2, LOADING_COMPLETE.
     */
    public final int LOADING = 1;// 正在加载中
    public final int LOADING_COMPLETE = 2;// 加载完成
    public final int LOADING_END = 3; // 加载到底

    /**
     * The caller's list object itself is kept, so later changes to it show in the rows once the
     * adapter is notified.
     */
    public yfkadapter(Context context, List<Object> data) {
        this.context = context;
        this.dataList = data;
    }

    // 创建view，头部使用yfkitem_order_header，内容使用item_order_content，
    // 底部使用item_order_footer，空列表使用yifukuan_kong
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than the four constants, and then null is returned.
        RecyclerView.ViewHolder holderView = null;
        //如果为头部
        if(viewType == ITEM_HEADER){
            // Inflated with a null parent, so the layout params of the layout's root are not
            // applied inside the RecyclerView.
            @SuppressLint("ResourceType") View view = View.inflate(this.context,R.layout.yfkitem_order_header,null);
            holderView = new HeadViewHolder(view);
        }else if(viewType == ITEM_CONTENT){
            @SuppressLint("ResourceType") View view = View.inflate(this.context, R.layout.item_order_content,null);
            holderView = new ContentViewHolder(view);
        }else if(viewType == ITEM_FOOTER){
            @SuppressLint("ResourceType") View view = View.inflate(this.context,R.layout.item_order_footer,null);
            holderView = new FootViewHolder(view);
        }else if (viewType == VIEW_TYPE_EMPTY) {
            // Unlike the other three, the empty layout is inflated against the parent with
            // attachToRoot false so its layout params take effect; an anonymous holder is enough
            // because nothing is bound to it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yifukuan_kong, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return holderView;
    }

    // 如果当前holder是HeadViewHolder，则把类别对象赋给第一个布局中的ViewHolder
    //如果当前holder是ContentViewHolder，则把内容对象赋给第二个布局中的ViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The row type is worked out again from the element's class, so the cast below matches the
        // holder that was created for that type.
        if(getItemViewType(position) == ITEM_HEADER){
            HeadViewHolder headViewHolder = (HeadViewHolder)holder;
            OrderHeaderInfo oi = (OrderHeaderInfo) dataList.get(position);
            // The "" + turns the value into text; an int passed straight to setText would be read
            // as a string resource id.
            headViewHolder.tv_order_create_time.setText(""+ oi.getOrderTime());
            // The row and the status text both carry the position that onClick reads back, and the
            // tag is set again on every bind because holders are recycled.
            headViewHolder.itemView.setTag(position);
            headViewHolder.tv_order_status.setTag(position);
            // Paystate values 1 to 4 each get a status label; any other value sets no text, so a
            // recycled holder keeps the label it showed before.
            if (oi.getPaystate() == 1){
                headViewHolder.tv_order_status.setText("待发货");
            }else if (oi.getPaystate() == 2){
                headViewHolder.tv_order_status.setText("已申请退款");
            }else if (oi.getPaystate() == 3){
                headViewHolder.tv_order_status.setText("退款申请提交成功");
            }else if (oi.getPaystate() == 4){
                headViewHolder.tv_order_status.setText("已退款");
            }
        }else if(getItemViewType(position) == ITEM_CONTENT){
            ContentViewHolder contentViewHolder = (ContentViewHolder)holder;
            OrderProductInfo oi = (OrderProductInfo) dataList.get(position);
            contentViewHolder.tv_good_name.setText(oi.getSpname());
            contentViewHolder.tv_product_price.setText("￥" + oi.getPrice());
            contentViewHolder.tv_product_count.setText("x"+oi.getBuynum());
            String spid = oi.getProduct();
            // A new ImgAsyncTask is started on every bind, with the product id and "0", and it
            // loads into iv_good.
            final ImgAsyncTask imgAsyncTask = new ImgAsyncTask(contentViewHolder.iv_good);
            imgAsyncTask.execute(spid,"0");
        }else if(getItemViewType(position) == ITEM_FOOTER){
            FootViewHolder footViewHolder = (FootViewHolder)holder;
            OrderPayInfo oi = (OrderPayInfo) dataList.get(position);
            footViewHolder.tv_postage_amount.setText(""+ oi.getspsl());
            footViewHolder.tv_order_amount.setText("￥"+oi.getspzongjia());
        }
    }

    // 返回数据size，如果数据为null，则把size => 1，因为我们后面会显示一个View
    @Override
    public int getItemCount() {
        // With a null list the count is 1, so getItemViewType can report the single empty row; an
        // empty non-null list gives 0 rows and no empty view.
        return dataList == null ? 1 : dataList.size();
    }

    //按数据对象的类型返回type，列表首项为Person或数据为null时显示空布局
    @Override
    public int getItemViewType(int position) {
        // The null list is checked first, then the element's class; for example [OrderHeaderInfo,
        // OrderProductInfo, OrderProductInfo, OrderPayInfo] gives the types 1, 2, 2, 3.
        if (dataList == null) {
            return VIEW_TYPE_EMPTY;
        } else if (dataList.get(position) instanceof OrderHeaderInfo) {
            return ITEM_HEADER;
        } else if (dataList.get(position) instanceof OrderProductInfo) {
            return ITEM_CONTENT;
        }else if(dataList.get(position) instanceof OrderPayInfo){
            return ITEM_FOOTER;
        }
        else if(dataList.get(0) instanceof Person){
            return VIEW_TYPE_EMPTY;
        }
        return ITEM_CONTENT;
    }


    /**
     * 接口
     */
    public interface OnItemClickListener {
        /**
         * 单击
         *
         * @param view
         * @param viewName 具体view的名称，可以根据name的不同做不同的操作
         * @param position 单击位置
         */
        void onItemClick(View view, ViewName viewName, int position) throws Exception;

        /**
         * 长按
         *
         * @param view
         */
        void onItemLongClick(View view);
    }

    /**
     * item中view的名称
     */
    public enum ViewName {
        ITEM,//条目
        ITEM_HEADER//头部
    }

    //在activity中添加事件
    private OnItemClickListener mOnItemClickListener;

    /**
     * Only one listener is held, so a later call replaces it; with null set, onClick ignores
     * clicks.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //头部显示的内容
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_order_create_time;//订单创建时间
        TextView tv_order_status;//订单状态

        public HeadViewHolder(View view) {
            super(view);
            tv_order_create_time = (TextView)view.findViewById(R.id.tv_order_create_time);
            tv_order_status = (TextView)view.findViewById(R.id.tv_order_status);
            // Only header holders register the adapter for clicks, on the whole row and on the
            // status text, so onClick sees no clicks from content or footer rows.
            view.setOnClickListener(yfkadapter.this);
            tv_order_status.setOnClickListener(yfkadapter.this);
        }

    }

    public class ContentViewHolder extends RecyclerView.ViewHolder{

        TextView tv_good_name;//商品名称
        TextView tv_good_spec;//规格
        TextView tv_product_price;//商品价格
        TextView tv_product_count;//商品数量
        ImageView iv_good;//商品图片

        /**
         * tv_good_spec is never looked up, so it stays null in every content holder.
         */
        public ContentViewHolder(View view) {
            super(view);
            tv_good_name = (TextView)view.findViewById(R.id.tv_good_name);
            tv_product_price = (TextView)view.findViewById(R.id.tv_product_price);
            tv_product_count = (TextView)view.findViewById(R.id.tv_product_count);
            iv_good = (ImageView)view.findViewById(R.id.iv_good);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder{

        LinearLayout linear_fold_status;//折叠状态
        TextView tv_fold_status;//折叠状态
        TextView tv_postage_amount;//快递费
        TextView tv_goods_num;//商品件数
        TextView tv_order_amount;//订单金额
        ImageView iv_arrow;

        /**
         * iv_arrow is not looked up here, so it stays null.
         */
        public FootViewHolder(View view) {
            super(view);
            linear_fold_status = (LinearLayout)view.findViewById(R.id.linear_fold_status);
            tv_fold_status = (TextView)view.findViewById(R.id.tv_fold_status);
            tv_postage_amount = (TextView)view.findViewById(R.id.tv_postage_amount);
            tv_goods_num = (TextView)view.findViewById(R.id.tv_goods_num);
            tv_order_amount = (TextView)view.findViewById(R.id.tv_order_amount);
        }
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag set in onBindViewHolder, so it is the position at the
        // time of the last bind.
        int position = (int) view.getTag();
        if (mOnItemClickListener != null) {
            // The status text is told apart by its id and reported as ITEM_HEADER; any other view,
            // here the header row itself, is reported as ITEM. An exception the listener throws is
            // printed and does not leave the click.
            switch (view.getId()) {
                case R.id.tv_order_status:
                    try {
                        mOnItemClickListener.onItemClick(view, ViewName.ITEM_HEADER, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    try {
                        mOnItemClickListener.onItemClick(view, ViewName.ITEM, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
