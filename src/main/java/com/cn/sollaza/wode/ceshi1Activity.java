/*
 * Shows the activity_main_teshu layout and does nothing else; the account page's ceshi1 entry
 * opens it.
 */
package com.cn.sollaza.wode;

import android.app.Activity;
import android.os.Bundle;

import com.cn.sollaza.xbgw.R;

public class ceshi1Activity extends Activity {
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_main_teshu);
	
	}
}
