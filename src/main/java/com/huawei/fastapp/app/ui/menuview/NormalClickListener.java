package com.huawei.fastapp.app.ui.menuview;

import android.view.View;

/**
 * click listener for normal
 */
public interface NormalClickListener {
    /**
     * set more info click listener
     *
     * @param onClickListener listener for more click event
     */
    void setMoreClickListener(View.OnClickListener onClickListener);

    /**
     * setDownloadClickListener
     *
     * @param onClickListener listener for download click event
     */
    void setDownloadClickListener(View.OnClickListener onClickListener);

    /**
     * setMiniBtnClickListener
     *
     * @param onClickListener attribute
     */
    void setMiniBtnClickListener(View.OnClickListener onClickListener);
}
