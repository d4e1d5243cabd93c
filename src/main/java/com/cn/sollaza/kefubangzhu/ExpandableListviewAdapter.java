/*
 * Adapts two parallel arrays to an ExpandableListView. The group views show groups[i], and group
 * i's children show childs[i][j]. Both views reuse a recycled row when one is given and only reset
 * its text. The adapter keeps the caller's arrays, not copies.
 */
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
    /**
     * Must hold at least as many inner arrays as groups has entries, or getChildrenCount throws
     * for the missing group. An empty inner array gives a group with no answers.
     */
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
    public int getChildrenCount(int groupPosition) {
        return childs[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childs[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is offered. Otherwise only the text
        // changes.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kefu_wenti_item, parent, false);
        }
        TextView wenti = (TextView) convertView.findViewById(R.id.tv_wenti);
        wenti.setText(groups[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kefu_huida_item, parent, false);
        }
        TextView huida = (TextView) convertView.findViewById(R.id.tv_huida);
        huida.setText(childs[groupPosition][childPosition]);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows accept taps, so a child click listener on the list receives them.
        return true;
    }
}
