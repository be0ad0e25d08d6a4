/*
 * Extends GingerScroller and overrides only computeScrollOffset, which calls the same inherited
 * overscroller, so its behaviour matches the parent's.
 */
package com.huawei.fastapp.album.widget.photoview.scrollerproxy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

/**
 * IcsScroller
 *
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IcsScroller extends GingerScroller {
    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public IcsScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
