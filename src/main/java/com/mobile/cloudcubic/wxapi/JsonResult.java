/*
 * Serializable holder whose public fields carry a login or verification-code response; it has no
 * logic of its own.
 */
package com.mobile.cloudcubic.wxapi;

import java.io.Serializable;

/**
 * 功能描述:登录/验证码接口返回结果
 */
public class JsonResult implements Serializable {
    public int status;
    public String msg;
    public String token;
    public String userName;
    public String openid;
    public int seconde;
}
