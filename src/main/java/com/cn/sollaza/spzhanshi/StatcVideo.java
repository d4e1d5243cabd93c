/*
 * Plays one video whose address arrives as the "url" Intent extra, in a VideoView with a
 * MediaController for playback controls.
 */
package com.cn.sollaza.spzhanshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cn.sollaza.xbgw.R;

public class StatcVideo extends Activity {
    private VideoView videoView;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statcvideo);
        
        //得到传递过来的地址
        Intent intent=getIntent();
        String url=intent.getStringExtra("url");
        System.out.println("=======>>>"+url);
        videoView=(VideoView)findViewById(R.id.videoView);
        MediaController localMediaController = new MediaController(this);
        videoView.setMediaController(localMediaController);
        videoView.setVideoPath(url);
        // The path is set before this check, but playback starts only for a non-empty address, so
        // an empty one leaves the view idle.
        if(!url.equals("")){
        	videoView.start();
        }
        
    }
}
