/*
 * Contract for the renderer behind each view holder: build a card view from a cursor, rebind it to
 * later cursors, then release it.
 */
package com.huawei.flexiblelayout.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardDataGroup;

public interface CardRenderer {
    View createView(FLContext context, FLCardDataGroup.Cursor cursor, ViewGroup parent);

    void bindView(FLContext context, FLCardDataGroup.Cursor cursor);

    void release(FLContext context);
}
