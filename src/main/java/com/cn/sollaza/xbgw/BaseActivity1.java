package com.cn.sollaza.xbgw;

import android.os.Bundle;

import com.cn.sollaza.xbgw.wuwangluokongyemian.BaseFragment1;

/**
 * Base of the tab screen: sets the layout that setLayoutId names and shows one tab fragment at a
 * time in a container.
 */
public abstract class BaseActivity1 extends BaseActivity {

    public abstract int setLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside super.onCreate, before the subclass's own onCreate code, so setLayoutId must
        // not depend on state set there.
        setContentView(setLayoutId());
    }

    protected void switchFragment(int containerId, BaseFragment1 fragment) {
        // Does not throw after onSaveInstanceState, but a switch made then can be lost when the
        // screen is restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
