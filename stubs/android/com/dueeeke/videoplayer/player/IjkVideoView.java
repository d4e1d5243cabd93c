// Stand-in for the DKVideoPlayer SDK (com.dueeeke.videoplayer), which can't be had here: a small
// player on Android's own VideoView with only the members the app calls.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * A video view that plays one URL with the options of a PlayerConfig. With savingProgress the
 * position of each URL is kept when playback stops and taken up again at the next start.
 */
public class IjkVideoView extends VideoView {
    private static final Map<String, Integer> progress = new HashMap<>();
    private String url;
    private PlayerConfig config = new PlayerConfig.Builder().build();
    private int screenScale;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
        setVideoPath(url);
    }

    public void setPlayerConfig(PlayerConfig config) {
        this.config = config;
        if (config.disableAudioFocus && Build.VERSION.SDK_INT >= 26) {
            setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(IjkVideoView.this.config.looping);
            }
        });
    }

    /** The scale mode is kept; VideoView itself always fits the video inside the view. */
    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
    }

    @Override
    public void start() {
        if (config.addToPlayerManager) {
            VideoViewManager.instance().setCurrentVideoPlayer(this);
        }
        if (config.savingProgress && url != null && progress.containsKey(url)) {
            seekTo(progress.remove(url));
        }
        super.start();
    }

    @Override
    public void stopPlayback() {
        if (config.savingProgress && url != null && getCurrentPosition() > 0) {
            progress.put(url, getCurrentPosition());
        }
        super.stopPlayback();
    }
}
