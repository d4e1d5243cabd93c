package com.cn.sollaza.xbgw.wuwangluokongyemian;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cn.sollaza.xbgw.BaseActivity1;

/**
 * Base of the tab fragments; baseActivity1 is the tab screen that shows them.
 */
public class BaseFragment1 extends Fragment {
    protected BaseActivity1 baseActivity1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null before attach, or when the fragment is attached to another activity; subclasses
        // must check it.
        if (context instanceof BaseActivity1) {
            baseActivity1 = (BaseActivity1) context;
        }
    }
}
