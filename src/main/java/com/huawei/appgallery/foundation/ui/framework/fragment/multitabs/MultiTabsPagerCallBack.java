/*
 * Tracks which fragment of a multi-tab pager is active and, on each change, notifies the new and
 * previous fragments through OnColumnChangeListener and toggles the visibility of those that are
 * ILazyLoadedPage.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.appgallery.foundation.ui.framework.cardkit.widget.bean.ILazyLoadedPage;
import com.huawei.appgallery.foundation.ui.framework.fragment.listener.ViewPager2ChangeCallBack;
import com.huawei.appgallery.foundation.ui.framework.listener.OnColumnChangeListener;

public class MultiTabsPagerCallBack extends ViewPager2ChangeCallBack {
    /**
     * Set by the owner; when false, a newly reached fragment gets onColumnUnselected instead of
     * onColumnSelected.
     */
    public boolean isSelected = false;
    private MultiTabsFragmentTabHostAdapter adapter;
    private Fragment mPreFragment;

    public MultiTabsPagerCallBack(FragmentManager mFragmentManager) {
        super(mFragmentManager);
    }

    private void setLazyViewVisible(Fragment mPreFragment, int visibility) {
        // Non-lazy fragments and null are ignored; visibility is written only when it differs.
        if (mPreFragment instanceof ILazyLoadedPage) {
            ILazyLoadedPage lazyLoadedPage = (ILazyLoadedPage) mPreFragment;
            if (lazyLoadedPage.getVisibility() != visibility) {
                lazyLoadedPage.setVisibility(visibility);
            }
        }
    }

    @Override
    public Fragment getCurrentFragment(int position) {
        if (this.adapter != null) {
            this.adapter.getFragment(position);
        }
        return super.getCurrentFragment(position);
    }

    @Override
    public void onFragmentSelected(int position) {
        Fragment currentFragment = this.getCurrentFragment(position);
        // Reference comparison, so reselecting the current fragment does nothing; a null lookup
        // still counts as a change and unselects and hides the previous fragment.
        if (this.mPreFragment != currentFragment) {
            if (currentFragment instanceof OnColumnChangeListener) {
                if (isSelected) {
                    ((OnColumnChangeListener) currentFragment).onColumnSelected(position);
                } else {
                    ((OnColumnChangeListener) currentFragment).onColumnUnselected();
                }
            }

            /**
             * 子公屏切换时回调
             */
            if (mPreFragment instanceof OnColumnChangeListener) {
                ((OnColumnChangeListener) mPreFragment).onColumnUnselected();
            }

            setLazyViewVisible(currentFragment, View.VISIBLE);
            setLazyViewVisible(mPreFragment, View.INVISIBLE);
            // Starts null, so the first switch only affects the new fragment.
            this.mPreFragment = currentFragment;
        }
    }

    public void setAdapter(MultiTabsFragmentTabHostAdapter adapter) {
        this.adapter = adapter;
    }
}
