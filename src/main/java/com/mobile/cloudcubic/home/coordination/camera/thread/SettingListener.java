package com.mobile.cloudcubic.home.coordination.camera.thread;

/**
 * 交给摄像头 SDK（P2PHandler.p2pInit）的设置回调
 */
public class SettingListener {
}
