// Stand-in for the UI widget SDK's HwFragmentStatePagerAdapter: a HwPagerAdapter whose pages are fragments; it hands
// the work on to androidx's FragmentStatePagerAdapter (which keeps only the current pages' fragments and saves the state of the others).
package com.huawei.uikit.hwviewpager.widget;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class HwFragmentStatePagerAdapter extends HwPagerAdapter {
    private final FragmentStatePagerAdapter delegate;

    public HwFragmentStatePagerAdapter(FragmentManager fm) {
        delegate = new FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return HwFragmentStatePagerAdapter.this.getItem(position);
            }

            @Override
            public int getCount() {
                return HwFragmentStatePagerAdapter.this.getCount();
            }
        };
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return delegate.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        delegate.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        delegate.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(android.view.View view, Object object) {
        return delegate.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        delegate.restoreState(state, loader);
    }
}
