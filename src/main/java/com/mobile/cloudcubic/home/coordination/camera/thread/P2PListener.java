package com.mobile.cloudcubic.home.coordination.camera.thread;

/**
 * 交给摄像头 SDK（P2PHandler.p2pInit）的连接回调
 */
public class P2PListener {
}
