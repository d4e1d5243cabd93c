/*
 * Shows msshipin thumbnails in a grid, sizing each image view to half the screen width less
 * margins. Its height keeps the image's aspect ratio, taken from the item's declared width and
 * height. Clicks are forwarded, with the holder position, to a MyItemClickListener that is handed
 * to each holder when it is created.
 */
package com.cn.sollaza.spzhanshi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.sollaza.Douyinzhanshi.msshipin;
import com.cn.sollaza.xbgw.R;

import java.util.ArrayList;

public class MainRecyclerViewAdapter extends RecyclerView.Adapter<MainRecyclerViewAdapter.ViewHolder>{
    private ArrayList<msshipin> shipinList =new ArrayList<>();
    private Context context;
    private MyItemClickListener mItemClickListener;



    public MainRecyclerViewAdapter(Context context, ArrayList<msshipin> shipinList) {
        this.context = context;
        this.shipinList = shipinList;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        String url = shipinList.get(i).getsptp();
        ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
        //获取屏幕宽度
        //设置图片view的宽度为屏幕宽度减去边距后的一半
        layoutParams.width = (ScreenUtils.getScreenWidth(context) - 16 * 3 ) / 2 ;
        //获取图片view的宽度
        float w = layoutParams.width + 0.0f;
        //获取图片的高度值
        float h = Integer.parseInt(shipinList.get(i).getTpheigth());
        //获取图片的宽度值
        float ww = Integer.parseInt(shipinList.get(i).getTpwidth());
        float be = w/ww;
        //计算按比例缩放后，图片的高度值
        h=h*be;
        layoutParams.height = (int)h;
        //将最新的布局参数设置进去
        viewHolder.imageView.setLayoutParams(layoutParams);
        //加载图片
        if(url!=null){
            // override makes Glide load at the computed view size rather than the source size.
            Glide.with(context).load(url).override(layoutParams.width, layoutParams.height).into(viewHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return shipinList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main1, viewGroup, false);

        // The listener is copied into the holder here, so holders created before
        // setItemClickListener keep null and ignore clicks.
        ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
        return viewHolder;
    }

    public static class ViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView imageView;
        private MyItemClickListener mListener;
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            imageView = view.findViewById(R.id.imageview);
            mListener = listener;
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }
    public void setItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    //定义一个接口类：
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
