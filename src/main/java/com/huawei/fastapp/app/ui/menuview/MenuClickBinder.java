/*
 * Lets implementers take separate click listeners for exit and more.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.view.View;

public interface MenuClickBinder {
    void setExitClickListener(View.OnClickListener listener);

    void setMoreClickListener(View.OnClickListener listener);
}
