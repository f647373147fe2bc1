// Stand-in for the QQ SDK's QQAuth: holds the app's QQ token for sharing.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

    private final QQToken token;

    private QQAuth(String appId) {
        this.token = new QQToken(appId);
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
