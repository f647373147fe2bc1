/*
 * Registers a phone-state listener when created and unregisters it when destroyed, turning
 * call-state changes into two app broadcasts. The isCalling flag pairs them: the hang-up broadcast
 * is sent only for an idle state that follows an off-hook state, so an idle callback right after
 * registering sends nothing. Binding is not supported.
 */
package com.mobile.cloudcubic.home.ipmobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 监听通话状态：接通时发送 com.cloudcubic.mobile.call，挂断后发送 com.cloudcubic.mobile.huagu
 */
public class CallListenService extends Service {
    private TelephonyManager mTelephonyManager;
    private boolean isCalling;//已接通，挂断时才通知

    private PhoneStateListener mListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Off-hook covers dialing as well as answered calls; every off-hook event sends the
            // call broadcast again.
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                isCalling = true;
                sendBroadcast(new Intent("com.cloudcubic.mobile.call"));
            } else if (state == TelephonyManager.CALL_STATE_IDLE && isCalling) {
                isCalling = false;
                sendBroadcast(new Intent("com.cloudcubic.mobile.huagu"));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops callbacks so the anonymous listener, which references this service, is not kept
        // after destroy.
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
    }
}
