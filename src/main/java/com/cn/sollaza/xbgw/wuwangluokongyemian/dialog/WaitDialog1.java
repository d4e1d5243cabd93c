/*
 * Wait dialog with the default theme and the dialog_wait layout, which a touch outside it does not
 * cancel.
 */
package com.cn.sollaza.xbgw.wuwangluokongyemian.dialog;

import com.cn.sollaza.xbgw.BaseActivity1;
import com.cn.sollaza.xbgw.R;

public class WaitDialog1 extends MyBasicDialog1 {
    public WaitDialog1(BaseActivity1 baseActivity1) {
        super(baseActivity1);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_wait);
    }
}
