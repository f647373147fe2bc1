/*
 * Two result callbacks: response text or an error object, each with an int code.
 */
package com.mobile.cloudcubic.network;

/**
 * 功能描述:网络请求回调
 */
public interface HttpManagerIn {
    void onSuccess(String result, int code);

    void onFailure(Object obj, int code);
}
