// Stand-in for the QQ SDK's QQToken: the app id and the session's token and open id.
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;
    private String accessToken;
    private String openId;
    private long expireTime;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        try {
            this.expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            this.expireTime = 0;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** A session is valid once a token and open id are set and the token has not expired. */
    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expireTime;
    }
}
