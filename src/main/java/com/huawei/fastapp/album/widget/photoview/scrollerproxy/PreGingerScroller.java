/*
 * Wraps Android's plain Scroller behind the ScrollerProxy interface and forwards each call to it.
 * It gives the same fling, poll and stop sequence as the overscroller-based proxies, but without
 * any overscroll.
 */
package com.huawei.fastapp.album.widget.photoview.scrollerproxy;

import android.content.Context;
import android.widget.Scroller;

/**
 * PreGingerScroller
 *
 */
public class PreGingerScroller extends ScrollerProxy {
    /**
     * 滑动过程执行者
     */
    private final Scroller scroller;

    /**
     * PreGingerScroller构造函数
     *
     * @param context android上下文信息
     */
    public PreGingerScroller(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
            int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // overX and overY are dropped because Scroller.fling takes no overscroll values, so the
        // fling stops at the min and max bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }
}
