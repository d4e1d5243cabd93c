// Stand-in for the MobSDK SMS SDK (cn.smssdk), which can't be had here. It sends no SMS: it
// issues a random code for the number, writes it to the log as the SMS would bring it, and
// accepts only that code for that number.
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SMS verification codes. getVerificationCode issues a new 4-digit code for a number (replacing
 * any earlier one); submitVerificationCode completes only with the code last issued to that
 * number, which is then used up. Every registered EventHandler hears each outcome.
 */
public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (SMSSDK.class) {
            codes.put(country + "-" + phone, code);
        }
        Log.i("SMSSDK", "SMS to +" + country + " " + phone + ": 验证码 " + code);
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        boolean right;
        synchronized (SMSSDK.class) {
            right = code != null && code.equals(codes.get(country + "-" + phone));
            if (right) {
                codes.remove(country + "-" + phone);
            }
        }
        if (right) {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码错误"));
        }
    }

    /** The code last sent to the number and not yet used, as its SMS shows it; null if none. */
    public static synchronized String sentCode(String country, String phone) {
        return codes.get(country + "-" + phone);
    }

    private static void afterEvent(int event, int result, Object data) {
        List<EventHandler> now;
        synchronized (SMSSDK.class) {
            now = new ArrayList<EventHandler>(handlers);
        }
        for (EventHandler h : now) {
            h.afterEvent(event, result, data);
        }
    }
}
