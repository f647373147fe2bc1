package com.mobile.cloudcubic.security.beans;

//账号保护、手势密码状态变化的事件
public class Msg {
    public int protectStatus = -1;//-1 不变
    public int gestureStaus = -1;//-1 不变
}
