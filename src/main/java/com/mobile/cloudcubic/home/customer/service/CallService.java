/*
 * Watches the phone call state while the service runs and sends the "com.cloudcubic.mobile.call"
 * broadcast once after each call ends. Ringing or off-hook sets inCall, and a later IDLE sends the
 * broadcast only if inCall was set, then clears it. The listener is registered in onCreate and
 * removed in onDestroy, and the service does not support binding.
 */
package com.mobile.cloudcubic.home.customer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 类描述：通话状态监听。客户详情页面打开时运行，一次通话结束（挂机）后发出
 * "com.cloudcubic.mobile.call" 广播，页面据此读取通话记录并提交跟进
 */
public class CallService extends Service {
    private TelephonyManager mTelephonyManager;
    private PhoneStateListener mListener;
    /**
     * Keeps an IDLE state with no ringing or off-hook before it from sending a broadcast.
     */
    private boolean inCall;//是否经历过通话

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                // Ringing then off-hook then idle sets the flag twice but sends only one
                // broadcast, because the IDLE branch clears it.
                if (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) {
                    inCall = true;
                } else if (state == TelephonyManager.CALL_STATE_IDLE && inCall) {
                    inCall = false;
                    sendBroadcast(new Intent("com.cloudcubic.mobile.call"));
                }
            }
        };
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        // Removes the listener so that call state changes stop arriving once the service is
        // destroyed.
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }
}
