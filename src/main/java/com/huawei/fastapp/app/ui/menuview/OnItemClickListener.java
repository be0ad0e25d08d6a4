package com.huawei.fastapp.app.ui.menuview;

import android.view.View;

/**
 * item view click listener
 */
@FunctionalInterface
public interface OnItemClickListener {
    /**
     * on item click
     *
     * @param view 触发按钮
     * @param position 索引
     */
    void onItemClick(View view, int position);
}
