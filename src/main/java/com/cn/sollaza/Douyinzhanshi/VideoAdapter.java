/*
 * Binds each msshipin to a page holding a preview image and an IjkVideoView. The image is loaded
 * with Glide from getsptp, and the video URL comes from getsplj. Every holder receives the same
 * PlayerConfig, and playback is started and stopped by MaindouyinActivity, not here.
 */
package com.cn.sollaza.Douyinzhanshi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.sollaza.xbgw.R;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<msshipin> mDatas =new ArrayList<>();
    private final PlayerConfig playerConfig ;
    public VideoAdapter(Context context, ArrayList<msshipin> datas) {
        mContext = context;
        // The caller's list replaces the empty default and is used directly, so getItemCount
        // follows its size.
        mDatas = datas;
        // Built once and shared by every holder: caching, SurfaceView rendering, saved progress,
        // no audio-focus request, looping, and registration with the player manager that
        // MaindouyinActivity releases in onDestroy.
        playerConfig = new PlayerConfig.Builder()
                .enableCache()
                .usingSurfaceView()
                .savingProgress()
                .disableAudioFocus()
                .setLooping()
                .addToPlayerManager()
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item4_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //利用Glide加载预览图
        Glide.with(mContext).load(mDatas.get(position).getsptp()).into(holder.mThumb);
        holder.videoView.setUrl(mDatas.get(position).getsplj());
        holder.videoView.setPlayerConfig(playerConfig);
        holder.videoView.setScreenScale(5);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public IjkVideoView videoView;

        public ViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.video_view);
            mThumb = itemView.findViewById(R.id.preview_image_view);
        }

        public ImageView mThumb;
    }
}
