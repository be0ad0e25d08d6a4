/*
 * Debounces adapter item clicks. A click reaches the subclass's onSingleItemClick only when more
 * than 1000 ms have passed since the last click that was let through, and clicks with a null view
 * are ignored.
 */
package com.huawei.appgallery.search.ui.listener;

import android.view.View;

import com.tortetia.litegames.BaseCardAdapter;

public abstract class SingleItemClickListener implements BaseCardAdapter.OnItemClickListener {

    //定义最小时长
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onItemClick(View view, int position) {
        // 点击的视图为空时直接返回
        if (view == null) {
            return;
        }
        // 得到当前的时间
        long currentTime = System.currentTimeMillis();
        // 得到两次点击之间的时间差
        if (Math.abs(currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            // Only accepted clicks reset the timer, so clicks at t, t+600 and t+1200 ms forward
            // just t and t+1200.
            this.lastClickTime = currentTime;
            onSingleItemClick(view, position);
        }
    }

    /**
     * 子类如果要处理单击事件，只需要继承SingleItemClickListener
     * 并且重写onSingleItemClick()方法即可
     */
    public abstract void onSingleItemClick(View v, int position);
}
