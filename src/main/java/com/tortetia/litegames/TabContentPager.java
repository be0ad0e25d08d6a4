/*
 * An abstract wrapper around a pager widget of type P whose pages come from a RecyclerView adapter
 * A. Subclasses implement the adapter, listener, selection, paging and scrolling operations
 * against the protected pager field. The constructor rejects a null context or a null pager, so
 * both are non-null once an instance exists.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TabContentPager<P, A extends RecyclerView.Adapter> {
    private Context context;
    protected P pager;

    /**
     * A listener for page scroll-state changes, scroll progress and selection. The offset in
     * pixels is annotated as a pixel dimension.
     */
    public interface PageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolledStateful(int position, float positionOffset, @Px int positionOffsetPixels);

        void onPageSelected(int position);
    }

    public abstract A getAdapter();

    public abstract void addPageChangeListener(@NonNull PageChangeListener pageChangeListener);

    public Context getContext() {
        return this.context;
    }

    @NonNull
    public abstract ViewGroup getContainer();

    public abstract void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public abstract void removePageChangeListener(@NonNull PageChangeListener pageChangeListener);

    public abstract void setAdapter(A adapter);

    public abstract void setCurrentItem(int item, boolean smoothScroll);

    public abstract void setOffscreenPageLimit(int limit);

    public abstract void setOrientation(@NonNull String orientation);

    public abstract void setScrollable(boolean scrollable);

    public abstract void onDestroy();

    /**
     * If either argument is null, the constructor throws IllegalArgumentException with both values
     * included in the message, and it assigns no fields.
     */
    public TabContentPager(Context context, P pager) {
        if (context != null && pager != null) {
            this.pager = pager;
            this.context = context;
            return;
        }
        throw new IllegalArgumentException("TabContentPager created: llegalargument, context: " + context + ", pager = " + pager);
    }
}
