// Stand-in for the UI widget SDK's HwPagerAdapter: the adapter type of HwViewPager, a plain
// androidx PagerAdapter.
package com.huawei.uikit.hwviewpager.widget;

import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
}
