package com.cn.sollaza.gwc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.cn.sollaza.xbgw.R;

/**
 * Prompt shown when pay is pressed with no product selected. Its button closes the prompt and
 * leaves the cart, which is still open underneath, to pick products.
 */
public class meiyoushangpintanchuang extends Activity {
    private Button xuanshangpin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meiyoushangpintanchuang);
        xuanshangpin = (Button) findViewById(R.id.xuanshangpin);
        // finish closes only this prompt. The cart activity underneath is shown again as it was.
        xuanshangpin.setOnClickListener(v -> finish());
    }
}
