/*
 * Host layout for list items that tells IListItemAppearEvent listeners when the item appears or
 * hides, using the position from an Integer view tag. Visibility combines four tracked states: a
 * global-visible-rect check rerun on root layout and scroll changes, the view's visibility, the
 * screen state and window attachment. Listeners are called only when the combined result flips.
 * The root ViewTreeObserver listeners are registered only while listeners exist, and touches on
 * c_for items first set the vm's repeat index from the tag.
 */
package com.huawei.fastapp.api.component.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.view.PercentFlexboxLayout;
import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.utils.EventFilter;
import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.ArrayList;

public class ListPercentFlexboxLayout extends PercentFlexboxLayout {
    /**
     * Starts false and is changed only by the rect check, so the item counts as hidden until a
     * layout or scroll pass runs with observers registered.
     */
    private boolean visibleBySize = false;
    private int viewVisibility = View.VISIBLE;
    private int screenState = SCREEN_STATE_ON;
    private boolean attached;
    /**
     * Last value delivered to listeners; because it starts false, the first notification sent is
     * an appear with true.
     */
    private boolean lastFinalVisible = false;


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View rootView = getRootView();
        // Registers the root observers only if none are held and listeners exist; otherwise
        // addAppearEventListener registers them later.
        if (this.rootView == null && rootView != null && !lstAppearEventListeners.isEmpty()) {
            rootView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            this.rootView = rootView;
        }

        if (!this.attached) {
            this.attached = true;
            callbackVisibleChange();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            rootView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            rootView = null;
        }

        if (this.attached) {
            this.attached = false;
            callbackVisibleChange();
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            maybeVisibleSizeChanged();
        }
    };
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            maybeVisibleSizeChanged();
        }
    };

    /**
     * Runs the rect check in a callback given to EventFilter.scheduleIfAbsent with this view and a
     * 200 ms value. It recomputes only when the on-screen result differs from the stored one.
     */
    private void maybeVisibleSizeChanged() {
        EventFilter.scheduleIfAbsent(this, 200L, new EventFilter.IEventCallback() {
            @Override
            public void onDo() {
                Rect rect = new Rect();
                boolean visible = getGlobalVisibleRect(rect);
                // Only the condition is changed, the callback can be triggered.
                if (visibleBySize != visible) {
                    visibleBySize = visible;
                    callbackVisibleChange();
                }
            }
        });
    }


    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (this.screenState != screenState) {
            this.screenState = screenState;
            callbackVisibleChange();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (viewVisibility != visibility) {
            this.viewVisibility = visibility;
            callbackVisibleChange();
        }
    }

    private View rootView;

    public ListPercentFlexboxLayout(Context context) {
        super(context);
    }

    /**
     * Monitor the listener for the list item positioning in the recycler view.
     */
    public interface IListItemAppearEvent {
        void onAppearEvent(int position, boolean isVisible);
    }

    private java.util.List<IListItemAppearEvent> lstAppearEventListeners = new ArrayList<>(1);

    /**
     * Duplicate listeners are ignored.
     */
    public void addAppearEventListener(IListItemAppearEvent listener) {
        boolean isEmpty = lstAppearEventListeners.isEmpty();
        if (!lstAppearEventListeners.contains(listener)) {
            lstAppearEventListeners.add(listener);
        }

        // Observers are added here only when the view is attached and this is its first listener;
        // before attachment, onAttachedToWindow adds them instead.
        if (attached && rootView == null && isEmpty) {
            rootView = getRootView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            rootView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
    }

    /**
     * Removing the last listener unregisters the root observers.
     */
    public void removeAppearEventListener(IListItemAppearEvent listener) {
        lstAppearEventListeners.remove(listener);
        if (rootView != null && lstAppearEventListeners.isEmpty()) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            rootView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            rootView = null;
        }
    }

    private void callbackVisibleChange() {
        // Without an Integer tag the position is -1, so nothing is sent and lastFinalVisible stays
        // as it was.
        int itemPos = getListItemPosition();
        if (itemPos < 0) {
            return;
        }

        boolean finalVisible = visibleBySize && (viewVisibility == View.VISIBLE) && (screenState == SCREEN_STATE_ON)
                && attached;
        // Example: an attached, VISIBLE item tagged 4 scrolls into view with the screen on, so
        // finalVisible becomes true and each listener gets (4, true) once. Later scrolls that keep
        // it visible send nothing. The copy lets listeners add or remove themselves during the
        // loop.
        if (lastFinalVisible != finalVisible) {
            java.util.List<IListItemAppearEvent> listCopy = new ArrayList<>(lstAppearEventListeners);
            for (IListItemAppearEvent event : listCopy) {
                if (event != null) {
                    event.onAppearEvent(itemPos, finalVisible);
                }
            }
            lastFinalVisible = finalVisible;
        }
    }

    private int getListItemPosition() {
        int pos = -1;
        Object tag = getTag();
        if (tag instanceof Integer) {
            pos = (Integer) tag;
        }
        return pos;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // For items with a c_for attribute, the vm's repeat index is set to the tag before
        // dispatch, so handlers run by this touch see this item's index.
        QAComponent render = getComponent();
        if (render != null && render.getAttrsDomData().get("c_for") != null) {
            Vm convertData = getComponent().getVm();
            Object tag = getTag();
            if (convertData != null && tag != null) {
                convertData.setRepeatIdx((int) tag);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
