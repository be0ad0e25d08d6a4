/*
 * Interface to the message center: one call opens the message page with an unread count, and
 * another fetches message data as a stream of string maps.
 */
package com.huawei.appgallery.forum.messagelite.api;

import android.content.Context;

import com.huawei.hmf.taskstream.TaskStream;

import java.util.HashMap;

/**
 * 跟消息中心的交互接口
 */
public interface MessageLiteRequestApi {
    void openMessagePage(Context context, int unReadCount);
    TaskStream<HashMap<String, String>> fetchMessageData(String reportData);
}
