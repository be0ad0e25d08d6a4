// Stand-in for the UI widget SDK's HwViewPager: a plain androidx ViewPager over HwPagerAdapters.
// Its pages do not loop.
package com.huawei.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class HwViewPager extends ViewPager {
    private boolean dynamicSpringAnimationEnabled = true;

    public HwViewPager(Context context) {
        super(context);
    }

    public HwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The adapter when it is a HwPagerAdapter, else null. */
    @Override
    public HwPagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof HwPagerAdapter ? (HwPagerAdapter) adapter : null;
    }

    /** The stand-in scrolls like a plain ViewPager; the flag is only kept for callers. */
    public void setDynamicSpringAnimaitionEnabled(boolean enabled) {
        dynamicSpringAnimationEnabled = enabled;
    }

    public boolean isPageLoopEnabled() {
        return false;
    }
}
