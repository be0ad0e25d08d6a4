/*
 * Turns ViewPager2 page selections into onFragmentSelected calls for subclasses, finding each
 * page's fragment by its tag in the FragmentManager. When that fragment is not yet found, the call
 * is deferred briefly on a Handler; selections made after the user first leaves page 0 are logged
 * as analytic steps.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.listener;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.appmarket.framework.analytic.step.AnalyticStep;

/**
 * 内层tab翻页回调
 */
public abstract class ViewPager2ChangeCallBack extends ViewPager2.OnPageChangeCallback {

    // 是否已经发生过翻页
    private boolean hasChangedPage = false;
    private static final int DELAY_TIME = 50;

    private FragmentManager mFragmentManager;

    public ViewPager2ChangeCallBack(FragmentManager mFragmentManager) {
        this.mFragmentManager = mFragmentManager;
    }

    /**
     * 获取当前展示的fragment
     */
    public Fragment getCurrentFragment(int position) {
        if (mFragmentManager == null) {
            return null;
        }
        return mFragmentManager.findFragmentByTag("f" + position);
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // 如果正在切换fragment的过程中获取fragmenet，可能为空
        if (mFragmentManager != null && getCurrentFragment(position) == null) {
            // Deferred only once by 50 ms; the runnable calls onFragmentSelected without looking
            // again, so the fragment may still be missing then.
            new Handler().postDelayed(new TabRunnable(position), DELAY_TIME);
        } else {
            onFragmentSelected(position);
        }
        // viewpager增加翻页统计
        if (position > 0 || hasChangedPage) {
            // The flag is set on the first selection past page 0, so the initial page 0 is not
            // logged but a later return is: selecting 0, 2, 0 logs the last two.
            hasChangedPage = true;
            AnalyticStep.addStep("ViewPager2ChangeCallBack onPageSelected");
        }
    }

    public abstract void onFragmentSelected(final int position);

    private class TabRunnable implements Runnable {

        private int index = 0;

        public TabRunnable(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            onFragmentSelected(index);
        }
    }
}
