package com.huawei.fastapp.app.ui.menuview;

import android.view.View;

/**
 * Callback for menu clicking
 *
 */
public interface MenuClickCallbacks {
    /**
     * Sets close event callback click notification for custom menu entries
     * @param listener close event callback click notification for custom menu entries
     */
    void setExitClickListener(View.OnClickListener listener);

    /**
     * Sets more event callback click notification for custom menu entries
     * @param listener more event callback click notification for custom menu entries
     */
    void setMoreClickListener(View.OnClickListener listener);
}
