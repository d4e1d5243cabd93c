/*
 * Turns each map in dataList into one row of the caller's layout. Inflated rows are reused through
 * a ViewHolder kept in the view's tag. Values pass through String.valueOf, so a missing title or
 * content shows the text "null". The button listener is looked up at click time, so it can be set
 * after the list is shown.
 */
package com.cn.sollaza.tijiaodingdan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cn.sollaza.xbgw.R;

import java.util.List;
import java.util.Map;

/**
 * 地址列表的适配器：每行显示收货人(title)、地址(content)和默认地址标记(moren为"1")，行里的按钮回调onButtonClick(行号)。
 * 各列表界面按自己的需要使用这个按钮（打开编辑界面，或设为默认地址），行布局由调用者给出
 * (listitem 或 listitem1，都有 tv_title、tv_content、tv_moren、btn_item)。
 */
public class listadapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> dataList;
    /**
     * The layout id is inflated only for new rows; recycled rows keep the layout they were first
     * built with.
     */
    private int resource;
    private onItemButtonListener mOnItemButtonListener;

    public listadapter(Context context, List<Map<String, Object>> dataList, int resource) {
        this.context = context;
        this.dataList = dataList;
        this.resource = resource;
    }

    public interface onItemButtonListener {
        void onButtonClick(int position);
    }

    public void setOnItemButtonClickListener(onItemButtonListener mOnItemButtonListener) {
        this.mOnItemButtonListener = mOnItemButtonListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row, so it is built once and its views are cached in the
        // tag. Otherwise the cached views are reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            // This is kept as a plain View because only its visibility is changed.
            holder.moren = convertView.findViewById(R.id.tv_moren);
            holder.button = (Button) convertView.findViewById(R.id.btn_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = dataList.get(position);
        holder.title.setText(String.valueOf(map.get("title")));
        holder.content.setText(String.valueOf(map.get("content")));
        // Only the String "1" shows the mark. An Integer 1 or "1 " hides it, because equals
        // compares type and exact text.
        holder.moren.setVisibility("1".equals(map.get("moren")) ? View.VISIBLE : View.GONE);
        // A fresh listener is set on every bind, because a recycled row's button would otherwise
        // report the position of the row it was first built for.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemButtonListener != null) {
                    mOnItemButtonListener.onButtonClick(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView content;
        View moren;
        Button button;
    }
}
