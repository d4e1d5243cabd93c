/*
 * Binds each VideoVo to one item_video cell. The cell shows the part of v_url after its last '/':
 * for "a/b/c.mp4", lastIndexOf gives 3, so "c.mp4" is shown. A URL with no '/' gives -1 + 1 = 0
 * and shows in full, and a null URL shows blank. The click listener may be set after construction.
 */
package com.cn.sollaza.spzhanshi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.sollaza.xbgw.R;

import java.util.List;

/**
 * 视频列表适配器: one cell per video, showing a play mark and the video's file name; tapping a
 * cell reports its position through MyonitemClick.
 */
public class Listadapter1 extends RecyclerView.Adapter<Listadapter1.VideoHolder> {
    private Context context;
    private List<VideoVo> list;
    /**
     * This is null until setMyonitemClick is called; until then taps do nothing.
     */
    private MyonitemClick myonitemClick;

    public interface MyonitemClick {
        void MyOnitemClicks(int position);
    }

    public Listadapter1(Context context, List<VideoVo> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyonitemClick(MyonitemClick myonitemClick) {
        this.myonitemClick = myonitemClick;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {
        String url = list.get(position).getV_url();
        holder.name.setText(url == null ? "" : url.substring(url.lastIndexOf('/') + 1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myonitemClick != null) {
                    // The position is read when the tap happens, not when the cell was bound, so
                    // cells that have moved report where they are now; during a removal this can
                    // be RecyclerView.NO_POSITION.
                    myonitemClick.MyOnitemClicks(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        TextView name;

        VideoHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_video_name);
        }
    }
}
