/*
 * Slides a view horizontally with a 300 ms translate animation whose start and end offsets are
 * multiples of the view's own width.
 */
package com.cn.sollaza.zhanshi;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationControl {
    public static void translate(View v, int open, int close){
        TranslateAnimation tran = new TranslateAnimation(Animation.RELATIVE_TO_SELF, open*1.0f, Animation.RELATIVE_TO_SELF, close*1.0f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f);
        tran.setDuration(300);
        // Keeps the last frame drawn after the animation ends, though the view's layout position
        // does not move.
        tran.setFillAfter(true);
        v.startAnimation(tran);
    }
}
