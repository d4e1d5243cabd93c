/*
 * Binds a flat list of order data to a RecyclerView, where each element's class picks its row. An
 * OrderHeaderInfo shows the order time and payment status, an OrderProductInfo shows a product
 * line whose image ImgAsyncTask loads, and an OrderPayInfo fills the totals row. getItemViewType
 * maps elements to the type constants, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder casts the element back to fill it in. A null list shows a single
 * empty-state row.
 */
package com.cn.sollaza.dingdan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class zjadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Object> dataList;
    /**
     * Row type ids returned by getItemViewType and matched in onCreateViewHolder; they only need
     * to be distinct from one another.
     */
    private int ITEM_HEADER = 1;
    private int ITEM_CONTENT = 2;
    private int ITEM_FOOTER = 3;
    public final int VIEW_TYPE_EMPTY = 4;
    private int loadState = 2;
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    /**
     * Stores the caller's list reference, so later changes to that list show only after the caller
     * notifies the adapter.
     */
    public zjadapter(Context context, List<Object> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_HEADER) {
            View view = View.inflate(context, R.layout.zjitem_order_header, null);
            return new HeadViewHolder(view);
        } else if (viewType == ITEM_CONTENT) {
            View view = View.inflate(context, R.layout.item_order_content, null);
            return new ContentViewHolder(view);
        } else if (viewType == ITEM_FOOTER) {
            View view = View.inflate(context, R.layout.item_order_footer, null);
            return new FootViewHolder(view);
        } else if (viewType == VIEW_TYPE_EMPTY) {
            View view = View.inflate(context, R.layout.empty_yifahuo, null);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so each branch casts the holder and the
        // element to the classes that getItemViewType tested for. The empty type binds nothing.
        if (getItemViewType(position) == ITEM_HEADER) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            OrderHeaderInfo orderHeadInfo = (OrderHeaderInfo) dataList.get(position);
            // Appending "" turns the value into text; if the value is numeric, setText with an int
            // would instead treat it as a resource id.
            headViewHolder.tv_order_create_time.setText(orderHeadInfo.getOrderTime()+"");
            // Payment states 0 to 4 each map to a status label. Any other value leaves the label's
            // previous text, which on a recycled row is the status of the last order shown there.
            if(orderHeadInfo.getPaystate()==0){
                headViewHolder.tv_order_status.setText("未付款");
            }else if (orderHeadInfo.getPaystate()==1){
                headViewHolder.tv_order_status.setText("已付款");
            }else if (orderHeadInfo.getPaystate()==2){
                headViewHolder.tv_order_status.setText("已申请退款");
            }else if (orderHeadInfo.getPaystate()==3){
                headViewHolder.tv_order_status.setText("退款申请提交成功");
            }else if (orderHeadInfo.getPaystate()==4){
                headViewHolder.tv_order_status.setText("已退款");
            }
        } else if (getItemViewType(position) == ITEM_CONTENT) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            OrderProductInfo orderProductInfo = (OrderProductInfo) dataList.get(position);
            contentViewHolder.tv_good_name.setText(orderProductInfo.getSpname());
            // For example, a price of 9.9 and a buynum of 2 display as "￥9.9" and "x2".
            contentViewHolder.tv_product_price.setText("￥" + orderProductInfo.getPrice());
            contentViewHolder.tv_product_count.setText("x" + orderProductInfo.getBuynum());
            String spid=orderProductInfo.getProduct();
            // A new ImgAsyncTask starts on every bind, with the product id from getProduct and "0"
            // as its arguments, and targets this row's image view.
            ImgAsyncTask imgAsyncTask = new ImgAsyncTask(contentViewHolder.iv_good);
            imgAsyncTask.execute(spid,"0");
        } else if (getItemViewType(position) == ITEM_FOOTER) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            OrderPayInfo orderPayInfo = (OrderPayInfo) dataList.get(position);
            // getspsl fills the view named for postage, and getspzongjia is shown with a ￥ prefix
            // in the order total view.
            footViewHolder.tv_postage_amount.setText(orderPayInfo.getspsl()+"");
            footViewHolder.tv_order_amount.setText("￥" + orderPayInfo.getspzongjia());
        }

    }

    @Override
    public int getItemCount() {
        // A null list still reports one row so the empty-state view appears; an empty non-null
        // list reports zero rows and shows nothing.
        if (dataList == null) {
            return 1;
        }
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type follows the class of the element at that position, so the caller controls
        // row order by how it fills dataList. A null list's single row is the empty view.
        if (dataList == null) {
            return VIEW_TYPE_EMPTY;
        } else if (dataList.get(position) instanceof OrderHeaderInfo) {
            return ITEM_HEADER;
        } else if (dataList.get(position) instanceof OrderProductInfo) {
            return ITEM_CONTENT;
        } else if (dataList.get(position) instanceof OrderPayInfo) {
            return ITEM_FOOTER;
        }else if (dataList.get(0) instanceof Person) {
            return VIEW_TYPE_EMPTY;
        }
        return ITEM_CONTENT;
    }

    /**
     * Finds the header row's views once, when the holder is created, so binding only has to set
     * text.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_order_create_time, tv_order_status;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tv_order_create_time = (TextView) itemView.findViewById(R.id.tv_order_create_time);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tv_good_name, tv_good_spec, tv_product_count, tv_product_price;
        ImageView iv_good;//订单内的商品

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_good_name = (TextView) itemView.findViewById(R.id.tv_good_name);
            tv_product_price = (TextView) itemView.findViewById(R.id.tv_product_price);
            tv_product_count = (TextView) itemView.findViewById(R.id.tv_product_count);
            iv_good = (ImageView) itemView.findViewById(R.id.iv_good);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_fold_status;//折叠
        ImageView iv_arrow;
        TextView tv_fold_status;//显示字样
        TextView tv_postage_amount;//运费
        TextView tv_goods_num;//商品数量
        TextView tv_order_amount;//订单总额

        public FootViewHolder(View itemView) {
            super(itemView);
            linear_fold_status = (LinearLayout) itemView.findViewById(R.id.linear_fold_status);
            tv_fold_status = (TextView) itemView.findViewById(R.id.tv_fold_status);
            tv_postage_amount = (TextView) itemView.findViewById(R.id.tv_postage_amount);
            tv_goods_num = (TextView) itemView.findViewById(R.id.tv_goods_num);
            tv_order_amount = (TextView) itemView.findViewById(R.id.tv_order_amount);

        }
    }
}
