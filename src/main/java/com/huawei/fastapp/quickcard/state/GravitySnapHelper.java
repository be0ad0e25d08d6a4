package com.huawei.fastapp.quickcard.state;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * snap helper for horizontal lists that snaps to the start view.
 */
public class GravitySnapHelper extends LinearSnapHelper {
    private static final float SPEED_FACTOR_A = 0.31F;
    private static final float SPEED_FACTOR_B = 0.3F;
    private static final float SPEED_FACTOR_C = 1.0F;
    private static final int DPI_BASE = 373;
    private static final float UNIT_SCALE = 1.0f;
    private static final float MILLISECONDS_PER_INCH = 40F;
    private static final int MAX_PAGE_STEP = 5;
    private static final float VELOCITY_UNIT = 1000.0F;
    private static final double LOW_VELOCITY_THRESHOLD = 0.6D;
    private static final double HIGH_VELOCITY_THRESHOLD = 1.5D;
    private static final int CURVE_COEFF_LINEAR = 216;
    private static final int CURVE_COEFF_QUAD = 34;
    private static final int CURVE_OFFSET = 642;
    private static final double CURVE_SLOPE = -0.01D;
    /**
     * Created by getHorizontalHelper on first use and then reused for every later call, whatever
     * layout manager is passed.
     */
    private OrientationHelper orientationHelper;
    private RecyclerView recyclerView;
    private boolean rtl;
    /**
     * Written by findTargetSnapPosition and read by the scroller's onTargetFound, so the scroll
     * duration follows the most recent fling.
     */
    private int maxSnapDistance;
    private float lastScrollDistance;
    private int paddingOffset = 0;
    private int columnCount = 1;

    /**
     * get the number of items to jump for a fling velocity.
     *
     * @param velocityX velocity-X of fling
     * @param velocityY velocity-Y of fling
     * @return number of items to jump along X-axis
     */
    private int computeSnapSteps(RecyclerView.LayoutManager rvLayoutManager, OrientationHelper orientationHelper,
            int velocityX, int velocityY) {
        int[] startAndEnd = calculateScrollDistance(velocityX, velocityY);
        float distancePerChild = computeDistancePerChild(rvLayoutManager, orientationHelper);
        // A non-positive spacing gives no jump instead of a division by zero or a reversed sign.
        if (distancePerChild <= 0.0F) {
            return 0;
        }

        int distance = startAndEnd[0];
        // Rounds toward zero so a partly covered item does not count. For example, 250 px at 100
        // px per item gives 2, and -250 gives -2.
        return (int) (distance > 0 ? Math.floor(distance / distancePerChild) : Math.ceil(distance / distancePerChild));
    }

    /**
     * compute fling distance by velocity-x.
     *
     * @param distance velocity-x
     * @return fling-distance
     */
    private int computeFlingDistance(float distance) {
        float velocity;
        // velocity magnitudes in [0.6, 1.5) are raised by one
        if (Math.abs(distance) >= LOW_VELOCITY_THRESHOLD && Math.abs(distance) < HIGH_VELOCITY_THRESHOLD) {
            velocity = distance + Math.signum(distance) * UNIT_SCALE;
        } else {
            velocity = distance;
        }

        // The result is never negative, so it can serve as a symmetric bound. Example: 1.0 is
        // raised to 2.0, giving 0.66 + 0.04, which rounds to 1. 10 gives 3.3 + 1.0, which rounds
        // to 4.
        double linearDs = Math.abs(0.33F * velocity);
        double quadraticDs = 0.01D * velocity * velocity;

        return (int) Math.round(linearDs + quadraticDs);
    }

    /**
     * compute distance between start-view and end-view.
     *
     * @param targetView target-view
     * @param orientationHelper orientationHelper
     * @return distance between target-view and snap-view
     */
    private int computeTargetOffset(View targetView, OrientationHelper orientationHelper) {
        // paddingOffset is added in rtl and subtracted otherwise, so its effect mirrors with the
        // direction.
        if (rtl) {
            return orientationHelper.getDecoratedEnd(targetView) - orientationHelper.getEndAfterPadding()
                    + (paddingOffset != 0 ? paddingOffset : 0);
        }
        return orientationHelper.getDecoratedStart(targetView) - orientationHelper.getStartAfterPadding()
                - (paddingOffset != 0 ? paddingOffset : 0);
    }

    /**
     * find snap-view.
     *
     * @param rvLayoutManager rvLayoutManager of recyclerView
     * @param orientationHelper orientationHelper
     * @return snap-view
     */
    private View findStartView(RecyclerView.LayoutManager rvLayoutManager, OrientationHelper orientationHelper) {
        if (rvLayoutManager instanceof LinearLayoutManager) {
            int firstVisiblePos = ((LinearLayoutManager) rvLayoutManager).findFirstVisibleItemPosition();
            if (columnCount > 1) {
                // offset by the extra columns
                firstVisiblePos += (columnCount - 1);
            }
            if (firstVisiblePos == RecyclerView.NO_POSITION) {
                return null;
            }
            // No snap view once the last item is fully visible, so no snap target is offered at
            // the end of the list.
            if (((LinearLayoutManager) rvLayoutManager).findLastCompletelyVisibleItemPosition()
                    == rvLayoutManager.getItemCount() - 1) {
                return null;
            }

            View firstChild = rvLayoutManager.findViewByPosition(firstVisiblePos);
            if (firstChild == null) {
                return null;
            }
            float visibleSize;
            int itemSize;
            if (!rtl) {
                visibleSize = orientationHelper.getDecoratedEnd(firstChild);
                itemSize = orientationHelper.getDecoratedMeasurement(firstChild);
            } else {
                visibleSize = (float) orientationHelper.getTotalSpace() - orientationHelper.getDecoratedStart(firstChild);
                itemSize = orientationHelper.getDecoratedMeasurement(firstChild);
            }
            // A ratio above 0.5 keeps the first child, and 0.5 or less moves to the next position.
            // For example, 60/100 keeps it but 50/100 does not.
            if (visibleSize / itemSize > 0.5F) {
                return firstChild;
            }
            // Null when the next position has no view.
            return rvLayoutManager.findViewByPosition(firstVisiblePos + 1);
        }
        return null;
    }

    /**
     * get scroll duration for a page count in a function of linear + quadratic.
     *
     * @param page page count
     * @return scroll duration
     */
    private int computeMaxDistance(int page) {
        // Steps are capped at 5 and the curve rises, then falls: 0→642, 1→824, 2→938, 3→984,
        // 4→962, 5→872 ms. The result is always positive.
        int steps = Math.abs(page);
        if (steps > MAX_PAGE_STEP) {
            steps = MAX_PAGE_STEP;
        }
        return steps * CURVE_COEFF_LINEAR - steps * CURVE_COEFF_QUAD * steps + CURVE_OFFSET;
    }

    /**
     * Compute the average distance per recycler view child in positions.
     *
     * @param rvLayoutManager  layout manager for the target RecyclerView
     * @param orientationHelper Current orientation helper
     * @return The average screen space length per child element, measured in pixels
     */
    private float computeDistancePerChild(RecyclerView.LayoutManager rvLayoutManager,
            OrientationHelper orientationHelper) {
        View minPosView = null;
        View maxPosView = null;
        int minPos = Integer.MAX_VALUE;
        int maxPos = Integer.MIN_VALUE;
        int childCount = rvLayoutManager.getChildCount();
        // The 1.0 fallbacks for no children, no positioned child or zero span keep callers from
        // dividing by zero.
        if (childCount == 0) {
            return 1.0F;
        }
        for (int i = 0; i < childCount; i++) {
            View child = rvLayoutManager.getChildAt(i);
            if (child != null) {
                int pos = rvLayoutManager.getPosition(child);
                if (pos != RecyclerView.NO_POSITION) {
                    if (pos < minPos) {
                        minPos = pos;
                        minPosView = child;
                    }
                    if (pos > maxPos) {
                        maxPos = pos;
                        maxPosView = child;
                    }
                }
            }
        }

        if (minPosView == null || maxPosView == null) {
            return 1.0F;
        }

        // The span covers the lowest and highest adapter positions found. Example: positions 3 to
        // 6 over 400 px give 400 / 4 = 100 px per item.
        int start = Math.min(orientationHelper.getDecoratedStart(minPosView), orientationHelper.getDecoratedStart(maxPosView));
        int end = Math.max(orientationHelper.getDecoratedEnd(minPosView), orientationHelper.getDecoratedEnd(maxPosView));
        int diffPerItem = end - start;
        if (diffPerItem == 0) {
            return 1.0F;
        } else {
            return SPEED_FACTOR_C * diffPerItem / (maxPos - minPos + 1);
        }
    }

    /**
     * convert a fling velocity in X-axis into a density-scaled value.
     *
     * @param unit velocityX of fling
     * @return density-scaled velocity
     */
    private float velocityToDistance(int unit) {
        // Example: 3000 px/s at 480 dpi gives 3000 / 1000 * 480 / 373 ≈ 3.86.
        return unit / VELOCITY_UNIT * UNIT_SCALE
                * recyclerView.getContext().getResources().getDisplayMetrics().densityDpi / DPI_BASE;
    }

    /**
     * get horizontal OrientationHelper in rvLayoutManager.
     *
     * @param rvLayoutManager rvLayoutManager in RecyclerView
     * @return orientation helper
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager rvLayoutManager) {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(rvLayoutManager);
        }
        return orientationHelper;
    }

    /**
     * Attaches this snap helper to the given {@link RecyclerView}.
     *
     * @param recyclerView RecyclerView which needs snap
     * @exception IllegalStateException IllegalStateException
     */
    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // Stored before delegating, because velocityToDistance and createSnapScroller dereference
        // this field.
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * Calculates the distance each view must move (along both the x-and y-axes) in order for it to be snapped into
     * place at the end of scrolling.
     *
     * @param layoutManager RecyclerView.LayoutManager
     * @param targetView View
     * @return int array which contains the distance for each axis that the RecyclerView needs to scroll from it's
     *         current position to reach the snap location
     */
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
            @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // Only the x offset is computed. out[1] stays 0, so the vertical position is never
            // corrected.
            out[0] = computeTargetOffset(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        return out;
    }

    /**
     * Create a LinearSmoothScroller which regulates how fast to go to the end of the flung list and controls over
     * scroll behaviour.
     *
     * @param rvLayoutManager RecyclerView.LayoutManager
     * @return LinearSmoothScroller
     */
    @Nullable
    @Override
    protected LinearSmoothScroller createSnapScroller(final RecyclerView.LayoutManager rvLayoutManager) {
        // Without scroll vectors no scroller is built.
        if (!(rvLayoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        Context context = recyclerView.getContext();

        return new LinearSmoothScroller(context) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 40 ms per inch divided by dpi gives ms per pixel, about 0.083 ms at 480 dpi.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state,
                    RecyclerView.SmoothScroller.Action action) {
                RecyclerView.LayoutManager rvLayoutManager = recyclerView.getLayoutManager();
                if (null != rvLayoutManager) {
                    int[] snapDistances = calculateDistanceToFinalSnap(rvLayoutManager, targetView);
                    if (null == snapDistances) {
                        return;
                    }
                    final int dx = snapDistances[0];
                    final int dy = snapDistances[1];
                    // The duration depends on the jump limit from the last findTargetSnapPosition
                    // call, not on dx.
                    final int time = computeMaxDistance(maxSnapDistance);
                    if (time > 0) {
                        action.update(dx, dy, time, mDecelerateInterpolator);
                    }
                }
            }
        };
    }

    /**
     * Set column count.
     *
     * @param columnCount columnCount
     */
    public void setColumnCount(int columnCount) {
        // Values above 1 shift the first visible position by columnCount - 1 in findStartView.
        this.columnCount = columnCount;
    }

    /**
     * set if list-view should scroll from right to left or not.
     *
     * @param direction direction
     */
    public void setDirection(String direction) {
        // Only the exact lowercase "rtl" enables right-to-left. Null or any other value means
        // left-to-right.
        this.rtl = (direction != null && direction.equals("rtl"));
    }

    /**
     * set paddingOffset.
     *
     * @param paddingOffset padding
     */
    public void setPaddingOffset(int paddingOffset) {
        this.paddingOffset = paddingOffset;
    }

    /**
     * find snap-view.
     *
     * @param layoutManager layout manager of recycler-view
     * @return snap-view
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return findStartView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }

    /**
     * find snap-position for start-view.
     *
     * @param rvLayoutManager layout manager of recycler-view
     * @param velocityX velocity-X of fling
     * @param velocityY velocity-Y of fling
     * @return start snap-position
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager rvLayoutManager, int velocityX, int velocityY) {
        int targetPos = RecyclerView.NO_POSITION;
        if (!(rvLayoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return targetPos;
        }
        final int itemCount = rvLayoutManager.getItemCount();
        if (itemCount == 0) {
            return targetPos;
        }
        final View startView = findSnapView(rvLayoutManager);
        if (startView == null) {
            return targetPos;
        }
        final int startPos = rvLayoutManager.getPosition(startView);
        if (startPos == RecyclerView.NO_POSITION) {
            return targetPos;
        }
        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                (RecyclerView.SmoothScroller.ScrollVectorProvider) rvLayoutManager;
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            return RecyclerView.NO_POSITION;
        }
        // Must be set here, before the scroller's onTargetFound reads maxSnapDistance.
        lastScrollDistance = velocityToDistance(velocityX);
        maxSnapDistance = computeFlingDistance(lastScrollDistance);

        int hDeltaJump = 0;
        if (rvLayoutManager.canScrollHorizontally()) {
            hDeltaJump = computeSnapSteps(rvLayoutManager, getHorizontalHelper(rvLayoutManager), velocityX, 0);
            // Clamp the jump to ±maxSnapDistance items: a limit of 1 turns a computed 3 into 1. A
            // limit of 0 forces no jump, so NO_POSITION is returned.
            if (hDeltaJump > maxSnapDistance) {
                hDeltaJump = maxSnapDistance;
            }
            if (hDeltaJump < -maxSnapDistance) {
                hDeltaJump = -maxSnapDistance;
            }
            // Flip the sign when the list end lies toward negative x, so the jump follows the list
            // direction.
            if (vectorForEnd.x < 0) {
                hDeltaJump = -hDeltaJump;
            }
        }
        if (hDeltaJump == 0) {
            return targetPos;
        }
        targetPos = startPos + hDeltaJump;
        // Clamp into [0, itemCount - 1].
        if (targetPos < 0) {
            targetPos = 0;
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1;
        }

        return targetPos;
    }
}
