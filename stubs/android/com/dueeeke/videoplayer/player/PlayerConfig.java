// Stand-in for the DKVideoPlayer SDK (com.dueeeke.videoplayer), which can't be had here: the
// options of IjkVideoView, with only the builder calls the app makes.
package com.dueeeke.videoplayer.player;

/**
 * Options of a player. VideoView always draws on a SurfaceView and streams without a cache, so
 * usingSurfaceView and enableCache change nothing here.
 */
public class PlayerConfig {
    boolean savingProgress;
    boolean disableAudioFocus;
    boolean looping;
    boolean addToPlayerManager;

    private PlayerConfig() {
    }

    public static class Builder {
        private final PlayerConfig config = new PlayerConfig();

        public Builder enableCache() {
            return this;
        }

        public Builder usingSurfaceView() {
            return this;
        }

        public Builder savingProgress() {
            config.savingProgress = true;
            return this;
        }

        public Builder disableAudioFocus() {
            config.disableAudioFocus = true;
            return this;
        }

        public Builder setLooping() {
            config.looping = true;
            return this;
        }

        public Builder addToPlayerManager() {
            config.addToPlayerManager = true;
            return this;
        }

        public PlayerConfig build() {
            return config;
        }
    }
}
