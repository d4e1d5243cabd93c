/*
 * Builds the account tab and sends taps on its rows to the order, address, refund, help, settings,
 * feedback and points screens, depending on whether a user is logged in. onCreateView binds the
 * views, reads the cached user, password and mac from the "info" preferences, and starts a
 * background login check whose reply arrives on handler. Reply 21 starts a socket fetch of the
 * profile row, which fills idd, yaoqingma and the other profile fields and reports to handler1.
 * Reply 22 clears user1, so later taps take the logged-out path. The listeners set in
 * onActivityCreated read user1 and yaoqingma at tap time, so they act on whatever these replies
 * have set by then.
 */
package com.cn.sollaza.wode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.denglu.dengluActivity;
import com.cn.sollaza.dfhtuikuan.dfhdltsActivity;
import com.cn.sollaza.dfhtuikuan.dfhtuikuanActivity;
import com.cn.sollaza.dingdan.dingdanfenlei;
import com.cn.sollaza.dingdan.quanbu.qbdltsActivity;
import com.cn.sollaza.dingdan.weifukuan.wfkdltsActivity;
import com.cn.sollaza.dingdan.yifahuo.yfhdltsActivity;
import com.cn.sollaza.dingdan.yifukuan.yfkdltsActivity;
import com.cn.sollaza.fxjf.fxjf5Activity;
import com.cn.sollaza.fxjf.fxjfdltsActivity;
import com.cn.sollaza.fxjf.fxjfmyyqmtsActivity;
import com.cn.sollaza.kefubangzhu.kefubangzhuActivity;
import com.cn.sollaza.shezhi.shezhiActivity;
import com.cn.sollaza.shouhuodizhi.dzbjtjActivity;
import com.cn.sollaza.shouhuodizhi.mydltsActivity;
import com.cn.sollaza.shtuihuo.shthmydltsActivity;
import com.cn.sollaza.shtuihuo.shtuihuoActivity;
import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.util.SocketUtil;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.xbgw.wuwangluokongyemian.BaseFragment1;
import com.cn.sollaza.yjfk.Uploadxinxi;
import com.cn.sollaza.yjfk.yjfkdltsActivity;
import com.cn.sollaza.zhuce.zhuceActivity;

import java.util.List;

/**
 * Most rows come as a text and icon pair with identical listeners. Logged-out taps open a prompt
 * screen and keep the host activity, so back returns here. Logged-in taps open the real screen and
 * finish the host.
 */
public class FourthFragment extends BaseFragment1 {
    private TextView kefu;
    private TextView shezhi;
    private TextView denglu;
    private TextView zhuce1;
    private TextView yjfk;
    private TextView fxjf;
    private TextView qbdd;
    private ImageView qbddimage;
    private ImageView wfkimage;
    private ImageView yfhimage;
    private ImageView shdzimage;
    private ImageView dfhtkimage;
    private ImageView shtkimage;
    private ImageView kefubzimage;
    private ImageView yjfkimage;
    private ImageView fxjfimage;
    private ImageView shezhiimage;

    /**
     * name and mima1 come from the stored preferences; yonghuming and mima are filled from columns
     * 1 and 2 of the fetched profile row.
     */
    String name, mima1, yonghuming, mima;
    private TextView wfk;//待付款text
    private TextView dfh;//待发货text
    private TextView yfh;//已发货text
    private TextView dfhtuikuan;//待发货退款
    private TextView shtuikuan;//售后退款
    private TextView shouhuodizhi;//收货地址
    private ImageView dfhimage;//待发货image
    /**
     * Handle on the "info" preferences, which supply the cached "user", "mima" and "mac" values.
     */
    public SharedPreferences sp1;

    /**
     * Holds the data bundle of the last code 21 or 22 message that handler received.
     */
    Bundle b;

    /**
     * user1 starts as the stored user name and is set to null on reply 22. The other fields stay
     * null until getuserxx parses a profile row (columns 0, 3, 4, 5 and 6).
     */
    String yaoqingma, user1, jifeng, idd, toke, byaoqingma;

    /**
     * Every view used by the listeners is bound here, and onActivityCreated runs after this
     * method, so the listeners there can use these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg4, container, false);

        kefu = (TextView) view.findViewById(R.id.kefubz1);
        shezhi = (TextView) view.findViewById(R.id.shezhi);
        denglu = (TextView) view.findViewById(R.id.denglu);
        zhuce1 = (TextView) view.findViewById(R.id.zhuce1);
        yjfk = (TextView) view.findViewById(R.id.yjfk);
        fxjf = (TextView) view.findViewById(R.id.fxjftext);
        qbdd = (TextView) view.findViewById(R.id.qbdd);

        qbddimage = (ImageView) view.findViewById(R.id.qbdd_image);
        wfkimage = (ImageView) view.findViewById(R.id.wfkimage);
        dfhimage = (ImageView) view.findViewById(R.id.dfhimage);
        yfhimage = (ImageView) view.findViewById(R.id.yfhimage);
        shdzimage = (ImageView) view.findViewById(R.id.shdzimage);
        dfhtkimage = (ImageView) view.findViewById(R.id.dfhtkimage);
        shtkimage = (ImageView) view.findViewById(R.id.shtkimage);
        kefubzimage = (ImageView) view.findViewById(R.id.kefubzimage);
        yjfkimage = (ImageView) view.findViewById(R.id.yjfkimage);
        fxjfimage = (ImageView) view.findViewById(R.id.fxjfimage);
        wfk = (TextView) view.findViewById(R.id.wfk);
        dfh = (TextView) view.findViewById(R.id.dfh);
        yfh = (TextView) view.findViewById(R.id.yfh);
        dfhtuikuan = (TextView) view.findViewById(R.id.dfhtuikuan);
        shouhuodizhi = (TextView) view.findViewById(R.id.shouhuodizhi);
        shtuikuan = (TextView) view.findViewById(R.id.shtuikuan);


        shezhiimage = (ImageView) view.findViewById(R.id.shezhiimage);

        // These reads must come before panduandenglu, because its worker thread passes user1,
        // mima1 and mac1 as they are when it runs.
        sp1 = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        user1 = sp1.getString("user", null);
        name = sp1.getString("user", null);
        mima1 = sp1.getString("mima", null);
        mac1 = sp1.getString("mac", null);

        panduandenglu();

        // The label depends only on the stored user. A later reply 22 clears user1 but leaves this
        // text as it is.
        if (user1 != null) {
            denglu.setText("已登录");
        }

        return view;
    }

    /**
     * Each branch below checks user1 and yaoqingma at tap time, so a tap before the async replies
     * arrive uses the stored values.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // finish() closes the host activity once the help screen is started, so it does not stay
        // on the back stack.
        kefu.setOnClickListener(v -> {
            Intent myintent = new Intent(getActivity(), kefubangzhuActivity.class);
            startActivity(myintent);
            getActivity().finish();
        });
        kefubzimage.setOnClickListener(v -> {
            Intent myintent = new Intent(getActivity(), kefubangzhuActivity.class);
            startActivity(myintent);
            getActivity().finish();
        });

        shezhi.setOnClickListener(v -> {
            Intent myintent = new Intent(getActivity(), shezhiActivity.class);
            startActivity(myintent);
            getActivity().finish();
        });
        shezhiimage.setOnClickListener(v -> {
            Intent myintent = new Intent(getActivity(), shezhiActivity.class);
            startActivity(myintent);
            getActivity().finish();
        });

        // A null user1 opens the login screen. This includes a user cleared by reply 22. Otherwise
        // only a toast is shown.
        denglu.setOnClickListener(v -> {
            if (user1 == null) {
                Intent myintent = new Intent(getActivity(), dengluActivity.class);
                startActivity(myintent);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "你已经登录，无需登录", Toast.LENGTH_SHORT).show();
            }
        });

        zhuce1.setOnClickListener(v -> {
            Intent myintent = new Intent(getActivity(), zhuceActivity.class);
            startActivity(myintent);
            getActivity().finish();
        });

        // The logged-out branch calls no finish(), so leaving the prompt returns to this tab. The
        // logged-in branch opens the upload screen and closes the host.
        yjfk.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), yjfkdltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent(getActivity(), Uploadxinxi.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });

        yjfkimage.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), yjfkdltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent(getActivity(), Uploadxinxi.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });

        // There are three outcomes. With no user, the points prompt opens. With a user but no
        // yaoqingma yet, because the profile fetch has not finished or failed, a network toast is
        // shown. Otherwise the literal "e" picks fxjfmyyqmtsActivity with "user2" and "id2", and
        // any other code picks fxjf5Activity with "user3" and "yaoqingma3".
        fxjf.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), fxjfdltsActivity.class);
                startActivity(intent);
            } else if (yaoqingma == null) {
                Toast.makeText(getActivity(), "网络不通，请稍候再试", Toast.LENGTH_SHORT).show();
            } else {
                // yaoqingma is non-null here, so calling equals on it cannot throw.
                if (yaoqingma.equals("e")) {
                    Intent myintent = new Intent(getActivity(), fxjfmyyqmtsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("user2", user1);
                    bundle.putString("id2", idd);
                    myintent.putExtras(bundle);
                    startActivity(myintent);
                    getActivity().finish();
                } else {
                    Intent myintent = new Intent(getActivity(), fxjf5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("user3", user1);
                    bundle.putString("yaoqingma3", yaoqingma);
                    myintent.putExtras(bundle);
                    startActivity(myintent);
                    getActivity().finish();
                }
            }
        });

        // Same three-way choice as the text row above, including the Bundle keys each target
        // reads.
        fxjfimage.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), fxjfdltsActivity.class);
                startActivity(intent);
            } else if (yaoqingma == null) {
                Toast.makeText(getActivity(), "网络不通，请稍候再试", Toast.LENGTH_SHORT).show();
            } else {
                if (yaoqingma.equals("e")) {
                    Intent myintent = new Intent(getActivity(), fxjfmyyqmtsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("user2", user1);
                    bundle.putString("id2", idd);
                    myintent.putExtras(bundle);
                    startActivity(myintent);
                    getActivity().finish();
                } else {
                    Intent myintent = new Intent(getActivity(), fxjf5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("user3", user1);
                    bundle.putString("yaoqingma3", yaoqingma);
                    myintent.putExtras(bundle);
                    startActivity(myintent);
                    getActivity().finish();
                }
            }

        });
        // The "date" extra picks the section dingdanfenlei opens with: "1" here, "2" for wfk, "3"
        // for dfh and "4" for yfh.
        qbdd.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), qbdltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "1");
                myintent.setClass(getActivity(), dingdanfenlei.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });

        qbddimage.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), qbdltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "1");
                myintent.setClass(getActivity(), dingdanfenlei.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });

        // Logged out, this opens wfkdltsActivity; logged in, it opens dingdanfenlei with "date"
        // set to "2".
        wfk.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), wfkdltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "2");
                myintent.setClass(getActivity(), dingdanfenlei.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });

        wfkimage.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), wfkdltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "2");
                myintent.setClass(getActivity(), dingdanfenlei.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });

        // The logged-out prompt for this row is yfkdltsActivity, and the logged-in path sends
        // "date" as "3".
        dfh.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), yfkdltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "3");
                myintent.setClass(getActivity(), dingdanfenlei.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });

        dfhimage.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), yfkdltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "3");
                myintent.setClass(getActivity(), dingdanfenlei.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });

        // Sends "date" as "4", the last of the four order codes.
        yfh.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), yfhdltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "4");
                myintent.setClass(getActivity(), dingdanfenlei.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });

        yfhimage.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), yfhdltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "4");
                myintent.setClass(getActivity(), dingdanfenlei.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });
        // The address screen is dzbjtjActivity, not dingdanfenlei, and it also gets "date" = "4".
        shouhuodizhi.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), mydltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "4");
                myintent.setClass(getActivity(), dzbjtjActivity.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });
        shdzimage.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), mydltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "4");
                myintent.setClass(getActivity(), dzbjtjActivity.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });
        // Refund before shipment: dfhdltsActivity when logged out, dfhtuikuanActivity with "date"
        // = "4" when logged in.
        dfhtuikuan.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), dfhdltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "4");
                myintent.setClass(getActivity(), dfhtuikuanActivity.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });
        dfhtkimage.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), dfhdltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "4");
                myintent.setClass(getActivity(), dfhtuikuanActivity.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });
        // After-sale refund: shthmydltsActivity when logged out, shtuihuoActivity with "date" =
        // "4" when logged in.
        shtuikuan.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), shthmydltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "4");
                myintent.setClass(getActivity(), shtuihuoActivity.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });
        shtkimage.setOnClickListener(v -> {
            if (user1 == null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), shthmydltsActivity.class);
                startActivity(intent);
            } else {
                Intent myintent = new Intent();
                myintent.putExtra("date", "4");
                myintent.setClass(getActivity(), shtuihuoActivity.class);
                startActivity(myintent);
                getActivity().finish();
            }
        });
    }

    // 判断是否登录
    public void panduandenglu() {
        // The check runs on a new thread because Android does not allow network calls on the main
        // thread. The result comes back only as a message to handler.
        new Thread() {
            @Override
            public void run() {
                try {
                    // handler is passed in so replies can reach the looper thread; the outcome is
                    // then handled by the codes in handler.
                    DataUtil.islogin(user1, mima1, mac1, phoneNums, userpw, mac2, handler);
                } catch (Exception e) {
                    // Any exception is turned into a message with what = 0 and a text under "msg".
                    // handler's switch has no case 0, so it falls into default and nothing is
                    // shown.
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle mBundle = new Bundle();
                    mBundle.putString("msg", "网络未连接，请检查您的网络后重新登陆");
                    msg.setData(mBundle);
                    handler.sendMessage(msg);
                }
            }

        }.start();
    }

    /**
     * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that created the fragment, not on the login thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    b = msg.getData();
                    String message22 = b.getString("msg");
                    // Clearing user1 is enough to send every later tap down the logged-out path.
                    // The stored preferences are left unchanged.
                    user1 = null;
                    break;
                case 21:
                    b = msg.getData();
                    String message21 = b.getString("msg");
                    // Only after reply 21 is the profile fetched, so yaoqingma stays null until
                    // this path finishes.
                    getusers();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts another worker thread because getuserxx does blocking socket I/O.
     */
    private void getusers() {
        new Thread() {
            @Override
            public void run() {
                // Asks for page 0 with a line size of 3 for the current user1; the first argument
                // is passed but not used in getuserxx.
                getuserxx(1, user1, 0, 3);
            }
        }.start();
    }

    int id;

    /**
     * Sends a socket request and copies the first returned row into the profile fields, then
     * reports to handler1 with -2 on "fail" or 6 on success.
     */
    private void getuserxx(int index, String user1, int page, int lineSize) {
        final String marker = "<#GET_USER_XX#>";
        final String split = "<->";
        // Example: for user "abc", page 0 and lineSize 3 the request is
        // <#GET_USER_XX#>abc<->0<->3<#GET_USER_XX#>.
        final String request = marker + user1 + split + page + split + lineSize + marker;
        String result = SocketUtil.sendAndGetMsg(request);
        // The literal "fail" is the only result treated as an error; anything else is parsed as
        // rows.
        if (result.equals("fail")) {
            Message msge = handler1.obtainMessage();
            msge.what = -2;
            handler1.sendMessage(msge);
        } else {
            // The success path needs at least one row with at least seven entries; fewer makes
            // get(0) or the array index throw on this thread.
            List<String[]> listNewsData = SocketUtil.strToList(result);
            // The loop runs once, so only the first row is read and any further rows are ignored.
            for (int i = 0; i < 1; i++) {
                String[] item = listNewsData.get(i);
                // The columns map by position: 0 idd, 1 yonghuming, 2 mima, 3 toke, 4 yaoqingma, 5
                // jifeng, 6 byaoqingma.
                idd = item[0];
                yonghuming = item[1];
                mima = item[2];
                toke = item[3];
                yaoqingma = item[4];
                jifeng = item[5];
                byaoqingma = item[6];
            }
            // The fields are set before the message is sent, so handler1 sees code 6 only after
            // they are filled.
            Message msge = handler1.obtainMessage();
            msge.what = 6;
            handler1.sendMessage(msge);
        }
    }

    /**
     * mac1 holds the stored "mac" value and goes to DataUtil.islogin; mac2 and the phoneNums and
     * userpw fields below are passed alongside it.
     */
    String mac1;
    String mac2;
    /**
     * Starts at "1" and becomes "2" once handler1 receives code 6 from a successful profile fetch.
     */
    String biaozhi = "1";

    /**
     * Receives the profile fetch result: code -2 shows a network toast and code 6 marks the fetch
     * as done. Other codes are ignored.
     */
    Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -2) {
                // Same text as the toast shown in the points listeners when yaoqingma is still
                // null.
                Toast.makeText(getActivity(), "网络不通，请稍候再试", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 6) {
                biaozhi = "2";
            }
        }
    };

    /**
     * Passed as-is to DataUtil.islogin together with the stored user, password and both mac
     * fields.
     */
    String phoneNums, userpw;
}
