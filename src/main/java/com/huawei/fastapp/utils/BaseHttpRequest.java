/*
 * Abstract generic base that only keeps a Context for its subclasses.
 */
package com.huawei.fastapp.utils;

import android.content.Context;

public abstract class BaseHttpRequest<P, T> {
    protected Context context;

    public BaseHttpRequest(Context context) {
        this.context = context;
    }

}
