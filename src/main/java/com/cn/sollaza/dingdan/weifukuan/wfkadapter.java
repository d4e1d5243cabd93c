/*
 * Renders the flat list built by the unpaid-orders fragment and picks each row's layout from the
 * class of its element. OrderHeaderInfo becomes an order header, OrderProductInfo a product line
 * and OrderPayInfo the order footer, while a list whose first element is a Person shows the
 * empty-state view. The adapter keeps the caller's list, so changes to it show after
 * notifyDataSetChanged. Header rows tag their root view and status text with the adapter position,
 * and onClick passes their clicks to the registered OnItemClickListener.
 */
package com.cn.sollaza.dingdan.weifukuan;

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

public class wfkadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Same object as the caller's list, and never copied, so the caller's additions and clears are
     * what this adapter displays.
     */
    private List<Object> dataList;

    private int ITEM_HEADER = 1;
    private int ITEM_CONTENT = 2;
    private int ITEM_FOOTER = 3;
    public final int VIEW_TYPE_EMPTY = 4;

    private Context context;

    private int loadState = 2;
    public final int LOADING = 1; //正在加载
    public final int LOADING_COMPLETE = 2; //加载完成
    public final int LOADING_END = 3;//加载到底部

    public wfkadapter(Context cxt, List<Object> list) {
        this.context = cxt;
        this.dataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType yields only these four values, so every branch here is reachable and a
        // holder is always created.
        if (viewType == ITEM_HEADER) {
            View v = View.inflate(context, R.layout.item_order_weifukuanheader, null);
            holder = new HeadViewHolder(v);
        } else if (viewType == ITEM_CONTENT) {
            View v = View.inflate(context, R.layout.item_order_content, null);
            holder = new ContentViewHolder(v);

        } else if (viewType == ITEM_FOOTER) {
            View v = View.inflate(context, R.layout.item_order_footer, null);
            holder = new FootViewHolder(v);
        }else if (viewType ==VIEW_TYPE_EMPTY) {
            // Inflated against the parent without attaching, so the empty layout takes its layout
            // params from the RecyclerView; the bare anonymous holder suffices because
            // onBindViewHolder binds nothing for this type.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weifukuan_kong, parent, false);
            holder = new RecyclerView.ViewHolder(view){};

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_HEADER) {
            HeadViewHolder headerHolder = (HeadViewHolder) holder;
            OrderHeaderInfo orderHeadInfo = (OrderHeaderInfo) dataList.get(position);
            headerHolder.tv_order_create_time.setText(orderHeadInfo.getOrderTime() + "");

            // Both tags hold the current position, which onClick reads back, so they must be
            // refreshed on every bind as holders are recycled.
            headerHolder.itemView.setTag(position);
            headerHolder.tv_order_status.setTag(position);
            // A pay state of 0 shows the unpaid label and any other value the paid label.
            if (orderHeadInfo.getPaystate()==0) {
                headerHolder.tv_order_status.setText("未付款");
            } else {
                headerHolder.tv_order_status.setText("已付款");
            }
        } else if (getItemViewType(position) == ITEM_CONTENT) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            OrderProductInfo orderProductInfo = (OrderProductInfo) dataList.get(position);
            contentHolder.tv_good_name.setText(orderProductInfo.getSpname());
            contentHolder.tv_product_price.setText("￥" + orderProductInfo.getPrice());
            contentHolder.tv_product_count.setText("x" + orderProductInfo.getBuynum());
            String spid =   orderProductInfo.getProduct();
            // Each bind starts a new task for this holder's image view, passing the product id and
            // "0".
            ImgAsyncTask task = new ImgAsyncTask(contentHolder.iv_good);
            task.execute(new String[] { spid , "0"});
        } else if (getItemViewType(position) == ITEM_FOOTER) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            OrderPayInfo orderPayInfo = (OrderPayInfo)dataList.get(position);
            // The postage text view shows the order's product-row count, e.g. 2 for an order with
            // two product rows, and the amount view shows the total.
            footHolder.tv_postage_amount.setText(orderPayInfo.getspsl()+"");
            footHolder.tv_order_amount.setText("￥"+orderPayInfo.getspzongjia());
        }
    }

    //dataList==null时getItemCount()返回1
    @Override
    public int getItemCount() {
        int n=0;

        if (dataList == null) {

            n=1;
        } else {
            n=dataList.size();
        }
        return n;
    }

    //根据条目位置返回ViewType以供onCreateViewHolder()方法内获取不同的holder
    @Override
    public int getItemViewType(int position) {
        // Header, content and footer are chosen by the item's class; unknown objects fall back to
        // content rows. A null list's single row is the empty view.
        if (dataList == null) {
            return VIEW_TYPE_EMPTY;
        } else if (dataList.get(position) instanceof OrderHeaderInfo) {
            return ITEM_HEADER;
        } else if (dataList.get(position) instanceof OrderProductInfo) {
            return ITEM_CONTENT;
        } else if (dataList.get(position) instanceof OrderPayInfo) {
            return ITEM_FOOTER;
        } else if (dataList.get(0) instanceof Person) {

            // Reached only for an element that matches none of the three order classes; it tests
            // index 0 and not the position, so the Person that the fragment adds for an empty
            // result turns that row into the empty view.
            return VIEW_TYPE_EMPTY;
        } else {
            return ITEM_CONTENT;
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_order_create_time;
        TextView tv_order_status;

        public HeadViewHolder(View itemView) {
            super(itemView);
            this.tv_order_create_time = itemView.findViewById(R.id.tv_order_create_time);//订单创建时间
            this.tv_order_status = itemView.findViewById(R.id.tv_order_status);//订单状态
            // The root view and the status text both use the adapter as their listener, and
            // onClick tells them apart by view id.
            itemView.setOnClickListener(wfkadapter.this);
            tv_order_status.setOnClickListener(wfkadapter.this);

        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_good;//商品照片
        TextView tv_good_name;//商品名字
        TextView tv_good_spec;//商品规格
        TextView tv_product_price;//商品单价
        TextView tv_product_count;//商品数量

        public ContentViewHolder(View itemView) {
            super(itemView);
            this.tv_good_name = itemView.findViewById(R.id.tv_good_name);
            this.tv_product_price = itemView.findViewById(R.id.tv_product_price);
            this.tv_product_count = itemView.findViewById(R.id.tv_product_count);
            this.iv_good = itemView.findViewById(R.id.iv_good);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_fold_status;
        ImageView iv_arrow;
        TextView tv_fold_status;
        TextView tv_postage_amount;
        TextView tv_order_amount;//总价
        TextView tv_goods_num;

        public FootViewHolder(View itemView) {
            super(itemView);
            this.linear_fold_status = itemView.findViewById(R.id.linear_fold_status);
            this.tv_fold_status = itemView.findViewById(R.id.tv_fold_status);
            this.tv_postage_amount = itemView.findViewById(R.id.tv_postage_amount);
            this.tv_goods_num = itemView.findViewById(R.id.tv_goods_num);
            this.tv_order_amount = itemView.findViewById(R.id.tv_order_amount);

        }
    }

    public enum ViewName {
        ITEM,
        ITEM_HEADER,
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewName viewName, int position);

        void onItemLongClick(View view);
    }
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        //只有设置了setTag才能在此getTag()
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            // The status text reports ITEM_HEADER and any other header click reports ITEM; with no
            // listener set, the click is ignored.
            switch (v.getId()) {
                case R.id.tv_order_status:
                    mOnItemClickListener.onItemClick(v, ViewName.ITEM_HEADER, position);
                    break;
                default:
                    mOnItemClickListener.onItemClick(v, ViewName.ITEM, position);
            }
        }
    }

}
