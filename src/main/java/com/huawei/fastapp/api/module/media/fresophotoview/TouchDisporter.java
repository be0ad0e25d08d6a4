/*
 * Zoom and pan controller for a SimpleDraweeView: one Matrix, drawn on top of the hierarchy's
 * fit-center placement, is changed by pinch, drag, fling, double tap and the setScale methods.
 * onTouch hands each event to the scale detector, then to the drag tracker in handleDrag, then to
 * the gesture detector. Drags become onDrag, a fast release starts a FlingRunnable posted to the
 * view, and double taps post an AnimatedZoomRunnable. After each matrix change, checkMatrixBounds
 * pulls the image back into place and stores the horizontal edge it touches in mScrollEdge, which
 * onDrag reads to decide whether the parent may take the touch. update must supply the image size
 * first; until then bounds checks and the redraws that depend on them are skipped.
 */
package com.huawei.fastapp.api.module.media.fresophotoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;

/**
 * Touch handling for a zoomable Drawee view. The image is fitted by the hierarchy (FIT_CENTER);
 * this class keeps one extra matrix on top of that for pinch zoom, drag, fling and double-tap
 * zoom, and keeps the image within the view: an image smaller than the view is centered, a larger
 * one cannot leave a gap at its edges. While the image sits at a horizontal edge, drags toward
 * that edge are given back to the parent (a ViewPager, for example).
 */
public class TouchDisporter implements ITouchDisporter, View.OnTouchListener, OnScaleDragGestureListener {
    /**
     * Values of mScrollEdge, set only by checkMatrixBounds: no edge reached, flush left, flush
     * right, or the image is no wider than the view so both edges count.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private static final int INVALID_POINTER_ID = -1;

    /**
     * The single zoom matrix; every gesture and every setScale call changes this one object, and
     * getDrawMatrix returns it directly.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch array reused by getScale so that reading the scale allocates nothing.
     */
    private final float[] mMatrixValues = new float[9];
    /**
     * Reused result of getDisplayRect, so each call overwrites the rect a caller got from the
     * previous call.
     */
    private final RectF mDisplayRect = new RectF();
    private final Interpolator mZoomInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Weak, so this controller does not keep the view alive; every method re-reads it and returns
     * early when it is gone.
     */
    private final WeakReference<SimpleDraweeView> mDraweeView;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    /**
     * Movement in pixels a finger must cover before a touch counts as a drag.
     */
    private final float mTouchSlop;
    private final float mMinimumVelocity;

    /**
     * Bounds of setScale and of the double-tap steps.
     */
    private float mMinScale = DEFAULT_MIN_SCALE;
    private float mMidScale = DEFAULT_MID_SCALE;
    private float mMaxScale = DEFAULT_MAX_SCALE;
    private long mZoomDuration = ZOOM_DURATION;

    private int mOrientation = LinearLayout.HORIZONTAL;
    /**
     * Starts at EDGE_BOTH, so before any bounds check a horizontal drag lets the parent intercept.
     */
    private int mScrollEdge = EDGE_BOTH;
    private boolean mAllowParentInterceptOnEdge = true;

    /**
     * -1 in both means update has not run yet, and getDisplayRect returns null.
     */
    private int mImageInfoWidth = -1;
    private int mImageInfoHeight = -1;

    private FlingRunnable mCurrentFlingRunnable;
    private OnViewTapListener mViewTapListener;
    private View.OnLongClickListener mLongClickListener;

    // drag tracking
    private VelocityTracker mVelocityTracker;
    /**
     * Pointer whose moves drive the drag; INVALID_POINTER_ID between gestures.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    private float mLastTouchX;
    private float mLastTouchY;
    private boolean mIsDragging;

    public TouchDisporter(SimpleDraweeView draweeView) {
        mDraweeView = new WeakReference<>(draweeView);
        // The hierarchy does the base fit; the matrix holds only the user's zoom and pan on top of
        // it.
        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // Registers this object as the view's touch listener, so every touch reaches onTouch.
        draweeView.setOnTouchListener(this);

        ViewConfiguration configuration = ViewConfiguration.get(draweeView.getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();

        mScaleDetector = new ScaleGestureDetector(draweeView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scaleFactor = detector.getScaleFactor();
                        // A NaN or infinite factor would poison the matrix for good, so such a
                        // step is dropped.
                        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                            return false;
                        }
                        TouchDisporter.this.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        TouchDisporter.this.onScaleEnd();
                    }
                });

        mGestureDetector = new GestureDetector(draweeView.getContext(), new CustomSimpleOnGestureListener(this));
        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                SimpleDraweeView view = getDraweeView();
                if (view != null && mViewTapListener != null) {
                    mViewTapListener.onViewTap(view, e.getX(), e.getY());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Steps min -> medium -> max -> min around the tapped point.
                float scale = getScale();
                float x = e.getX();
                float y = e.getY();
                // For example, a tap at exactly the medium scale goes on to the maximum, and a tap
                // at the maximum or above returns to the minimum.
                if (scale < mMidScale) {
                    setScale(mMidScale, x, y, true);
                } else if (scale < mMaxScale) {
                    setScale(mMaxScale, x, y, true);
                } else {
                    setScale(mMinScale, x, y, true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    public SimpleDraweeView getDraweeView() {
        return mDraweeView.get();
    }

    public Interpolator getZoomInterpolator() {
        return mZoomInterpolator;
    }

    public long getZoomDuration() {
        return mZoomDuration;
    }

    public View.OnLongClickListener getOnPhotoLongClickListener() {
        return mLongClickListener;
    }

    @Override
    public OnViewTapListener getOnViewTapListener() {
        return mViewTapListener;
    }

    @Override
    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    @Override
    public void setOnPhotoLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public float getMinimumScale() {
        return mMinScale;
    }

    @Override
    public float getMediumScale() {
        return mMidScale;
    }

    @Override
    public float getMaximumScale() {
        return mMaxScale;
    }

    @Override
    public float getScale() {
        // A matrix with only scale and translation has skewY 0, so a scaleX of 2 gives sqrt(4 + 0)
        // = 2.
        mMatrix.getValues(mMatrixValues);
        float scaleX = mMatrixValues[Matrix.MSCALE_X];
        float skewY = mMatrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    @Override
    public void setScale(float scale) {
        setScale(scale, false);
    }

    @Override
    public void setScale(float scale, boolean animate) {
        SimpleDraweeView view = getDraweeView();
        if (view != null) {
            // Zooms around the centre of the view, padding included.
            setScale(scale, view.getWidth() / 2f, view.getHeight() / 2f, animate);
        }
    }

    @Override
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        SimpleDraweeView view = getDraweeView();
        // Scales outside the allowed range are ignored.
        if (view == null || scale < mMinScale || scale > mMaxScale) {
            return;
        }
        if (animate) {
            view.post(new AnimatedZoomRunnable(this, getScale(), scale, focalX, focalY));
        } else {
            // setScale replaces the whole matrix, translation included; the bounds check that
            // follows then re-centres or clamps the image.
            mMatrix.setScale(scale, scale, focalX, focalY);
            checkMatrixAndInvalidate();
        }
    }

    /**
     * Takes the size of the loaded image and resets any zoom.
     */
    @Override
    public void update(int width, int height) {
        // The reset also drops any running zoom, so a new image always starts at the unzoomed fit.
        mImageInfoWidth = width;
        mImageInfoHeight = height;
        resetMatrix();
    }

    /**
     * The matrix to concat before the view draws its image.
     */
    public Matrix getDrawMatrix() {
        return mMatrix;
    }

    /**
     * The image's current bounds in view coordinates, or null before an image size is known.
     */
    public RectF getDisplayRect() {
        // Corrects the matrix first, so the returned rect already sits inside the bounds.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    private RectF getDisplayRect(Matrix matrix) {
        SimpleDraweeView view = getDraweeView();
        // Null both when the view has been collected and when no image size is known yet.
        if (view == null || (mImageInfoWidth == -1 && mImageInfoHeight == -1)) {
            return null;
        }
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        mDisplayRect.set(0f, 0f, mImageInfoWidth, mImageInfoHeight);
        hierarchy.getActualImageBounds(mDisplayRect);
        // Starts from the fitted image bounds reported by the hierarchy and moves them into zoomed
        // view coordinates through the matrix.
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    public void postTranslate(float dx, float dy) {
        mMatrix.postTranslate(dx, dy);
        checkMatrixAndInvalidate();
    }

    /**
     * Runs the runnable on the next animation frame of the view.
     */
    public void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

    public void onDetachedFromWindow() {
        // A running fling must stop when the view leaves the window.
        cancelFling();
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Zooming in stops at the maximum; zooming out is always allowed and settled in onScaleEnd.
        if (getScale() < mMaxScale || scaleFactor < 1f) {
            // Zooming in is checked against the scale before this step, so a single step can end
            // above the maximum, for example 2.9 times 1.1 with a maximum of 3.
            mMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkMatrixAndInvalidate();
        }
    }

    @Override
    public void onScaleEnd() {
        // A pinch that ended below the minimum springs back to it around the image center.
        if (getScale() < mMinScale) {
            // The image centre is taken after the bounds correction, so the spring-back focus lies
            // on the visible image.
            RectF rect = getDisplayRect();
            if (rect != null) {
                setScale(mMinScale, rect.centerX(), rect.centerY(), true);
            }
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        SimpleDraweeView view = getDraweeView();
        // A drag is ignored during a pinch so that the two gestures do not both move the matrix.
        if (view == null || mScaleDetector.isInProgress()) {
            return;
        }
        // The edge test below sees the mScrollEdge value left by this very translation.
        mMatrix.postTranslate(dx, dy);
        checkMatrixAndInvalidate();

        ViewParent parent = view.getParent();
        if (parent == null) {
            return;
        }
        // At an edge, a drag toward it belongs to the parent.
        if (mAllowParentInterceptOnEdge && mOrientation == LinearLayout.HORIZONTAL
                && (mScrollEdge == EDGE_BOTH || (mScrollEdge == EDGE_LEFT && dx >= 1f)
                || (mScrollEdge == EDGE_RIGHT && dx <= -1f))) {
            // Example: the image is flush left (EDGE_LEFT) and the finger moves 3 px to the right,
            // so dx is 3 and at least 1, and the parent may take over; a move to the left keeps
            // the touch here.
            parent.requestDisallowInterceptTouchEvent(false);
        } else {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        SimpleDraweeView view = getDraweeView();
        if (view == null) {
            return;
        }
        // Only one fling may run at a time.
        cancelFling();
        mCurrentFlingRunnable = new FlingRunnable(view.getContext(), this);
        // Gets the content size without padding, the same area checkMatrixBounds uses.
        mCurrentFlingRunnable.fling(getViewWidth(), getViewHeight(), (int) velocityX, (int) velocityY);
        view.post(mCurrentFlingRunnable);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = v.getParent();
                if (parent != null) {
                    // Keeps the parent from stealing the gesture at once; onDrag may hand it back
                    // later at an edge.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A new touch stops any running fling, so the image can be caught mid-flight.
                cancelFling();
                break;
            default:
                break;
        }
        // The scale detector goes first so that isInProgress is current when handleDrag reaches
        // onDrag.
        mScaleDetector.onTouchEvent(event);
        handleDrag(event);
        mGestureDetector.onTouchEvent(event);
        // Returns true to receive the rest of the gesture, including moves and the final up.
        return true;
    }

    private void handleDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking starts with the first finger; a new VelocityTracker is taken for each
                // gesture and handed back in releaseDrag.
                mActivePointerId = event.getPointerId(0);
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(event);
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // The active pointer may no longer be in this event; such a move is skipped.
                int index = event.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                float dx = x - mLastTouchX;
                float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // Before the drag starts, dx and dy still measure from the down point, so they
                    // add up. With a slop of 8, a move of (6, 6) gives about 8.49 and starts the
                    // drag.
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    // The first drag step applies the whole distance from the down point, so the
                    // image does not jump by the slop.
                    onDrag(dx, dy);
                    mLastTouchX = x;
                    mLastTouchY = y;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // When the tracked finger lifts, continue with another one.
                int pointerIndex = event.getActionIndex();
                if (event.getPointerId(pointerIndex) == mActivePointerId) {
                    // Takes over with the other of the first two pointers, and resets the last
                    // position so the next move does not jump.
                    int newIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newIndex);
                    mLastTouchX = event.getX(newIndex);
                    mLastTouchY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // A plain tap never moved past the slop, so it does not fling.
                if (mIsDragging && mVelocityTracker != null) {
                    mLastTouchX = event.getX();
                    mLastTouchY = event.getY();
                    mVelocityTracker.addMovement(event);
                    // Velocity in pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vX = mVelocityTracker.getXVelocity();
                    float vY = mVelocityTracker.getYVelocity();
                    // A fling starts only if the faster axis reaches the system minimum, for
                    // example 40 px/s horizontal and 900 px/s vertical against a minimum of 50.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                        // Both velocities are handed over with their signs flipped.
                        onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                    }
                }
                // Resets the tracking state after both up and cancel.
                releaseDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseDrag();
                break;
            default:
                break;
        }
    }

    private void releaseDrag() {
        mActivePointerId = INVALID_POINTER_ID;
        mIsDragging = false;
        if (mVelocityTracker != null) {
            // The tracker goes back to the system pool and must not be used again, hence the null.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void cancelFling() {
        if (mCurrentFlingRunnable != null) {
            // Stops the runnable and drops it, so a later fling starts fresh.
            mCurrentFlingRunnable.cancelFling();
            mCurrentFlingRunnable = null;
        }
    }

    private void resetMatrix() {
        // Identity means no extra zoom or pan over the hierarchy's fit.
        mMatrix.reset();
        checkMatrixBounds();
        SimpleDraweeView view = getDraweeView();
        if (view != null) {
            // Redraws even when no image size is known, unlike checkMatrixAndInvalidate.
            view.invalidate();
        }
    }

    private void checkMatrixAndInvalidate() {
        SimpleDraweeView view = getDraweeView();
        // Without an image size the bounds check returns false and no redraw is asked for.
        if (view != null && checkMatrixBounds()) {
            view.invalidate();
        }
    }

    /**
     * Moves the image back inside the view: centered on an axis where it is smaller than the view,
     * flush with the view's edge where it would otherwise leave a gap. Records which horizontal
     * edge the image is at.
     */
    private boolean checkMatrixBounds() {
        // Works on the uncorrected matrix; the correction is added as a single post-translation at
        // the end.
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0f;
        float deltaY = 0f;

        int viewHeight = getViewHeight();
        if (height <= viewHeight) {
            // Centres the image, for example a view 1000 high and an image 600 high with top 50:
            // (1000 - 600) / 2 - 50 = 150, so the top moves to 200.
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = getViewWidth();
        if (width <= viewWidth) {
            // For example, a view 1000 wide and an image 800 wide with left 50: 100 - 50 = 50, so
            // the left moves to 100.
            deltaX = (viewWidth - width) / 2 - rect.left;
            mScrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            // For example, an image 1500 wide with left 20 moves left by 20, and its left edge is
            // now the one reached.
            deltaX = -rect.left;
            mScrollEdge = EDGE_LEFT;
        } else if (rect.right < viewWidth) {
            // For example, an image 1500 wide with right 980 in a view 1000 wide moves right by
            // 20.
            deltaX = viewWidth - rect.right;
            mScrollEdge = EDGE_RIGHT;
        } else {
            // The image overflows on both sides, so neither edge is reached.
            mScrollEdge = EDGE_NONE;
        }

        mMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private int getViewWidth() {
        SimpleDraweeView view = getDraweeView();
        // Content width without padding; 0 when the view is gone.
        return view == null ? 0 : view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    }

    private int getViewHeight() {
        SimpleDraweeView view = getDraweeView();
        return view == null ? 0 : view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
    }
}
