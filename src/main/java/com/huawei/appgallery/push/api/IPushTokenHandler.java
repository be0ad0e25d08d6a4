/*
 * Callback that receives a token value of type T with a context.
 */
package com.huawei.appgallery.push.api;

import android.content.Context;

public interface IPushTokenHandler<T> {
    void onHandle(Context context, T t);
}
