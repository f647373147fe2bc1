package com.mobile.cloudcubic.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 功能描述:发送广播
 */
public class BRConstants {

    public static void sendBroadcastActivity(Context context, String[] actions) {
        for (String action : actions) {
            context.sendBroadcast(new Intent(action));
        }
    }

    // isRefresh:接收方是否刷新
    public static void sendBroadcastActivity(Context context, String[] actions, boolean isRefresh) {
        for (String action : actions) {
            Intent intent = new Intent(action);
            intent.putExtra("isRefresh", isRefresh);
            context.sendBroadcast(intent);
        }
    }

    public static void sendStickyBroadcastActivity(Context context, String[] actions) {
        for (String action : actions) {
            context.sendStickyBroadcast(new Intent(action));
        }
    }
}
