/*
 * Callback with a start notice carrying the ShareBean and a result hook with code and data.
 */
package com.huawei.appgallery.share.api;

import android.content.Context;

import com.tortetia.litegames.ResultCallback3;

public interface ShareCallback {

    void onShareStart(Context context, ShareBean shareBean);

    void onResult(Context context, String resultCode, ResultCallback3 resultData);
}
