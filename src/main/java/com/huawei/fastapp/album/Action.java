/*
 * Callback interface handing one non-null value of type T to onAction.
 */
package com.huawei.fastapp.album;

import androidx.annotation.NonNull;

public interface Action<T> {
    void onAction(@NonNull T t);
}
