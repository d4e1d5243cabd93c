package com.mob;

import android.content.Context;

/**
 * Stand-in for the MobTech SDK (com.mob.MobSDK), which no Maven Central package serves. It holds
 * only the two members the app calls: init (wode/zhuce/LoginActivity) keeps the context and the
 * app key and secret, and submitPolicyGrantResult (xbgw/yszcjm) keeps the user's privacy consent.
 */
public class MobSDK {
    private static Context context;
    private static String appKey;
    private static String appSecret;
    private static boolean policyGranted;

    public static void init(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext();
        appKey = key;
        appSecret = secret;
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}
