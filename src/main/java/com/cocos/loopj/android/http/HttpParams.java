package com.cocos.loopj.android.http;

/**
 * HttpParams接口是用于存储http请求参数的。
 */
public interface HttpParams {
}
