// Stand-in for the DKVideoPlayer SDK (com.dueeeke.videoplayer), which can't be had here: keeps the
// player last started with addToPlayerManager so a screen can release it.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static final VideoViewManager sInstance = new VideoViewManager();
    private IjkVideoView mPlayer;

    private VideoViewManager() {
    }

    public static VideoViewManager instance() {
        return sInstance;
    }

    void setCurrentVideoPlayer(IjkVideoView player) {
        mPlayer = player;
    }

    public void releaseVideoPlayer() {
        if (mPlayer != null) {
            mPlayer.stopPlayback();
            mPlayer = null;
        }
    }
}
