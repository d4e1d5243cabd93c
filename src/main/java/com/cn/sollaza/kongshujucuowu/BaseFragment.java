package com.cn.sollaza.kongshujucuowu;

import android.support.v4.app.Fragment;

/**
 * Base of the list fragments that kongshujucuowu.BaseActivity screens show.
 */
public class BaseFragment extends Fragment {
}
