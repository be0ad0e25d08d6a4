/*
 * Slides a scroll view up and down between an expanded translation, which leaves room for a head
 * container above it, and a smaller collapsed translation. It does this by taking vertical nested
 * pre-scroll while the view lies between those bounds and moving a footer container by the same
 * amount. onLayoutChild computes both bounds once, registers this object with the head node and
 * keeps the view weakly; onHeadExpandChanged later shifts the view and the expanded bound together
 * when the head changes. onNestedPreScroll reads the bounds, an outside selectable expand state
 * and a pending-fling flag to decide whether to move the view, stop the scroll or mark a fling.
 * setHeadContainer must be called before the first layout and setExpandState before the first
 * scroll, because both are used without null checks.
 */
package com.huawei.appgallery.detail.detailbase.animator.behavior;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.huawei.appgallery.detail.detailbase.animator.CustomNestedScrollView;
import com.huawei.appgallery.detail.detailbase.animator.DetailLayoutSizes;
import com.huawei.appgallery.detail.detailbase.animator.NestedFrameLayout;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.game.DetailHeadGameNode;
import com.tortetia.litegames.HeadExpandListener;
import com.tortetia.litegames.ResIds3;
import com.tortetia.litegames.Selectable;

import java.lang.ref.WeakReference;

public class NestedScrollWithoutHeadBehavior extends CoordinatorLayout.Behavior implements HeadExpandListener {

    /**
     * Makes onLayoutChild's setup run once, so the collapsed bound is reduced by the extra
     * container only once and the listeners are registered only once.
     */
    private boolean initialized = false;

    /**
     * Set on the first layout. Until then onHeadExpandChanged does nothing, and if the view has
     * been collected it returns early.
     */
    private WeakReference<View> scrollViewRef;

    private int headHeight;

    private int headOffset = DetailLayoutSizes.getTopMargin();

    // Translation of the scroll view while the head is expanded.
    private int expandedOffset = DetailLayoutSizes.getBottomMargin()
        + DetailLayoutSizes.getTopOffset() - headOffset; 

    /**
     * Upper limit of the slide and the smallest translation onNestedPreScroll clamps to; on the
     * first layout it is lowered when the extra container is visible.
     */
    private int collapsedOffset = DetailLayoutSizes.getTopOffset() - headOffset;

    private DetailHeadGameNode headNode;

    private Selectable expandState;

    private LinearLayout headContainer;

    private LinearLayout footerContainer;

    /**
     * Raised when a scroll goes through while the expand state is not selectable. The next
     * downward fling that finds the view at the collapsed bound marks the child's fling flag once
     * and clears this flag.
     */
    private boolean flingPending = false;

    private LinearLayout extraContainer;

    private boolean canFlingToTop(float dy, float childTranslationY) {
        // Negative dy pulls the view down, which is allowed only while it is still above the
        // expanded bound.
        return dy < 0 && childTranslationY < expandedOffset;
    }
    
    private boolean canFlingToBottom(float dy, float childTranslationY) {
        // Positive dy pushes the view up, which is allowed only while it is still below the
        // collapsed bound.
        return dy > 0 && childTranslationY > collapsedOffset;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
        @NonNull View child, @NonNull View directTargetChild,
        @NonNull View target, int axes, int type) {
        // Only vertical nested scrolls are accepted, so horizontal ones never reach
        // onNestedPreScroll.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    public void setHeadContainer(LinearLayout headContainer) {
        this.headContainer = headContainer;
    }

    public void setExtraContainer(LinearLayout extraContainer) {
        this.extraContainer = extraContainer;
    }

    public void setExpandState(Selectable expandState) {
        this.expandState = expandState;
    }

    public void setHeadNode(DetailHeadGameNode headNode) {
        this.headNode = headNode;
    }

    @Override
    public void onHeadExpandChanged(boolean expanded, int offset) {
        if (scrollViewRef != null) {
            View childView = scrollViewRef.get();
            if (childView == null) {
                return;
            }

            float originTranslationY = childView.getTranslationY();
            float finalTranslationY = expanded ? originTranslationY + offset : originTranslationY - offset;
            childView.setTranslationY(finalTranslationY);
            headHeight = headContainer.getMeasuredHeight();
            if (!expanded) {
                offset = -offset;
            }
            // The signed offset moves the expanded bound along with the view. For example, with
            // expandedOffset at 580, collapsing by 40 makes it 540, so later downward drags clamp
            // at the head's new height.
            expandedOffset += offset;
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        if (child != null && !initialized) {
            initialized = true;
            headHeight = headContainer.getMeasuredHeight();
            // Zero means the head has not been measured yet. In that case the view is first placed
            // at the field's initial value, and the listener below replaces it after the head's
            // first layout. Example: head 500, top offset 100 and headOffset 20 give 580.
            if (headHeight != 0) {
                // Same formula as the deferred path below: the head height plus the top offset,
                // less headOffset.
                expandedOffset = headHeight + DetailLayoutSizes.getTopOffset() - headOffset;
            } else {
                headContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                            int oldTop, int oldRight, int oldBottom) {
                        // Removed first, so the bound is recomputed only on the head's first
                        // layout change and not on later ones.
                        headContainer.removeOnLayoutChangeListener(this);
                        expandedOffset = headContainer.getMeasuredHeight()
                                         + DetailLayoutSizes.getTopOffset() - headOffset;
                        // scrollViewRef is assigned later in this same onLayoutChild call, so it
                        // is already set when this callback runs.
                        View view = scrollViewRef.get();
                        if (view != null) {
                            view.setTranslationY(expandedOffset);
                        }
                    }
                });
            }

            // translate scrollview downward
            child.setTranslationY(expandedOffset);
            // Example: top offset 100 and headOffset 20 give 80; a visible extra container 60 high
            // lowers this to 20, so the view can slide 60 further up.
            if (extraContainer != null && extraContainer.getVisibility() == View.VISIBLE) {
                collapsedOffset = collapsedOffset - extraContainer.getMeasuredHeight();
            }
            if (child instanceof CustomNestedScrollView) {
                ((CustomNestedScrollView) child).setCanNotScrollHeight(collapsedOffset);
                ((CustomNestedScrollView) child).setHeadInitHeight(expandedOffset);
            }
            scrollViewRef = new WeakReference<>(child);

            if (headNode != null) {
                // This registration is what makes the head node call onHeadExpandChanged.
                headNode.setDetailHeadExpandListener(this);
            }
            // Looked up once here, and again lazily in onNestedPreScroll if it is still null.
            footerContainer = parent.findViewById(ResIds3.FOOTER_CONTAINER);
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    // type 1 is a non-touch (fling) scroll
    private boolean isScrollDirectionMismatch(int type, CustomNestedScrollView child, float dy) {
        // Only fling steps are filtered out; a dy of 0 counts as direction 1.
        return type == 1
            && child.getScrollDirection() != scrollDirection(dy);
    }

    private boolean shouldFlingToTop(float childTranslationY, int type, float dy) {
        return DetailLayoutSizes.isFloatEqual(childTranslationY, expandedOffset)
            && type == 1
            && dy < 0;
    }

    private boolean shouldFlingToBottom(float childTranslationY, int type, float dy) {
        return DetailLayoutSizes.isFloatEqual(childTranslationY, collapsedOffset)
            && type == 1
            && dy > 0;
    }

    private void handleFling(float childTranslationY, int type, float dy,
        CustomNestedScrollView child) {
        // At the collapsed bound a downward fling is flagged and also cancelled with
        // stopNestedScroll(1). At the expanded bound an upward fling is only flagged; anywhere else
        // the flag is cleared.
        if (shouldFlingToBottom(childTranslationY, type, dy)) {
            child.setFlingToTop(true);
            child.stopNestedScroll(1);
        } else if (shouldFlingToTop(childTranslationY, type, dy)) {
            child.setFlingToTop(true);
        } else {
            child.setFlingToTop(false);
        }
    }

    private int scrollDirection(float dy) {
        return dy < 0 ? -1 : 1;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout,
        @NonNull View child, @NonNull View target, int dx, int dy,
        @NonNull int[] consumed, int type) {
        float childTranslationY = child.getTranslationY();
        // When the state is not selectable and the view sits at the collapsed bound, nothing is
        // consumed, so the scroll passes to the inner content.
        if (!expandState.isSelectable()
            && DetailLayoutSizes.isFloatEqual(childTranslationY, collapsedOffset)) {
            if (flingPending && shouldFlingToBottom(childTranslationY, type, dy)) {
                ((CustomNestedScrollView) child).setFlingToTop(true);
                flingPending = false;
            }
            return;
        }

        if (!expandState.isSelectable()) {
            // Recorded so that a later fling arriving at the collapsed bound gets its flag set in
            // the early-return branch above.
            flingPending = true;
        }

        // A scroll coming from a NestedFrameLayout ends the child's non-touch scroll before the
        // view is moved.
        if (target instanceof NestedFrameLayout) {
            ((CustomNestedScrollView) child).stopNestedScroll(1);
            ((NestedFrameLayout) target).resetPullUpList();
        }

        if (footerContainer == null) {
            footerContainer = coordinatorLayout.findViewById(ResIds3.FOOTER_CONTAINER);
        }

        CustomNestedScrollView customChild = (CustomNestedScrollView) child;
        handleFling(childTranslationY, type, dy, customChild);
        if (target instanceof CustomNestedScrollView) {
            // A fling step against the child's recorded direction returns without moving or
            // consuming anything, leaving dy to the target.
            if (isScrollDirectionMismatch(type, customChild, dy)) {
                return;
            }
            ((CustomNestedScrollView) target).resetPullUpList();
        }

        // Example: expanded 580, collapsed 20, translation 50, dy 40. The new value 10 is below
        // 20, so the view clamps to 20 and the footer to -560.
        float newTranslationY = childTranslationY - dy;
        float newFooterContainerTranslationY = footerContainer.getTranslationY() - dy;
        if (canFlingToBottom(dy, childTranslationY)) {
            if (newTranslationY <= collapsedOffset) {
                newTranslationY = collapsedOffset;
                // The clamped footer value equals the view's translation minus expandedOffset,
                // which is 0 at the expanded bound.
                newFooterContainerTranslationY = collapsedOffset - expandedOffset;
            }
            child.setTranslationY(newTranslationY);
            footerContainer.setTranslationY(newFooterContainerTranslationY);
            // The whole dy is reported as consumed even when clamping used only part of it.
            consumed[1] = dy;
        } else if (canFlingToTop(dy, childTranslationY)) {
            if (newTranslationY > expandedOffset) {
                newTranslationY = expandedOffset;
                newFooterContainerTranslationY = 0;
            }
            child.setTranslationY(newTranslationY);
            footerContainer.setTranslationY(newFooterContainerTranslationY);
            consumed[1] = dy;
        }
    }

}
