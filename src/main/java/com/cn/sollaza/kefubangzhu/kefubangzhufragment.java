/*
 * Fragment form of the customer-help question list, with a back button. onCreateView inflates the
 * layout and starts a background fetch. onViewCreated builds the expandable list from 16
 * placeholder entries, opens the first group and wires the listeners. The fetch sends a tagged
 * request through SocketUtil, writes each reply row into groups[i] and childs[i][0], and posts
 * what 2, which the main-thread handler turns into a rebind and refresh. A "fail" reply posts what
 * -1 and a network toast instead.
 */
package com.cn.sollaza.kefubangzhu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.cn.sollaza.kongshujucuowu.BaseFragment;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseApplication;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.R;

import java.util.List;

public class kefubangzhufragment extends BaseFragment {
    private ExpandableListView expand_list_id;
    private ExpandableListviewAdapter adapter;
    String name;
    List<String[]> listdate;
    private ImageButton fanhui;
    private View view;
    private String[] groups={"待提问","待提问","待提问","待提问","待提问","待提问","待提问","待提问","待提问","待提问","待提问",
            "待提问","待提问","待提问","待提问","待提问"};
    private String[][] childs={{"待回答"},{"待回答"},{"待回答"},{"待回答"}, {"待回答"}, {"待回答"},{"待回答"},{"待回答"}, {"待回答"}, {"待回答"},{"待回答"},{"待回答"}, {"待回答"}, {"待回答"},{"待回答"},{"待回答"}};

    /**
     * Handles messages on the main thread; only -1 and 2 act, while -2 and 3 are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == -1) {
                Toast.makeText(BaseApplication.getContext(),
                        "网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
            } else if (msg.what == -2) {

            } else if (msg.what == 2) {
                // 刷新列表

                showQuestions();

            } else if (msg.what == 3) {


            }
        }


    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.kefuzbj, container, false);
        // showQuestions, reached when this fetch finishes, needs expand_list_id and adapter, which
        // onViewCreated sets.
        getQuestions(0,name, 0, 3);
        return view;
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        fanhui=(ImageButton)view.findViewById(R.id.fl_back);
        expand_list_id = (ExpandableListView)view.findViewById(R.id.expand_list_id);
        adapter = new ExpandableListviewAdapter(getActivity(), groups, childs);
        expand_list_id.setAdapter(adapter);
        expand_list_id.expandGroup(0);
        // Leaves for MainActivity with id 4 and finishes the host activity, not just this
        // fragment.
        fanhui.setOnClickListener(v -> {
            // 返回主页面
            Intent myintent=new Intent(getActivity(),MainActivity.class);
            myintent.putExtra("id",4);
            startActivity(myintent);
            getActivity().finish();
        });
        expand_list_id.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                // Returning false leaves expanding and collapsing to the default handling.
                return false;
            }
        });
        expand_list_id.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {


                // Returning true marks child clicks as handled, so they do nothing further.
                return true;
            }
        });
        expand_list_id.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {

            }
        });
        expand_list_id.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // 只保持一个分组展开
                for (int j =0;j<adapter.getGroupCount();j++){
                    // Skipping i keeps the group just opened; opening group 2 collapses 0, 1 and 3
                    // onward, even groups already closed.
                    if(i!=j){
                        expand_list_id.collapseGroup(j);
                    }
                }
            }
        });
    }
    private void getQuestions(int type, String lmid, int startId, int lineSize) {
        new Thread() {

            public void run() {
                // The arguments passed to getQuestions are not used; every request asks for start
                // 0 and 3 rows with type 1.
                getQuestionsByNet(1,name,0,3);

            };
        }.start();
    }

    private void getQuestionsByNet(int type, String name, int startId, int lineSize) {

        // The same tag opens and closes the request. With name null, startId 0 and lineSize 3 it
        // reads <#GET_KEFU_WENGTI#>null<->0<->3<#GET_KEFU_WENGTI#>. type is not sent.
        String flg = "<#GET_KEFU_WENGTI#>";
        StringBuilder builder = new StringBuilder();
        builder.append(flg);
        builder.append(name);
        builder.append("<->");
        builder.append(startId);
        builder.append("<->");
        builder.append(lineSize);
        builder.append(flg);

        String result = SocketUtil.sendAndGetMsg(builder.toString());
        System.out.println(result);
        if (result.equals("fail")) {
            Message msge = handler.obtainMessage();
            msge.what = -1;
            handler.sendMessage(msge);
            return;
        }
        List<String[]> listNewsData = SocketUtil.strToList(result);
        listdate = listNewsData;
        // Each reply row needs at least two fields, question then answer. The arrays have 16
        // slots, so a seventeenth row would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < listNewsData.size(); i++) {
            String[] question = listNewsData.get(i);
            groups[i]=question[0];
            childs[i][0]=question[1];
        }

        Message msge = handler.obtainMessage();
        msge.what = 2;
        msge.arg1 = 0;
        // arg1 and arg2 are set, but the handler reads only what.
        msge.arg2 = startId;
        handler.sendMessage(msge);

    }

    private void showQuestions() {
        expand_list_id.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


}
