// Stand-in for the QQ SDK's UserInfo: the signed-in QQ user's profile. QQ is not available here:
// getUserInfo reports onError through the listener.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQNotAvailable;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        QQNotAvailable.report(listener, "getUserInfo");
    }
}
