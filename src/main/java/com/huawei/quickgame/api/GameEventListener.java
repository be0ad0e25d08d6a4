/*
 * Receives named game events, either with a content string and a system-webview jump flag, or with
 * an image, size and MediaImageInfo.
 */
package com.huawei.quickgame.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tortetia.litegames.MediaImageInfo;

public interface GameEventListener {
    void onEvent(@NonNull Context context, String id, String contentArg, int jumpSystemWebView);

    void onEventWithCallback(Context context, String id, String image, long size, MediaImageInfo label);
}
