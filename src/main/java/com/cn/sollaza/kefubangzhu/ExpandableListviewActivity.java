/*
 * Shows customer-help questions and answers in an expandable list, with one child line per group.
 * onCreate starts a background fetch and then builds the list from 16 built-in group and child
 * entries. The fetch sends a tagged request through SocketUtil, parses the reply into rows,
 * overwrites groups[i] and childs[i][0] in place, and posts what 2. The main-thread handler then
 * rebinds the adapter and refreshes it; a reply of "fail" posts what -1 and shows a network toast
 * instead. Only one group stays expanded at a time.
 */
package com.cn.sollaza.kefubangzhu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.BaseApplication;
import com.cn.sollaza.xbgw.R;

import java.util.List;

public class ExpandableListviewActivity extends BaseActivity {
    private ExpandableListView expand_list_id;
    private ExpandableListviewAdapter adapter;
    String name;
    List<String[]> listdate;
    private String[] groups={"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16"};
    private String[][] childs={{"赵珊珊"},{"周大福"},{"冯程程"},{"师姑娘"}, {"赵珊珊"}, {"周大福"},{"冯程程"},{"师姑娘"}, {"赵珊珊"}, {"周大福"},{"冯程程"},{"师姑娘"}, {"赵珊珊"}, {"周大福"},{"冯程程"},{"师姑娘"}};

    /**
     * Created with the activity on the main thread; the fetch thread reaches the UI only through
     * it. Codes -2 and 3 are accepted but do nothing.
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kefuzbj);
        // The fetch runs on its own thread, and its result reaches the UI as a main-thread
        // message. That message is handled only after onCreate, and so initView, has returned.
        getQuestions(0,name, 0, 3);
        initView();

    }

    private void initView() {
        expand_list_id = (ExpandableListView) findViewById(R.id.expand_list_id);
        adapter = new ExpandableListviewAdapter(this, groups, childs);
        expand_list_id.setAdapter(adapter);
        expand_list_id.expandGroup(0);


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
                    // Skipping i keeps the group just opened; every other index is collapsed, even
                    // groups already closed.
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
                // The arguments given to getQuestions are ignored; the thread always asks for rows 0
                // to 3 with type 1.
                getQuestionsByNet(1,name,0,3);

            };
        }.start();
    }

    private void getQuestionsByNet(int type, String name, int startId, int lineSize) {

        // The same tag opens and closes the request. With name null, startId 0 and lineSize 3 it
        // reads <#GET_KEFU_WENGTI#>null<->0<->3<#GET_KEFU_WENGTI#>. type is not part of the
        // request.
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
        msge.arg2 = startId;
        handler.sendMessage(msge);

    }

    private void showQuestions() {
        expand_list_id.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
