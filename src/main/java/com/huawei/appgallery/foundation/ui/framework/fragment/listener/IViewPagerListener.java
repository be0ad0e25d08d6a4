/*
 * Accepts a BounceViewPager instance from whoever creates it, via a single setter.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.listener;

import com.huawei.appgallery.foundation.ui.framework.widget.BounceViewPager;

public interface IViewPagerListener {

    void setViewPager(BounceViewPager viewPager);
}
