// Part of the QQ SDK stand-in: the QQ service is not available here, so every sign-in, user info
// request and share is answered with onError on the main thread, never with a success.
package com.tencent.tauth;

import android.os.Handler;
import android.os.Looper;

public final class QQNotAvailable {

    public static final int ERROR_CODE = -1;
    public static final String MESSAGE = "QQ服务在此不可用";

    private QQNotAvailable() {
    }

    public static void report(final IUiListener listener, final String what) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_CODE, MESSAGE, what + ": QQ service not available"));
            }
        });
    }
}
