/*
 * Adapts a ViewPager2 to TabContentPager: adapter, current item, offscreen limit, orientation and
 * swiping pass straight to the pager held by the superclass. Page change listeners are wrapped in
 * ViewPager2 callbacks, and the map from each listener to its wrapper lets removal and onDestroy
 * unregister the exact callback that was registered.
 */
package com.tortetia.litegames;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.HashMap;
import java.util.Map;

/**
 * The tab content pager of a {@link ViewPager2}.
 */
public class DefaultTabContentPager extends TabContentPager<ViewPager2, RecyclerView.Adapter> {
    /**
     * Keyed by listener, so each listener has at most one wrapper; ViewPager2 unregisters by
     * callback identity, so the wrapper must be kept.
     */
    private final Map<PageChangeListener, ViewPager2.OnPageChangeCallback> callbacks = new HashMap<>();

    public DefaultTabContentPager(@NonNull ViewPager2 viewPager) {
        super(viewPager.getContext(), viewPager);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return pager.getAdapter();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        pager.setAdapter(adapter);
    }

    /**
     * A listener added twice is told once.
     */
    @Override
    public void addPageChangeListener(@NonNull PageChangeListener listener) {
        if (callbacks.containsKey(listener)) {
            return;
        }
        ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolledStateful(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        callbacks.put(listener, callback);
        pager.registerOnPageChangeCallback(callback);
    }

    @Override
    public void removePageChangeListener(@NonNull PageChangeListener listener) {
        // Removing a listener that was never added, or removing one twice, finds no callback and
        // does nothing.
        ViewPager2.OnPageChangeCallback callback = callbacks.remove(listener);
        if (callback != null) {
            pager.unregisterOnPageChangeCallback(callback);
        }
    }

    @NonNull
    @Override
    public ViewGroup getContainer() {
        return pager;
    }

    /**
     * Follows another pager: once that pager rests on a page, this one shows the same page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: the other pager settles on page 2 with offset 0 while this one shows page 1, so
        // this one jumps to 2 without animation; an offset in mid-swipe or a page that already
        // matches changes nothing.
        if (positionOffset == 0f && position != pager.getCurrentItem()) {
            pager.setCurrentItem(position, false);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }

    /**
     * ViewPager2 takes 1 or more, or its default; other values keep the default.
     */
    @Override
    public void setOffscreenPageLimit(int limit) {
        // ViewPager2 rejects values below 1 other than its default constant, so 0 or -3 become the
        // default.
        pager.setOffscreenPageLimit(limit >= 1 ? limit : ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
    }

    /**
     * "vertical" pages up and down; anything else pages sideways.
     */
    @Override
    public void setOrientation(@NonNull String orientation) {
        pager.setOrientation("vertical".equals(orientation)
                ? ViewPager2.ORIENTATION_VERTICAL : ViewPager2.ORIENTATION_HORIZONTAL);
    }

    /**
     * Whether the user can swipe between pages.
     */
    @Override
    public void setScrollable(boolean scrollable) {
        pager.setUserInputEnabled(scrollable);
    }

    @Override
    public void onDestroy() {
        // Unregistering runs before the map is cleared, so every wrapper can still be reached;
        // after that, a listener can be added again.
        for (ViewPager2.OnPageChangeCallback callback : callbacks.values()) {
            pager.unregisterOnPageChangeCallback(callback);
        }
        callbacks.clear();
        // Dropping the adapter detaches its pages from the pager.
        pager.setAdapter(null);
    }
}
