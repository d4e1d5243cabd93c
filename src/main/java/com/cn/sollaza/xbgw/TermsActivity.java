/*
 * Fills the shared agreement layout with the terms title and text strings. It extends plain
 * Activity, so it never registers itself in the activity list.
 */
package com.cn.sollaza.xbgw;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 《用户协议》: a plain text page, closed with Back.
 */
public class TermsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ((TextView) findViewById(R.id.tv_agreement_title)).setText(R.string.terms_title);
        ((TextView) findViewById(R.id.tv_agreement_text)).setText(R.string.terms_text);
    }
}
