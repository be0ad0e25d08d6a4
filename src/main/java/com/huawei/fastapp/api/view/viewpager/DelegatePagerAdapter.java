/*
 * Forwards each PagerAdapter call to one wrapped adapter and links the two adapters' change
 * notices. The constructor hooks an observer onto the wrapped adapter, so a change raised there
 * comes back into this wrapper and reaches the observers registered on the wrapper, such as the
 * pager it is set on. A change asked of the wrapper takes the same path, since its
 * notifyDataSetChanged goes to the wrapped adapter first. With no override, every answer equals
 * the wrapped adapter's.
 */
package com.huawei.fastapp.api.view.viewpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

/**
 * PagerAdapter that hands every call to the adapter it wraps. Subclasses override single calls to
 * change positions. A change reported by the wrapped adapter is passed on to the pager.
 */
public class DelegatePagerAdapter extends PagerAdapter {
    /**
     * Set once in the constructor and never replaced; every call below reads it.
     */
    private final PagerAdapter delegate;

    /**
     * Constructor.
     *
     * @param delegate the wrapped adapter
     */
    public DelegatePagerAdapter(@NonNull PagerAdapter delegate) {
        this.delegate = delegate;
        // The wrapped adapter keeps this observer, and through it this wrapper, for as long as the
        // observer stays registered.
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The PagerAdapter version is called on purpose: the override below would send the
                // notice back to the wrapped adapter, which would report it here again without
                // end.
                DelegatePagerAdapter.super.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                // An invalidation reaches the pager as a plain change.
                DelegatePagerAdapter.super.notifyDataSetChanged();
            }
        });
    }

    public PagerAdapter getDelegate() {
        return delegate;
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        delegate.startUpdate(container);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The position goes on unchanged, so a subclass that shifts positions here must shift them
        // alike in destroyItem and setPrimaryItem, so that each page is destroyed at the place it
        // was made.
        return delegate.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        delegate.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    @Deprecated
    public void startUpdate(@NonNull View container) {
        delegate.startUpdate(container);
    }

    @Override
    @Deprecated
    @NonNull
    public Object instantiateItem(@NonNull View container, int position) {
        return delegate.instantiateItem(container, position);
    }

    @Override
    @Deprecated
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        delegate.destroyItem(container, position, object);
    }

    @Override
    @Deprecated
    public void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    @Override
    @Deprecated
    public void finishUpdate(@NonNull View container) {
        delegate.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The objects come from the wrapped adapter's instantiateItem, so only it can match them
        // to views.
        return delegate.isViewFromObject(view, object);
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        delegate.restoreState(state, loader);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return delegate.getItemPosition(object);
    }

    /**
     * The wrapped adapter tells its observers, and the observer set up in the constructor then
     * tells the pager.
     */
    @Override
    public void notifyDataSetChanged() {
        delegate.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return delegate.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {
        return delegate.getPageWidth(position);
    }
}
