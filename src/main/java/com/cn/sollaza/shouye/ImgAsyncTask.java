package com.cn.sollaza.shouye;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.sjb.PicObject;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.PicUtils;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.Constant;

import java.util.List;

/**
 * Loads the picture of product params[0], of type params[1] ("0" the list picture, "1" the detail
 * picture with its caption). It reads the file DBUtil lists under Constant.path first; otherwise it
 * fetches it with GET_PICA, saves the file and records it in DBUtil. With a TextView, the caption is
 * shown there too. If the ImageView carries a tag, the picture is shown only while the tag is still
 * this product's id (a recycled row may show another product by then).
 */
public class ImgAsyncTask extends AsyncTask<String, Void, Bitmap> {

    private ImageView imgView;
    private TextView txtView;
    private String picms;
    String spid;

    public ImgAsyncTask(ImageView img) {
        this.imgView = img;
    }

    public ImgAsyncTask(ImageView img, TextView tv) {
        this.imgView = img;
        this.txtView = tv;
    }

    protected Bitmap doInBackground(String... params) {
        spid = params[0];
        // params[1] must be a plain integer such as "0" or "1"; any other text makes parseInt
        // throw on the worker thread.
        int picLX = Integer.parseInt(params[1]);
        List<String[]> list = DBUtil.getPic(spid, picLX);
        // If the file listed in DBUtil is missing or cannot be decoded, this falls through to the
        // server fetch, and the fetched caption replaces the stored one.
        if (list != null) {//本地已有图片
            picms = list.get(0)[1];
            Bitmap pic = BitmapFactory.decodeFile(Constant.path + list.get(0)[0]);
            if (pic != null) {
                return pic;
            }
        }
        PicObject pico = SocketUtil.sendAndGetPic(Constant.GET_PICA + spid + "<->" + picLX + Constant.GET_PICA);
        if (pico == null) {
            return null;
        }
        picms = pico.picMs;
        // With a caption view the name carries the server's type, e.g. product 12, type 1 →
        // "12_pic_1.jpg"; without one it is "12_title.jpg".
        String picName = txtView == null ? spid + "_title.jpg" : spid + "_pic_" + pico.picLx + ".jpg";
        PicUtils.saveImage(pico.pic, picName);
        DBUtil.addPic(picms, spid, picName, pico.picLx);
        return BitmapFactory.decodeByteArray(pico.pic, 0, pico.pic.length);
    }

    protected void onPostExecute(Bitmap result) {
        Object tag = imgView.getTag();
        // The tag must be the id as a String; a tag of any other type never equals spid, so the
        // picture is dropped.
        if (result == null || (tag != null && !spid.equals(tag))) {
            return;
        }
        if (txtView != null) {
            txtView.setText(picms);
        }
        imgView.setImageBitmap(result);
    }
}
