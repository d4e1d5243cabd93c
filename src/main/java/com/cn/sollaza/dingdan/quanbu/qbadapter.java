/*
 * Feeds a RecyclerView from a flat list of mixed objects and picks the row kind from each
 * element's runtime class. getItemViewType maps header, product and payment models to three order
 * layouts. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts
 * the same element back and fills its views. A null list is shown as a single empty-state row,
 * because getItemCount and getItemViewType both check for null. Product rows also start an
 * asynchronous image load into the row's ImageView.
 */
package com.cn.sollaza.dingdan.quanbu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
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

public class qbadapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; each one must
     * stay distinct.
     */
    private int ITEM_HEADER = 1;
    private int ITEM_CONTENT = 2;
    private int ITEM_FOOTER = 3;
    public final int VIEW_TYPE_EMPTY = 4;
    private Context context;
    private List<Object> dataList;

    private int loadState = 2;
    //正在加载
    public final int LOADING = 1;
    //加载完成
    public final int LOADING_COMPLETE = 2;
    //加载到底
    public final int LOADING_END = 3;

    public qbadapter(Context context, List<Object> list) {
        this.context = context;
        this.dataList = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据类型來返回布局文件
        if (viewType == ITEM_HEADER) {
            // Inflated with no parent, so the layout's root layout params are dropped. The empty
            // layout below instead inflates against parent with attachToRoot false, which keeps
            // its params.
            View itemView = View.inflate(context, R.layout.qbitem_order_header, null);
            return new HeadViewHolder(itemView);
        } else if (viewType == ITEM_CONTENT) {
            View itemView = View.inflate(context, R.layout.item_order_content, null);
            return new ContentViewHolder(itemView);
        } else if (viewType == ITEM_FOOTER) {
            View itemView = View.inflate(context, R.layout.item_order_footer, null);
            return new FootViewHolder(itemView);
        } else if (VIEW_TYPE_EMPTY == viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quanbu_kong, parent, false);
            // Anonymous subclass because RecyclerView.ViewHolder is abstract; the empty row has no
            // views to bind, and onBindViewHolder leaves it untouched.
            return new ViewHolder(itemView) {
            };
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //数据在这里绑定
        if (getItemViewType(position) == ITEM_HEADER) {
            HeadViewHolder viewHolder = (HeadViewHolder) holder;
            OrderHeaderInfo orderHeadInfo = (OrderHeaderInfo) dataList.get(position);
            // Prefixing an empty string hands setText a String whatever getOrderTime returns.
            viewHolder.tv_order_create_time.setText("" + orderHeadInfo.getOrderTime());
            // A paystate of 0 shows the unpaid text; any other value, such as 1 or 2, shows the
            // paid text.
            if (orderHeadInfo.getPaystate() == 0) {
                viewHolder.tv_order_status.setText("未付款");
            } else {
                viewHolder.tv_order_status.setText("已付款");
            }

        } else if (getItemViewType(position) == ITEM_CONTENT) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            OrderProductInfo orderProductInfo = (OrderProductInfo) dataList.get(position);
            viewHolder.tv_good_name.setText(orderProductInfo.getSpname());
            viewHolder.tv_product_price.setText("¥" + orderProductInfo.getPrice());
            viewHolder.tv_product_count.setText("x" + orderProductInfo.getBuynum());
            String spid = orderProductInfo.getProduct();
            //异步加载商品图片
           ImgAsyncTask task=new ImgAsyncTask(viewHolder.iv_good);
          task.execute(spid,"0");


        } else if (getItemViewType(position) == ITEM_FOOTER) {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            OrderPayInfo orderPayInfo = (OrderPayInfo) dataList.get(position);
            // The postage view shows getspsl(), and the order amount is shown with a currency sign
            // in front.
            viewHolder.tv_postage_amount.setText("" + orderPayInfo.getspsl());
            viewHolder.tv_order_amount.setText("¥" + orderPayInfo.getspzongjia());
        }
    }

    @Override
    public int getItemCount() {

        // A null list still reports one row so the empty layout from getItemViewType can appear;
        // an empty non-null list reports zero rows and shows nothing.
        if (dataList == null) {
            return 1;
        }

        return dataList.size();
    }

    /**
     * 根据实体类的不同，返回不同的view类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        //没有数据时显示空布局
        if (dataList == null) {
            return VIEW_TYPE_EMPTY;
        }
        // The checks run in order and the first match wins; for example, an OrderBean, being an
        // OrderProductInfo, gets the content layout.
        Object object = dataList.get(position);
        if (object instanceof OrderHeaderInfo) {
            return ITEM_HEADER;
        } else if (object instanceof OrderProductInfo) {
            return ITEM_CONTENT;
        } else if (object instanceof OrderPayInfo) {
            return ITEM_FOOTER;
        }else if(dataList.get(0)instanceof Person){
            return VIEW_TYPE_EMPTY;
        }
        return ITEM_CONTENT;
    }

    /**
     * Holders look up their views once, when they are created, so binding only sets text and
     * images.
     */
    public class HeadViewHolder extends ViewHolder {
        TextView tv_order_create_time;//创建时间
        TextView tv_order_status;//订单状态

        public HeadViewHolder(View itemView) {
            super(itemView);
            tv_order_create_time = (TextView) itemView.findViewById(R.id.tv_order_create_time);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);

        }
    }

    public class FootViewHolder extends ViewHolder {
        LinearLayout linear_fold_status;//是否折叠
        TextView tv_fold_status;//是否折叠
        ImageView iv_arrow;//折叠状态箭头
        TextView tv_postage_amount;
        TextView tv_goods_num;//商品的数量
        TextView tv_order_amount;//订单总金额

        public FootViewHolder(View itemView) {
            super(itemView);
            linear_fold_status = (LinearLayout) itemView.findViewById(R.id.linear_fold_status);
            tv_fold_status = (TextView) itemView.findViewById(R.id.tv_fold_status);
            tv_postage_amount = (TextView) itemView.findViewById(R.id.tv_postage_amount);
            tv_goods_num = (TextView) itemView.findViewById(R.id.tv_goods_num);//商品数量
            tv_order_amount = (TextView) itemView.findViewById(R.id.tv_order_amount);
        }
    }

    public class ContentViewHolder extends ViewHolder {
        TextView tv_good_name;
        TextView tv_good_spec;
        ImageView iv_good;
        TextView tv_product_price;
        TextView tv_product_count;


        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_good_name = (TextView) itemView.findViewById(R.id.tv_good_name);
            tv_product_price = (TextView) itemView.findViewById(R.id.tv_product_price);
            tv_product_count = (TextView) itemView.findViewById(R.id.tv_product_count);//商品数量
            iv_good = (ImageView) itemView.findViewById(R.id.iv_good);

        }
    }


}
