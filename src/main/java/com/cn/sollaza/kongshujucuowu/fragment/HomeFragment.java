/*
 * Menu fragment for the order lists. Each of its four entries is wired to onClick here. The click
 * picks a new list fragment and swaps it into the container this fragment occupies, so the list
 * takes the menu's place on screen.
 */
package com.cn.sollaza.kongshujucuowu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.sollaza.dingdan.quanbu.quanbudingdanfragment;
import com.cn.sollaza.dingdan.weifukuan.weizhifufragment;
import com.cn.sollaza.dingdan.yifahuo.yifahuofragment;
import com.cn.sollaza.dingdan.yifukuan.yifukuanfragment;
import com.cn.sollaza.kongshujucuowu.BaseFragment;
import com.cn.sollaza.xbgw.R;

/**
 * First page of an order-category screen: one entry per order list (all, unpaid, paid, shipped).
 * Tapping one puts that list in this fragment's place in the same container.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        view.findViewById(R.id.home_quanbu).setOnClickListener(this);
        view.findViewById(R.id.home_weifukuan).setOnClickListener(this);
        view.findViewById(R.id.home_yifukuan).setOnClickListener(this);
        // This fragment itself handles all four entries, and onClick tells them apart by view id.
        view.findViewById(R.id.home_yifahuo).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        BaseFragment fragment;
        switch (v.getId()) {
            case R.id.home_weifukuan:
                fragment = new weizhifufragment();
                break;
            case R.id.home_yifukuan:
                fragment = new yifukuanfragment();
                break;
            case R.id.home_yifahuo:
                fragment = new yifahuofragment();
                break;
            // home_quanbu, and any other id, opens the full order list.
            default:
                fragment = new quanbudingdanfragment();
                break;
        }
        // getId() is the id of the container this fragment was placed in, so replace swaps out the
        // menu itself. No back stack entry is added, so Back does not bring the menu back.
        // commitAllowingStateLoss keeps a click that arrives after the state was saved from
        // throwing.
        getFragmentManager().beginTransaction().replace(getId(), fragment).commitAllowingStateLoss();
    }
}
