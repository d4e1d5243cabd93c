/*
 * Base dialog for a BaseActivity1, kept in a protected field for subclasses; without a theme
 * argument it uses R.style.Dialog_Legend.
 */
package com.cn.sollaza.xbgw.wuwangluokongyemian.dialog;

import android.app.Dialog;

import com.cn.sollaza.xbgw.BaseActivity1;
import com.cn.sollaza.xbgw.R;

public class MyBasicDialog1 extends Dialog {
    protected BaseActivity1 baseActivity1;

    public MyBasicDialog1(BaseActivity1 baseActivity1)
    {
        super(baseActivity1,R.style.Dialog_Legend);
        this.baseActivity1 = baseActivity1;
    }
    public MyBasicDialog1(BaseActivity1 baseActivity1,int theme) {
        super(baseActivity1, theme);
        this.baseActivity1 = baseActivity1;
    }


}
