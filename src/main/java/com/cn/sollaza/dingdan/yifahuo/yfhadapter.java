/*
 * Adapts a mixed list of order objects to a RecyclerView, choosing each row's layout from the
 * runtime class of its element. OrderHeaderInfo rows show the time and status, OrderProductInfo
 * rows show name, price, count and an image loaded by ImgAsyncTask, and OrderPayInfo rows show a
 * quantity and a total. Person and Person1 elements select an empty-state or a network-error
 * layout that binds nothing. getItemViewType drives both onCreateViewHolder and onBindViewHolder,
 * so the order of elements in the list sets the on-screen grouping of headers, products and
 * footers.
 */
package com.cn.sollaza.dingdan.yifahuo;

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
import com.bn.model.Person1;
import com.cn.sollaza.shouye.ImgAsyncTask;
import com.cn.sollaza.xbgw.R;

import java.util.List;

public class yfhadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Object> dataList;
    /**
     * View-type codes returned by getItemViewType and branched on in onCreateViewHolder; together
     * with the two empty types they run 1 to 5 with no repeats.
     */
    private int ITEM_HEADER = 1;
    private int ITEM_CONTENT = 2;
    private int ITEM_FOOTER = 3;
    public final int VIEW_TYPE_EMPTY = 4;
    public final int WL_VIEW_TYPE_EMPTY = 5;
    private int loadState = 2;// 加载状态
    public final int LOADING = 1;// 正在加载中
    public final int LOADING_COMPLETE = 2;// 不显示加载状态
    public final int LOADING_END = 3;// 数据全部加载完毕

    public yfhadapter(Context context, List<Object> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a code outside 1 to 5, and getItemViewType returns only those codes.
        RecyclerView.ViewHolder holder = null;
        if(viewType==ITEM_HEADER){
            // Inflated with a null parent, unlike the empty layout below, so the layout params of
            // the XML root are not applied against the RecyclerView.
            View itemView = View.inflate(context, R.layout.yfhitem_order_header,
                    null);
            holder = new HeadViewHolder(itemView);
        }
        else if(viewType==ITEM_CONTENT){
            View itemView = View.inflate(context, R.layout.item_order_content,
                    null);
            holder = new ContentViewHolder(itemView);
        }

        else if (viewType == ITEM_FOOTER) {
            View itemView = View.inflate(context, R.layout.item_order_footer,
                    null);
            holder = new FootViewHolder(itemView);
        }
        else if (viewType == VIEW_TYPE_EMPTY) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.yifahuo_kong, parent, false);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; these
            // rows hold no bound fields.
            holder =  new RecyclerView.ViewHolder(itemView) {
            };
        }
        else if (viewType == WL_VIEW_TYPE_EMPTY) {
            View itemView = View.inflate(context, R.layout.empty_wangluo,
                    null);
            holder =  new RecyclerView.ViewHolder(itemView) {
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each cast follows the view type, so an element's class must match the type
        // getItemViewType derived from it. Person and Person1 rows fall through every branch and
        // stay as inflated.
        if (getItemViewType(position) ==ITEM_HEADER) {
            HeadViewHolder holder = (HeadViewHolder) viewHolder;
            OrderHeaderInfo orderHeadInfo=(OrderHeaderInfo)dataList.get(position);
            // The "" + prefix turns the value into a String, so setText(CharSequence) is chosen
            // even if the getter returns a number, which setText(int) would treat as a resource
            // id.
            holder.tv_order_create_time.setText(""+orderHeadInfo.getOrderTime());
            if(orderHeadInfo.getsffh()==0){
                //已发货
                holder.tv_order_status.setText(orderHeadInfo.getPaystate()+"已发货");
            }else {
                holder.tv_order_status.setText(orderHeadInfo.getPaystate()+"已发货");
            }
        } else if (getItemViewType(position) ==ITEM_CONTENT) {
            ContentViewHolder holder=  (ContentViewHolder)viewHolder;
            OrderProductInfo orderProductInfo=(OrderProductInfo)dataList.get(position);
            holder.tv_good_name.setText(orderProductInfo.getSpname());
            holder.tv_product_price.setText("￥"+orderProductInfo.getPrice());
            holder.tv_product_count.setText("x"+orderProductInfo.getBuynum());
            String spid = orderProductInfo.getProduct();
            // Each bind starts a new ImgAsyncTask for this holder's ImageView, passing the product
            // id from getProduct and the argument "0".
            ImgAsyncTask mIAT = new ImgAsyncTask(holder.iv_good);
            mIAT.execute(spid, "0");

        } else  if (getItemViewType(position) ==ITEM_FOOTER) {
            FootViewHolder holder = (FootViewHolder) viewHolder;
            OrderPayInfo orderPayInfo=(OrderPayInfo)dataList.get(position);
            holder.tv_postage_amount.setText(orderPayInfo.getspsl()+"");
            holder.tv_order_amount.setText("￥"+orderPayInfo.getspzongjia());

        }
    }




    @Override
    public int getItemCount() {
        // A null list still counts as one row; otherwise there is one row per element, with
        // headers and footers coming from the list itself.
        return dataList  == null ? 1 : dataList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Tests run in order and the first matching class wins; an element of none of these
        // classes is shown as a content row.
        if (dataList .get(position) instanceof OrderHeaderInfo) {
            return ITEM_HEADER;
        } else if (dataList .get(position) instanceof OrderProductInfo) {
            return ITEM_CONTENT;
        }
        else if (dataList .get(position) instanceof OrderPayInfo) {
            return ITEM_FOOTER;
        }else if(dataList.get(0) instanceof Person){
            return VIEW_TYPE_EMPTY;
        }else if(dataList.get(position) instanceof Person1){

            return WL_VIEW_TYPE_EMPTY;
        }
        else {
            return ITEM_CONTENT;
        }
    }

    /**
     * Holds the views of a product row; onBindViewHolder fills the name, the price with a ￥
     * prefix, the count with an x prefix, and the image.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_good;
        TextView tv_good_name,tv_good_spec,tv_product_price,tv_product_count;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_good_name = (TextView) itemView.findViewById(R.id.tv_good_name);
            tv_product_price = (TextView) itemView.findViewById(R.id.tv_product_price);
            tv_product_count= (TextView) itemView.findViewById(R.id.tv_product_count);
            iv_good = (ImageView) itemView.findViewById(R.id.iv_good );


        }
    }
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_order_create_time, tv_order_status;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tv_order_create_time = (TextView) itemView.findViewById(R.id.tv_order_create_time);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
        }
    }
    /**
     * Looks up the footer views; onBindViewHolder writes only tv_postage_amount and
     * tv_order_amount.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_fold_status;
        TextView tv_postage_amount,tv_goods_num,tv_order_amount,tv_fold_status;
        ImageView iv_arrow;
        public FootViewHolder(View itemView) {
            super(itemView);
            linear_fold_status=(LinearLayout)itemView.findViewById(R.id.linear_fold_status);
            tv_fold_status=(TextView)itemView.findViewById(R.id.tv_fold_status);
            tv_postage_amount=(TextView)itemView.findViewById(R.id.tv_postage_amount);
            tv_goods_num=(TextView)itemView.findViewById(R.id.tv_goods_num);
            tv_order_amount=(TextView)itemView.findViewById(R.id.tv_order_amount);


        }
    }
}
