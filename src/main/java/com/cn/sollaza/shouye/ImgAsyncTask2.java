package com.cn.sollaza.shouye;

import android.widget.ImageView;

/**
 * The product list's picture loader (shangpinRecycleAdapter): ImgAsyncTask for a row's list
 * picture, whose ImageView is tagged with the product id.
 */
public class ImgAsyncTask2 extends ImgAsyncTask {

    /**
     * Single-view form: there is no caption, so pictures are saved as "<id>_title.jpg".
     */
    public ImgAsyncTask2(ImageView img) {
        super(img);
    }
}
