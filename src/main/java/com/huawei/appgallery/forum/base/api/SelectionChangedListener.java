/*
 * Callback notified when an edit view's selection range or clip selection changes.
 */
package com.huawei.appgallery.forum.base.api;

import android.view.View;

public interface SelectionChangedListener {
    /**
     * 处理光标位置改变
     */
    void selectionChanged(View view, int swdStart, int dwdEnd);

    void clipChanged(int mCurrentSelect);
}
