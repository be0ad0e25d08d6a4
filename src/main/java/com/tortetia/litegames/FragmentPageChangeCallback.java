package com.tortetia.litegames;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.appmarket.framework.analytic.step.AnalyticStep;

/**
 * ViewPager2 page change callback that reports the selected page once its fragment is available.
 */
public abstract class FragmentPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    /**
     * Delay in milliseconds before the one retry, used when the page's fragment has not been added
     * yet.
     */
    private static final int DELAY_TIME = 50;
    private FragmentManager mFragmentManager;
    private boolean hasChangedPage = false;

    /**
     * @param fragmentManager manager holding the pager's fragments
     */
    public FragmentPageChangeCallback(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * Returns the fragment shown at the given position.
     *
     * @param position page position
     * @return the fragment, or null if it is not added yet
     */
    public Fragment getCurrentFragment(int position) {
        if (mFragmentManager == null) {
            return null;
        }
        // Relies on the "f" + id tag that FragmentStateAdapter gives its fragments, which only
        // matches when item ids equal positions.
        String fragmentName = "f" + position;
        return mFragmentManager.findFragmentByTag(fragmentName);
    }

    /**
     * Called when the fragment of the selected page is available.
     *
     * @param position page position
     */
    public abstract void onFragmentSelected(int position);

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // There is only one delayed retry. After it, onFragmentSelected runs whether or not the
        // fragment has appeared by then. Without a manager, the selection is reported at once.
        if (mFragmentManager != null && getCurrentFragment(position) == null) {
            // the fragment is not added yet, report the selection a bit later
            new Handler().postDelayed(new SelectFragmentTask(position), DELAY_TIME);
        } else {
            onFragmentSelected(position);
        }
        // The first selection at position 0 is not recorded. Once any other page has been
        // selected, every later selection is recorded, including returns to 0.
        if (position > 0 || hasChangedPage) {
            hasChangedPage = true;
            AnalyticStep.addStep("ViewPager2ChangeCallBack onPageSelected");
        }
    }

    private class SelectFragmentTask implements Runnable {

        private int position = 0;

        public SelectFragmentTask(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            onFragmentSelected(position);
        }
    }

}
