package com.cn.sollaza.kongshujucuowu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that hold list fragments: sets the layout that setLayoutId names, then calls
 * initContentView, and shows one fragment at a time in a container.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int setLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        // initContentView runs after setContentView, so subclasses can look up views there.
        initContentView(savedInstanceState);
    }

    protected void initContentView(Bundle savedInstanceState) {
    }

    protected void switchFragment(int containerId, BaseFragment fragment) {
        // Allows switching after state is saved. Such a switch may be lost when the activity is
        // restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
