/*
 * Shows tab pages through a ViewPager-based host view. The inner adapter wraps each added child in
 * a TabContentScrollView at once but inserts it into the pager later, batched on the main thread,
 * and then reselects the item last given to setCurrentItem. Selecting a page hides the soft
 * keyboard. Scrolling inside any wrapping scroll view triggers the root component's appear
 * handling. The adapter also tracks the visible page so a snapshot bitmap of it can be drawn.
 * mAdapter is created only in createViewImpl, so addView needs the host view to exist first.
 */
package com.huawei.fastapp.api.component.tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.fastapp.api.view.TabContentView;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.tortetia.litegames.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class TabContent extends QAVContainer<TabContentView> {
    /**
     * Message code for the adapter's single pending "apply queued pages" message.
     */
    private static final int HANDLER_MSG_UPDATE_CHILDREN = 10;

    private TabPagerAdapter mAdapter;
    /**
     * Every addPage call records this as the selection to restore once the queued pages are
     * applied.
     */
    private int mCurrentItem;

    /**
     * One shared instance, so removeChild can unregister exactly the listener that addView
     * registered on each scroll view.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            getRootComponent().handleAppearEvent();
        }
    };
    public TabContent(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);

    }

    /**
     * Does nothing unless the context is an Activity with a focused view whose input method is
     * active.
     */
    private void handleKeyboard() {
        if (mContext instanceof Activity) {
            View currentFocus = ((Activity) mContext).getCurrentFocus();
            if (currentFocus != null) {
                Object service = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                InputMethodManager imm = null;
                if (service instanceof InputMethodManager) {
                    imm = (InputMethodManager) service;
                }
                if (imm != null) {
                    if (imm.isActive(currentFocus)) {
                        imm.hideSoftInputFromWindow(currentFocus.getApplicationWindowToken(), 0);
                    }
                }
            }
        }
    }

    void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mHost != null) {
            mHost.addOnPageChangeListener(listener);
        }
    }

    @Override
    public void addView(View child, int index) {
        mAdapter.addPage(child, index, mCurrentItem);


        // addPage wraps the child synchronously, so its parent is already the new scroll view
        // here, even though the pager insertion is deferred.
        ViewParent parent = child.getParent();
        if(parent instanceof TabContentScrollView){
            TabContentScrollView scrollView = (TabContentScrollView) parent;
            ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
            viewTreeObserver.addOnScrollChangedListener(scrollChangedListener);
        }
    }

    @Override
    protected TabContentView createViewImpl() {
        // The view comes from the instance's view pool under the "tab-content" key, not from a
        // constructor.
        TabContentView tabContentView = (TabContentView) getInstance().getViewPool()
                .getView(mContext,"tab-content");
        tabContentView.setComponent(this);
        tabContentView.setId(ResourceIds.tab_content_view);
        // The adapter is created only here, and addView and getHostViewSnapshot rely on it.
        tabContentView.setAdapter(mAdapter = new TabPagerAdapter());

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // setFlex later overwrites this weight with the component's flex value.
        layoutParams.weight = 1;
        tabContentView.setLayoutParams(layoutParams);
        tabContentView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Closes any keyboard opened by an input on the page being left.
                handleKeyboard();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return tabContentView;
    }

    @Override
    protected Bitmap getHostViewSnapshot() {
        if (mAdapter == null) {
            return null;
        }

        // This is the last page the pager passed to setPrimaryItem, and it is null before the
        // first one.
        View child = mAdapter.getPrimaryView();
        if (child == null) {
            return null;
        }
        int width = child.getWidth();
        int height = 0;
        // For a scroll view the height comes from its content, not its viewport, so the bitmap can
        // be taller than what is on screen. With several children, the last child's height wins.
        if (child instanceof ScrollView) {
            ScrollView scrollView = (ScrollView)child;
            for (int i = 0; i < scrollView.getChildCount(); i ++) {
                View view = scrollView.getChildAt(i);
                height = view.getHeight();
            }
        } else {
            height = child.getHeight();
        }
        // Pages that have not been laid out yet have zero size and yield no snapshot.
        if (width <= 0 || height <= 0){
            return null;
        }

        Bitmap b = Bitmap.createBitmap(width , height, Bitmap.Config.ARGB_8888);
        if (b == null){
            return null;
        }
        // Fills the bitmap with the default background first, so transparent parts of the page
        // don't come out empty in the snapshot.
        b.eraseColor(getDefaultBackgroundColor());
        child.draw(new Canvas(b));
        return b;
    }

    @Override
    public void removeChild(QAComponent component) {
        // The listener is removed while the view is still inside its scroll view, before
        // super.removeChild detaches it.
        View componentView = component.getHostView();
        if(componentView != null){
            ViewParent parent = componentView.getParent();

            if(parent instanceof TabContentScrollView){
                TabContentScrollView scrollView = (TabContentScrollView) parent;
                ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
                viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener);
            }
        }
        super.removeChild(component);
    }

    void selectItem(int index) {
        if (mHost != null) {
            // Passing false jumps to the page without a smooth-scroll animation.
            mHost.setCurrentItem(index, false);
        }
    }

    @Override
    protected boolean setAttribute(String key, Object val) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Handled only once the host exists; otherwise the key falls through to the superclass.
        // Boolean.TRUE is passed as the fallback value.
        if (mHost != null && "scrollable".equals(key)) {
            mHost.setScrollable(Attributes.getBoolean(val, Boolean.TRUE));
            return true;
        }
        return super.setAttribute(key, val);
    }

    /**
     * Stored as well as applied, because a page batch applied later reselects this index.
     */
    void setCurrentItem(int item) {
        mCurrentItem = item;
        selectItem(item);
    }

    /**
     * Flex maps to the LinearLayout weight. The superclass is not called, and other layout param
     * types are left unchanged.
     */
    @Override
    public void setFlex(float flex) {
        if (mHost != null) {
            ViewGroup.LayoutParams lp = mHost.getLayoutParams();
            if(lp instanceof LinearLayout.LayoutParams){
                ((LinearLayout.LayoutParams)lp).weight = flex;
            }
        }
    }

    /**
     * Pages live in scrollViews. addPage only queues them, and the handler moves them into
     * scrollViews in one step, so the pager never sees a half-applied batch.
     */
    class TabPagerAdapter extends PagerAdapter {

        /**
         * Added pages are collected and applied together through a main-thread Handler,
         * after which the pending selection is restored.
         */

        Handler messageHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Example: addPage(a, 0) and then addPage(b, 1) before the message runs give one
                // pass that inserts a at 0, then b at 1, then a single notifyDataSetChanged.
                // Insertion follows queue order because each index applies to the list as already
                // modified.
                if(msg != null && msg.what == HANDLER_MSG_UPDATE_CHILDREN){
                    for (int i = 0; i < pendingViews.size(); i ++){
                        scrollViews.add(pendingIndices.get(i), pendingViews.get(i));
                    }
                    notifyDataSetChanged();
                    // Reselection happens after the count changes, since setting an index beyond
                    // the old count would not land on the new page.
                    if(pendingSelectIndex >= 0){
                        mHost.setCurrentItem(pendingSelectIndex, false);
                    }
                    pendingSelectIndex = -1;
                    pendingIndices.clear();
                    pendingViews.clear();
                }
            }
        };
        private List<TabContentScrollView> scrollViews = new ArrayList<>();
        /**
         * A value of -1 means there is no selection to restore.
         */
        private int pendingSelectIndex = -1;
        private List<Integer> pendingIndices = new ArrayList<>();
        private List<TabContentScrollView> pendingViews = new ArrayList<>();
        private View primaryView;

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Each object is the TabContentScrollView that instantiateItem returned for this
            // position.
            TabContentScrollView scrollView = (TabContentScrollView) object;
            if(scrollView.getParent() != null){
                container.removeView(scrollView);
            }
        }

        void addPage(View child, int index, int currentItem) {
            TabContentScrollView scrollView = new TabContentScrollView(mContext);

            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if(layoutParams == null){
                layoutParams = generateDefaultLayoutParams();
            }
            // A wrap-content width is widened so the page fills the pager's width. Other widths
            // are kept.
            if(layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT){
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            scrollView.addView(child,layoutParams);

            pendingSelectIndex = currentItem;
            pendingIndices.add(index);
            pendingViews.add(scrollView);

            // Any queued message is dropped before a new one is sent, so pages added in a burst
            // produce one update.
            if(messageHandler.hasMessages(HANDLER_MSG_UPDATE_CHILDREN)){
                messageHandler.removeMessages(HANDLER_MSG_UPDATE_CHILDREN);
            }
            messageHandler.sendEmptyMessage(HANDLER_MSG_UPDATE_CHILDREN);

        }

        public View getPrimaryView() {
            return primaryView;
        }

        @Override
        public int getCount() {
            return scrollViews.size();
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page may still be attached from an earlier instantiation, and a view can have
            // only one parent, so it is detached first.
            View child = scrollViews.get(position);
            if (child.getParent() != null) {
                ViewParent parent = child.getParent();
                if(parent instanceof ViewGroup){
                    ((ViewGroup)parent).removeView(child);
                }
            }
            container.addView(child);
            return child;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the page the pager currently shows, for getHostViewSnapshot.
            primaryView = object instanceof View ? ((View)object) : null;
        }
    }
}
