/*
 * Fragment for an account screen whose buttons log out, close activities, open account
 * cancellation, go back to MainActivity, or show the terms and privacy pages. Logout reads the
 * user, mima and mac entries of the "info" SharedPreferences. If user and mima are set, it runs
 * DataUtil.loginValidate1 on a new thread; otherwise it posts code 9 directly. Worker threads and
 * DataUtil report back through the shared handler, whose message code decides whether it only
 * shows a toast, edits the stored credentials, or restarts MainActivity with an id extra. Static
 * helpers check phone numbers, build random strings and wrap a text into a handler Message.
 */
package com.cn.sollaza.wode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.sollaza.util.DataUtil;
import com.cn.sollaza.xbgw.MainActivity;
import com.cn.sollaza.xbgw.PrivacyPolicyActivity;
import com.cn.sollaza.xbgw.R;
import com.cn.sollaza.xbgw.TermsActivity;
import com.cn.sollaza.xbgw.wuwangluokongyemian.BaseFragment1;
import com.cn.sollaza.zhuxiao.zxzhActivity;

import java.util.Random;

public class FiveFragment extends BaseFragment1 {
    private ImageButton fanhui;
    private Button denglu, zhuxiao, tuichu, zhuxiaozhanghao,wangjimima;
    private TextView zhuce1;
    /**
     * Assigned by the logout click and by handler cases 10, 8 and 68; case 11 writes through it
     * without loading it, so it relies on one of those having run first.
     */
    public SharedPreferences sp;
    String phoneNums, userpw;
    /**
     * user1, mima1 and mac1 are refreshed from preferences on each logout click; mac2 is what case
     * 11 stores under "mac".
     */
    String user1, mima1,mac1,mac2;
    Bundle messageBundle,messageBundle1,messageBundle2;
    private EditText inputPhoneEt;//手机号输入框
    private EditText inputCodeEt;//输入验证码输入框
    private Button requestCodeBtn;//获取验证码按钮
    private Button commitBtn;//登录按钮
    private TextView yhxy;//用户协议
    private TextView yszc;//隐私政策

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fg5, container, false);
        fanhui = (ImageButton) view.findViewById(R.id.fl_back);
        zhuxiao = (Button) view.findViewById(R.id.zhuxiao);
        tuichu = (Button) view.findViewById(R.id.tuichu);
        zhuxiaozhanghao = (Button) view.findViewById(R.id.zhuxiaozhanghao);
        yhxy=view.findViewById(R.id.yonghuxieyi);
        yszc=view.findViewById(R.id.yinsizhengce);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are attached here, after onCreateView has bound the views, so the fields are
        // non-null and getActivity() returns the host.
        super.onActivityCreated(savedInstanceState);

        zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preferences are read again on every click, so the check reflects the latest
                // saved login.
                sp = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
                user1 = sp.getString("user", null);
                mima1 = sp.getString("mima", null);
                mac1 = sp.getString("mac", null);
                // Both user and mima must be stored; mac1 may still be null and is passed on as
                // is.
                if (user1 != null && mima1!=null) {
                    validateThread1();

                } else {
                    // Code 9 only shows the text; the excepFlg value 7 goes into the bundle, but
                    // the handler never reads it.
                    sendHandlerMsg(9, "尚未登录，无需退出登录!!", 7, handler);
                }

            }
        });


        tuichu.setOnClickListener(new View.OnClickListener() {//关闭所有窗口
            @Override
            public void onClick(View view1) {

                Toast.makeText(getActivity(), "success4", Toast.LENGTH_LONG).show();
                baseActivity1.removeALLActivity();

            }
        });

        zhuxiaozhanghao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent intent=new Intent(getActivity(), zxzhActivity.class);
            startActivity(intent);

            }
        });
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // id 3 is passed as an extra; finishing the host activity keeps the back button
                // from returning to this screen.
                Intent myintent7 = new Intent(getActivity(), MainActivity.class);
                myintent7.putExtra("id", 3);
                startActivity(myintent7);
                getActivity().finish();
            }
        });
        yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), TermsActivity.class);
                startActivity(intent);
            }
        });
        yszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * 判断手机号是否合理
     *
     * @param phoneNums
     */
    private boolean judgePhoneNums(String phoneNums) {
        // The length check and the regex must both pass. For example, "13000000000" has 11 digits
        // and second digit 3, so it returns true, while "12000000000" fails the regex and shows
        // the error toast.
        if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
            return true;
        }
        Toast.makeText(getActivity(), "手机号码输入有误！", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 判断一个字符串的位数
     *
     * @param str
     * @param length
     */
    public static boolean isMatchLength(String str, int length) {
        // str must not be null, since isEmpty is called on it directly; an empty string returns
        // false even when length is 0.
        if (str.isEmpty()) {
            return false;
        } else {
            if (str.length() == length) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobileNums) {
        // matches() needs the whole string to fit, so valid input is exactly 11 digits: 1, then
        // one of 3, 5, 7, 8 or 9, then nine more.
        String telRegex = "[1][35789]\\d{9}";// "[1]"代表第1位为数字1，"[35789]"代表第二位可以为3、5、7、8、9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // TextUtils.isEmpty covers both null and "", so this method never throws on null.
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }

    int countdown = 30;
    /**
     * Built with the default constructor while the fragment is created, so it is bound to that
     * thread's Looper and runs messages from worker threads there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A message that arrives after the fragment is detached is dropped, because every case
            // below needs a non-null activity.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Code 0 is the network-error fallback posted by the worker threads; it shows the
                // text and restarts MainActivity with id 1.
                case 0:
                    messageBundle = msg.getData();
                    String showmessage1 = messageBundle.getString("msg");
                    Toast.makeText(getActivity(), showmessage1, Toast.LENGTH_LONG).show();
                    Intent myintent = new Intent(getActivity(), MainActivity.class);
                    myintent.putExtra("id", 1);
                    startActivity(myintent);
                    getActivity().finish();
                    break;

                // Saves phoneNums, userpw and mac2 as the new stored login, then opens
                // MainActivity with id 1.
                case 11:
                    messageBundle = msg.getData();
                    String result11 = messageBundle.getString("msg");
                    Toast.makeText(getActivity(), result11, Toast.LENGTH_LONG).show();
                    // 保存SharedPreferences
                    SharedPreferences.Editor editor = sp.edit();
                    // 保存数据
                    editor.putString("user", phoneNums);
                    editor.putString("mima", userpw);
                    editor.putString("mac", mac2);
                    // 提交数据保存
                    editor.commit();
                    Intent myintent1 = new Intent(getActivity(), MainActivity.class);
                    myintent1.putExtra("id", 1);
                    startActivity(myintent1);
                    getActivity().finish();
                    break;
                case 9://尚未登录
                    messageBundle = msg.getData();
                    String result9 = messageBundle.getString("msg");
                    Toast.makeText(getActivity(), result9, Toast.LENGTH_LONG).show();
                    break;
                // Codes 10, 8 and 68 behave the same: show the text, remove user and mima (mac is
                // kept), and restart MainActivity with id 1.
                case 10:
                    messageBundle = msg.getData();
                    String result10 = messageBundle.getString("msg");
                    Toast.makeText(getActivity(), result10, Toast.LENGTH_LONG).show();
                    sp = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sp.edit();
                    editor1.remove("user");
                    editor1.remove("mima");
                    editor1.commit();
                    Intent myintent6 = new Intent(getActivity(), MainActivity.class);
                    myintent6.putExtra("id", 1);
                    startActivity(myintent6);
                    getActivity().finish();
                    break;

                case 8:
                    messageBundle = msg.getData();
                    String result8 = messageBundle.getString("msg");
                    Toast.makeText(getActivity(), result8, Toast.LENGTH_LONG).show();
                    sp = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor8 = sp.edit();
                    editor8.remove("user");
                    editor8.remove("mima");
                    editor8.commit();
                    Intent myintent9 = new Intent(getActivity(), MainActivity.class);
                    myintent9.putExtra("id", 1);
                    startActivity(myintent9);
                    getActivity().finish();
                    break;
                case 68:
                    messageBundle = msg.getData();
                    String result68 = messageBundle.getString("msg");
                    Toast.makeText(getActivity(), result68, Toast.LENGTH_LONG).show();
                    sp = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = sp.edit();
                    editor2.remove("user");
                    editor2.remove("mima");
                    editor2.commit();
                    Intent myintent7 = new Intent(getActivity(), MainActivity.class);
                    myintent7.putExtra("id", 1);
                    startActivity(myintent7);
                    getActivity().finish();
                    break;
                // Codes 69, 1 and 9 only show the text and leave stored data and navigation
                // unchanged.
                case 69:
                    messageBundle = msg.getData();
                    String result69 = messageBundle.getString("msg");
                    Toast.makeText(getActivity(), result69, Toast.LENGTH_LONG).show();
                    break;

                case 1:
                    messageBundle1 = msg.getData();
                    String showmessage = messageBundle1.getString("msg");
                    Toast.makeText(getActivity(), showmessage, Toast.LENGTH_LONG).show();
                    break;

                // Shows the text and returns to MainActivity with id 3 instead of 1.
                case 12:
                    messageBundle2 = msg.getData();
                    String result12 = messageBundle2.getString("msg");
                    Toast.makeText(getActivity(), result12, Toast.LENGTH_LONG).show();
                    Intent myintent6a = new Intent(getActivity(), MainActivity.class);
                    myintent6a.putExtra("id", 3);
                    startActivity(myintent6a);
                    getActivity().finish();
                    break;
            }
        }
    };

    public void validateThread() {
        // The DataUtil call runs on a new thread because Android forbids network work on the main
        // thread; any exception becomes a code 0 message with a network-error text.
        new Thread() {
            @Override
            public void run() {
                try {
                    DataUtil.denglu(user1, mima1, mac1,phoneNums,userpw,mac2, handler);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", "网络未连接，请检查您的网络后重新登陆");
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /*退出登录*/
    public void validateThread1() {
        // Logout request: same thread-and-fallback pattern as validateThread, calling
        // DataUtil.loginValidate1.
        new Thread() {
            @Override
            public void run() {
                try {
                    DataUtil.loginValidate1(user1, mima1, mac1,phoneNums,userpw,mac2, handler);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", "网络未连接，请检查您的网络后重新登陆");
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /*注销*/
    public void validateThread2() {
        // Same pattern, calling DataUtil.zhuxiaozhanghao; its fallback text asks the user to retry
        // the cancellation.
        new Thread() {
            @Override
            public void run() {
                try {
                    DataUtil.zhuxiaozhanghao(user1, mima1, mac1,phoneNums,userpw,mac2, handler);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", "网络未连接，请检查您的网络后重新注销");
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    public static final String randomString(int length) {
        // A length below 1 returns null rather than an empty string.
        if (length < 1) {
            return null;
        }
        Random randGen = new Random();
        // The array has 72 chars, but nextInt(64) draws indices 0 to 63, so output comes from
        // digits (each at two indices), lowercase letters and uppercase A through R.
        char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
        char[] randBuffer = new char[length];
        for (int i = 0; i < randBuffer.length; i++) {
            randBuffer[i] = numbersAndLetters[randGen.nextInt(64)];
        }
        return new String(randBuffer);
    }

    /**
     * Can be called from any thread; the handler reads only "msg", and excepFlg is carried in the
     * bundle alongside it.
     */
    public static void sendHandlerMsg(int msgwhat, String errorpoint, int excepFlg,
                                      Handler h) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        msg.what = msgwhat;
        bundle.putInt("excepFlg", excepFlg);
        bundle.putString("msg", errorpoint);
        msg.setData(bundle);
        h.sendMessage(msg);
    }
}
