/*
 * Lets a caller attach click handlers to a menu's download, mini and more buttons.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.view.View;

public interface MenuActionListener {
    void setDownloadClickListener(View.OnClickListener onClickListener);

    void setMiniBtnClickListener(View.OnClickListener onClickListener);

    void setMoreClickListener(View.OnClickListener onClickListener);
}
