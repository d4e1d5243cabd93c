/*
 * Shows the user's saved addresses and opens screens to add or edit them. onCreate reads the user
 * name and starts getDizhiliebiao. That worker fetches a page over SocketUtil, stores it with
 * DBUtil.updateDizhi and posts 2 to handler. On the main thread, handler then reads the same page
 * back from the database into dataList, rebuilds the adapter and wires the row buttons. Both child
 * screens are started with request code 1, and a return with result code 2 repeats the whole
 * fetch.
 */
package com.cn.sollaza.tijiaodingdan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.sollaza.shouye.zaicitianjiadizhi;
import com.cn.sollaza.util.DBUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.BaseActivity;
import com.cn.sollaza.xbgw.BaseApplication;
import com.cn.sollaza.xbgw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class dizhibianjitianjia extends BaseActivity {

    ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    private ListView listView;
    /**
     * Rebuilt on each load. The position given by the row button indexes into it, so it must stay
     * the list the current adapter was built from.
     */
    private List<Map<String, Object>> dataList;
    listadapter adapter;
    Button tianjiaxindizhi;
    public SharedPreferences sp1;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dizhibianjitianjia);
        sp1 = this.getSharedPreferences("info", MODE_PRIVATE);

        name = sp1.getString("user", null);

        listView = (ListView) findViewById(R.id.listview);
        tianjiaxindizhi = (Button) findViewById(R.id.tianjiaxindizhi);
        tianjiaxindizhi.setOnClickListener(new OnButtonClickListener());

        getDizhiliebiao();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the pair request 1 and result 2 reloads. The editor sets 2 after its save or delete
        // replies, and any other result leaves the list unchanged.
        if (resultCode == 2 && requestCode == 1) {

            getDizhiliebiao();
        }
    }

    //模拟listView数据
    private void initDataList() {
        //初始化dataList,10行内容
        dataList = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < 10; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", "android" + i);
            map.put("content", "SimpleAdapter" + i);
            dataList.add(map);
        }
    }

    /**
     * Handles replies posted by getDizhiByNet on the main thread: -1 shows a network error toast,
     * -2 does nothing, and 2 loads the list.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                Toast.makeText(BaseApplication.getContext(), "网络不通，请稍候再试-----好", Toast.LENGTH_SHORT).show();
            } else if (msg.what == -2) {

            } else if (msg.what == 2) {
                Toast.makeText(BaseApplication.getContext(), "网络已通-----好", Toast.LENGTH_SHORT).show();
                // Must run before the button listener is set, because it creates the adapter that
                // the listener is attached to.
                getDizhiByDataBase();
                // A plain row tap only shows a toast with its position.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        Toast.makeText(BaseApplication.getContext(), "Click item" + position, Toast.LENGTH_SHORT).show();
                    }
                });

                // The button of a row opens the editor with that row's fields; request 1 brings a
                // reload when it returns 2.
                adapter.setOnItemButtonClickListener(new listadapter.onItemButtonListener() {
                    @Override
                    public void onButtonClick(int i) {
                        Intent zailai = new Intent();
                        zailai.putExtra("id", dataList.get(i).get("id").toString());
                        zailai.putExtra("dianhua", dataList.get(i).get("dianhua").toString());
                        zailai.putExtra("title1", dataList.get(i).get("title1").toString());
                        zailai.putExtra("diqu1", dataList.get(i).get("diqu1").toString());
                        zailai.putExtra("xiangzhi", dataList.get(i).get("xiangzhi").toString());
                        zailai.putExtra("content1", dataList.get(i).get("content1").toString());
                        zailai.putExtra("shouji", dataList.get(i).get("shouji").toString());
                        zailai.putExtra("moren", dataList.get(i).get("moren").toString());
                        zailai.setClass(dizhibianjitianjia.this, dizhibianji.class);
                        startActivityForResult(zailai, 1);


                    }
                });

            }
        }
    };

    /**
     * 从服务器获取地址列表
     */
    private void getDizhiByNet(int kind, String userId, int fenye, int lineSize) {
        // The request wraps the fields in the same tag on both sides, with "<->" between them. For
        // user "u1", page 0 and size 3 it sends "<#GET_DIZHI#>u1<->0<->3<#GET_DIZHI#>".
        String order = "<#GET_DIZHI#>";
        String content = SocketUtil.sendAndGetMsg(order + userId + "<->" + fenye + "<->" + lineSize + order);
        System.out.println(content);
        // A reply of exactly "fail" posts -1 and leaves the database untouched. Any other reply is
        // parsed into rows and stored before 2 is posted.
        if (content.equals("fail")) {
            Message msge = handler.obtainMessage();
            msge.what = -1;
            handler.sendMessage(msge);
            return;
        } else {
            List<String[]> listNewsData;
            listNewsData = SocketUtil.strToList(content);
            //在这里进行更新数据库
            DBUtil.updateDizhi(listNewsData, userId, fenye, lineSize);

            Message msge = handler.obtainMessage();
            msge.what = 2;
            handler.sendMessage(msge);
            return;
        }
    }

    /**
     * 从数据库中获取地址列表，显示在界面上
     */
    private void getDizhiByDataBase() {
        // Reads the page for the current user that getDizhiByNet has just stored, starting at 0
        // with size 3, matching the fetch arguments.
        List<String[]> listNewsData = DBUtil.getDizhi(name, 0, 3);

        dataList = new ArrayList<Map<String, Object>>();

        for(int m = 0; m < listNewsData.size(); m++){
            HashMap<String, Object> map = new HashMap<String, Object>();
            String str[]= listNewsData.get(m);

            // Column order per row: id, dianhua, title, diqu1, xiangzhi, content, shouji, moren;
            // rows with fewer columns lack those keys, and onButtonClick below would then throw on
            // toString.
            for(int n = 0; n < str.length; n++){
                if(n == 0){

                    map.put("id", str[n]);
                }
                else if (n == 1) {

                    map.put("dianhua", str[n]);
                }
                else if (n == 2) {

                    map.put("title", str[n]);
                    // The title is stored under two keys, and the row button copies title1 into
                    // the editor intent; content is doubled into content1 the same way.
                    map.put("title1", str[n]);
                }
                else if (n == 3) {

                    map.put("diqu1", str[n]);
                }
                else if (n == 4) {

                    map.put("xiangzhi", str[n]);
                }
                else if (n == 5) {

                    map.put("content", str[n]);
                    map.put("content1", str[n]);
                }
                else if (n == 6) {

                    map.put("shouji", str[n]);
                }
                else if (n == 7) {

                    map.put("moren", str[n]);
                }
            }
            dataList.add(map);
        }
        // A new adapter is built for every load, so the row button listener must be set again
        // afterwards, which the handler does.
        adapter = new listadapter(this, dataList, R.layout.listitem);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void getDizhiliebiao() {
        new Thread() {
            public void run() {

                // Runs on a new thread so that the socket call stays off the main thread; the
                // result reaches the UI only through handler.
                getDizhiByNet(1, name, 0, 3);


            }


        }.start();
    }


    /**
     * button点击监听事件
     */
    class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {


            // Only the add button is handled. It opens zaicitianjiadizhi with request 1, so a
            // return of result 2 reloads the list.
            if (v.getId() == R.id.tianjiaxindizhi) {
                Intent tianjia = new Intent();

                tianjia.setClass(dizhibianjitianjia.this, zaicitianjiadizhi.class);
                startActivityForResult(tianjia, 1);

            }
        }
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(this, "你点击了返回按钮", Toast.LENGTH_LONG).show();
        // Back always finishes with result code 2 and an empty intent, so the caller gets result 2
        // however the user leaves.
        Intent dizhi = new Intent();
        setResult(2, dizhi);
        finish();
    }

}
