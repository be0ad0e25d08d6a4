/*
 * Receives a clicked item view and its adapter position from a view holder.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.view.View;

@FunctionalInterface
public interface ItemClickCallback {
    void onItemClick(View v, int position);
}
