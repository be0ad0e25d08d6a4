/*
 * Generic callback that delivers a Context together with a result of type T.
 */
package com.tortetia.litegames;

import android.content.Context;

public interface ContextResultCallback<T> {
    void onResult(Context context, T t);
}
