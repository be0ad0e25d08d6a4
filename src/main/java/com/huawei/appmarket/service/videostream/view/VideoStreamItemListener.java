package com.huawei.appmarket.service.videostream.view;

import android.view.View;

public interface VideoStreamItemListener {
    /**
     * 视频流列表的单击事件监听。
     *
     * @param position 列表位置
     * @param view     点击的view
     */
    void onItemClick(int position, View view);

    /**
     * Long press on the item at position.
     */
    void onItemLongClick(int position, View view);

    /**
     * Click on a child view inside the item at position.
     */
    void onItemChildClick(int position, View view);
}
