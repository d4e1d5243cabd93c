/*
 * Keeps one dialog on screen at a time through a lazily created shared instance: showing a dialog
 * first hides any current one, then shows and holds the new one.
 */
package com.cn.sollaza.xbgw.wuwangluokongyemian.dialog;

import android.app.Dialog;

public class DialogManager1 {
    private Dialog dialog; //单例模式
    private volatile static DialogManager1 dialogManager1;
    private DialogManager1 (){
    }

    public static DialogManager1 getInstance() {
        if (dialogManager1 == null) {
            synchronized (DialogManager1.class) {
                // Checked again under the lock so two threads that both saw null create only one
                // instance.
                if (dialogManager1 == null) {
                    dialogManager1 = new DialogManager1();
                }
            }
        }
        return dialogManager1;
    }


    public void showDialog(MyBasicDialog1 myBasicDialog1){
        if (dialog != null) {
            if (this.dialog.isShowing()){
                hideDialog();
            }
            dialog = null;
        }
        this.dialog=myBasicDialog1;
        this.dialog.show();
    }

    public void hideDialog(){
        if (dialog!=null&&dialog.isShowing()){
            dialog.hide();
            dialog=null;
        }
    }

}
