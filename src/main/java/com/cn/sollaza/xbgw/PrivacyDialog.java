package com.cn.sollaza.xbgw;

import android.app.Dialog;
import android.content.Context;

/**
 * The privacy consent dialog: the tip text with the two agreement links, and the Exit and Enter
 * buttons. The content is set here, so the caller can look up its views before show(). It must be
 * answered with a button: Back and taps outside do not close it.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.Dialog_Legend);
        setContentView(R.layout.dialog_privacy);
        // With cancelling off, closing the dialog is left to the caller's button handlers.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
