/*
 * Tracks which page of a fragment pager is selected and, when the selection moves to a different
 * fragment, notifies the old and new fragments if they implement OnColumnChangeListener. It also
 * makes the new fragment visible and the old one invisible if they implement VisibleItem.
 * selectedFragment carries the last selected fragment between calls, so selecting the same page
 * again does nothing.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.appgallery.foundation.ui.framework.listener.OnColumnChangeListener;
import com.tortetia.litegames.VisibleItem;
import com.tortetia.litegames.FragmentPageChangeCallback;

public class MultiTabsPagerAdapter2 extends FragmentPageChangeCallback {

    /**
     * Fragment from the previous onFragmentSelected call; null until the first selection, and the
     * instanceof checks below treat null as no previous fragment.
     */
    private Fragment selectedFragment;

    /**
     * Only when this is true does the newly selected fragment receive onColumnSelected with its
     * position.
     */
    public boolean lazyLoadEnabled = false;

    private MultiTabsPagerAdapter listener;

    public MultiTabsPagerAdapter2(FragmentManager fm) {
    	super(fm);
    }

    public void setListener(MultiTabsPagerAdapter listener) {
        this.listener = listener;
    }

    @Override
    public Fragment getCurrentFragment(int position) {
        if (listener != null) {
            listener.findFragmentByPosition(position);
        }
        return super.getCurrentFragment(position);
    }

    @Override
    public void onFragmentSelected(int position) {
        Fragment fragment = getCurrentFragment(position);

        // Compares fragment identity, so a repeated selection of the current page sends no
        // callbacks and changes no visibility.
        if (selectedFragment != fragment) {
            if (fragment instanceof OnColumnChangeListener) {
                if (lazyLoadEnabled) {
                    OnColumnChangeListener playback = (OnColumnChangeListener) fragment;
                    playback.onColumnSelected(position);
                } else {
                    ((OnColumnChangeListener) fragment).onColumnUnselected();
                }
            }
            if (selectedFragment instanceof OnColumnChangeListener) {
                ((OnColumnChangeListener) selectedFragment).onColumnUnselected();
            }
            // The new fragment is shown before the old one is hidden, and selectedFragment is
            // reassigned only afterwards so the old reference is still available here.
            setLazyViewVisible(fragment, View.VISIBLE);
            setLazyViewVisible(selectedFragment, View.INVISIBLE);
            selectedFragment = fragment;
        }
    }

    /**
     * Does nothing for null or for fragments that are not VisibleItem, and skips setVisibility
     * when the value already matches.
     */
    private void setLazyViewVisible(Fragment fragment, int visibility) {
        if (fragment instanceof VisibleItem) {
            VisibleItem lazyFragment = (VisibleItem) fragment;
            if (lazyFragment.getVisibility() != visibility) {
                lazyFragment.setVisibility(visibility);
            }
        }
    }
}
