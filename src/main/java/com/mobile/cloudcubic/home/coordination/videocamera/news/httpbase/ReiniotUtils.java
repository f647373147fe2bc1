package com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase;

/**
 * 监控云平台接口的访问令牌（"tokentype token"），取得后供直播、回放请求的 Authorization 使用
 */
public class ReiniotUtils {
    public static String token;
}
