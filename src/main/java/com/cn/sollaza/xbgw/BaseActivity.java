package com.cn.sollaza.xbgw;

import android.support.v7.app.AppCompatActivity;
import android.view.Window;

/**
 * Base of the ordinary screens: registers them in the application's activity list, so that
 * removeALLActivity can close them all.
 */
public class BaseActivity extends AppCompatActivity {

    // requestWindowFeature(FEATURE_NO_TITLE) reaches only the platform window: hand it on to AppCompat's bar too
    @Override
    public void setContentView(int layoutResID) {
        if (getWindow().hasFeature(Window.FEATURE_NO_TITLE)) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.setContentView(layoutResID);
    }

    public void addActivity() {
        ((BaseApplication) getApplication()).addActivity_(this);
    }

    public void removeALLActivity() {
        ((BaseApplication) getApplication()).removeALLActivity_();
    }
}
