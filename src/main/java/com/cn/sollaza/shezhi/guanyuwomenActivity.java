/*
 * Shows a screen with two collapsible sections, each toggled by a pair of icons that swap
 * visibility as its panel opens or closes.
 */
package com.cn.sollaza.shezhi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.sollaza.xbgw.R;

public class guanyuwomenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyuwomen);
        // The views are final so that the anonymous listeners below can capture them.
        final LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.ll_hide5);
        final ImageView hide1 = (ImageView) findViewById(R.id.iv_one1);
        final ImageView show1 = (ImageView) findViewById(R.id.iv_two1);
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_hide);
        final ImageView hide = (ImageView) findViewById(R.id.iv_one);
        final ImageView show = (ImageView) findViewById(R.id.iv_two);
        // Tapping the closed icon reveals the panel and shows the other icon. The tapped icon
        // becomes INVISIBLE rather than GONE, so it keeps its layout space and the icons do not
        // shift.
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.VISIBLE);
                show.setVisibility(View.VISIBLE);
                hide.setVisibility(View.INVISIBLE);
            }
        });
        // Collapsing uses GONE so the closed panel stops taking space, and the first icon becomes
        // the only one that can be tapped again.
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                show.setVisibility(View.INVISIBLE);
                hide.setVisibility(View.VISIBLE);
            }
        });
        // The same toggle drives the second section. The two pairs share no state, so each section
        // opens and closes independently of the other.
        hide1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout1.setVisibility(View.VISIBLE);
                show1.setVisibility(View.VISIBLE);
                hide1.setVisibility(View.INVISIBLE);
            }
        });
        show1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout1.setVisibility(View.GONE);
                show1.setVisibility(View.INVISIBLE);
                hide1.setVisibility(View.VISIBLE);
            }
        });

    }
}
