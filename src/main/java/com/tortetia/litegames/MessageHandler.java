/*
 * Single-method interface receiving each Android Message, annotated non-null.
 */
package com.tortetia.litegames;

import android.os.Message;

import androidx.annotation.NonNull;

/**
 * 消息处理接口
 */
public interface MessageHandler {

    void handleMessage(@NonNull Message message);

}
