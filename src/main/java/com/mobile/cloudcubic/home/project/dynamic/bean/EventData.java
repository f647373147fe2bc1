package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * 跟进/验收提交后经 EventBus 发出的刷新通知
 */
public class EventData implements Serializable {
    public int data;//0 跟进；1 验收
    public boolean isRefresh;
}
