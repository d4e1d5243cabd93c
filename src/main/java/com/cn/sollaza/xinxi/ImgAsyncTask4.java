/*
 * Loads one picture for a news id off the main thread into an ImageView, and for non-title
 * pictures also sets its caption. It first tries the row DBUtil has stored and the file under
 * Constant.path1. Otherwise it requests the picture through SocketUtil, shows it via
 * publishProgress, saves the bytes with PicUtils1 and records the row in DBUtil. Both UI callbacks
 * draw only while the ImageView's tag still equals the id, so a view reused for another item keeps
 * that item's picture.
 */
package com.cn.sollaza.xinxi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.sjb.PicObject;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.PicUtils1;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.Constant;

import java.io.File;
import java.util.List;

public class ImgAsyncTask4 extends AsyncTask<String,Bitmap,Bitmap> {

    private ImageView imgView;
    private TextView txtView;
    private String picms;
    private int piclx;
    private int pico1=1;
    String xwid;
    private boolean isTitlePic;//是否是重点新闻图片

    public ImgAsyncTask4(ImageView img)
    {
        this.imgView=img;
        // Title pictures have no caption view, so txtView stays null and only the image is set.
        this.isTitlePic=true;
    }

    public ImgAsyncTask4(ImageView img,TextView tv)
    {
        this.imgView=img;
        this.txtView=tv;
        this.isTitlePic=false;
    }
    protected Bitmap doInBackground(String...params) {

        xwid=params[0];
        // params[1] must parse as an int, or the task fails with NumberFormatException.
        int picLX=Integer.parseInt(params[1]);
        List<String[]> list=DBUtil.getPic1(xwid,picLX);
        if(list!=null){//DBUtil中存在图片

            String picName=list.get(0)[0];
            picms=list.get(0)[1];
            Bitmap Pic1 = BitmapFactory.decodeFile(Constant.path1 +picName);
            if(Pic1!=null){

                return Pic1;
            }
        }

        String msg = "<#GET_PICX#>";
        PicObject pico = SocketUtil.sendAndGetPic(msg+xwid+"<->" + picLX +msg);

        //判断该目录是否已经存在
        File dir1 = new File("/data/data/com.cn.sollaza.xbgw/temp3");
        if (!dir1.exists()) {
            //新建目录
            dir1.mkdirs();
        }

        if(pico!=null) {

            //判断该目录是否已经存在
            File filePath = new File("/data/data/com.cn.sollaza.xbgw/temp4");
            if (!dir1.exists()) {
                //新建目录
                dir1.mkdirs();
            }

            Bitmap Pic1 = BitmapFactory.decodeByteArray(pico.pic, 0,pico.pic.length);
            picms=pico.picMs;
            piclx=pico.picLx;
            // The network path shows the picture through progress and returns null, so
            // onPostExecute then draws nothing.
            this.publishProgress(Pic1);

            String picName="";//保存的图片名称
            if(isTitlePic){
                // For id 12 this is 12_title.jpg; a non-title picture of type 3 is 12_pic_3.jpg.
                picName=xwid+"_title.jpg";
            }else{
                picName=xwid+"_pic_"+piclx+".jpg";
            }

            PicUtils1.saveImage(pico.pic,picName);
            DBUtil.addPic1(picms,xwid,picName,piclx);
       }

        return null;
    }

    protected void onPostExecute(Bitmap result) {

        if(xwid.equals(imgView.getTag())&&result!=null){
            if(isTitlePic==false){
                txtView.setText(picms);
            }

            imgView.setImageBitmap(result);
        }
    }
    protected void onProgressUpdate(Bitmap...values) {
        if(xwid.equals(imgView.getTag())&&values[0]!=null){
            if(isTitlePic==false){
                txtView.setText(picms);
            }
            imgView.setImageBitmap(values[0]);
        }


    }
}
