/*
 * Camera platform login: an account number plus email and phone.
 */
package com.mobile.cloudcubic.home.coordination.camera.entity;

/**
 * 摄像头平台的登录账号
 */
public class Account {
    public String three_number;
    public String email;
    public String phone;
}
