package com.cn.sollaza.kefubangzhu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cn.sollaza.xbgw.R;

/**
 * Help list adapter: each group is a question (groups[i]) and its children are the answers
 * (childs[i]). It reads the arrays the screen fills in place, so notifyDataSetChanged shows new texts.
 */
public class ExpandableListviewAdapter extends BaseExpandableListAdapter {
    private Context context;
    private String[] groups;
    private String[][] childs;

    public ExpandableListviewAdapter(Context context, String[] groups, String[][] childs) {
        this.context = context;
        this.groups = groups;
        this.childs = childs;
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int i) {
        return childs[i].length;
    }

    @Override
    public Object getGroup(int i) {
        return groups[i];
    }

    @Override
    public Object getChild(int i, int i1) {
        return childs[i][i1];
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.kefu_wenti_item, viewGroup, false);
        }
        TextView wenti = (TextView) view.findViewById(R.id.tv_wenti);
        wenti.setText(groups[i]);
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.kefu_huida_item, viewGroup, false);
        }
        TextView huida = (TextView) view.findViewById(R.id.tv_huida);
        huida.setText(childs[i][i1]);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
