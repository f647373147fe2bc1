package com.mobile.cloudcubic.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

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

    // Registers a receiver for this app's own broadcasts: not exported from API 33, as Android 14 requires
    public static void registerReceiverActivity(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
