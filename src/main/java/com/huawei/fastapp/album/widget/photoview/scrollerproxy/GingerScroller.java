/*
 * Adapts Android's OverScroller to the ScrollerProxy interface by forwarding each call unchanged,
 * so callers can start a fling, poll its position each frame and stop it without knowing the
 * backing class. One overscroller is created per instance and kept protected, so subclasses drive
 * the same animation state.
 */
package com.huawei.fastapp.album.widget.photoview.scrollerproxy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

/**
 * GingerScroller
 *
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GingerScroller extends ScrollerProxy {
    /**
     * 滚动辅助类
     */
    protected final OverScroller scroller;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public GingerScroller(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // Advances the animation to the current time; returns false once it has ended, after which
        // getCurrX and getCurrY hold the final position.
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
            int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // The overX and overY values are passed through, so OverScroller may let the fling run
        // that many pixels past the min and max bounds before settling back.
        scroller.fling(startX, startY, velocityX, velocityY,
                minX, maxX, minY, maxY, overX, overY);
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
