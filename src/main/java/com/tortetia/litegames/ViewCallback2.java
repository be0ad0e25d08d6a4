/*
 * Single hook that receives the non-null View that was clicked.
 */
package com.tortetia.litegames;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 视图回调接口。
 */
public interface ViewCallback2 {
    void onViewClick(@NonNull View v);
}
