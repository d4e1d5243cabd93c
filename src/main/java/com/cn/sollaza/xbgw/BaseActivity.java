package com.cn.sollaza.xbgw;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the ordinary screens: registers them in the application's activity list, so that
 * removeALLActivity can close them all.
 */
public class BaseActivity extends AppCompatActivity {

    public void addActivity() {
        ((BaseApplication) getApplication()).addActivity_(this);
    }

    public void removeALLActivity() {
        ((BaseApplication) getApplication()).removeALLActivity_();
    }
}
