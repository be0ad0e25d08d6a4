/*
 * Callback receiving a Context alongside one item of type T.
 */
package com.huawei.fastapp.album;

import android.content.Context;

public interface ItemAction<T> {
    void onAction(Context context, T t);
}
