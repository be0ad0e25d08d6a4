/*
 * Moves a CustomNestedScrollView up and down through its translationY in response to nested
 * scrolls and flings. The translation stays between scrollLimit, the lowest value, and expandedY,
 * and starts at collapsedY. onNestedPreScroll applies each delta through dispatchScroll or
 * handleNestedScroll. onStopNestedScroll snaps an in-between resting position to collapsedY or
 * expandedY with a short animation and reports the new state, 1 or -1, to the status listener.
 * Every move ends in updateTransition, which scales and shifts the header background and swaps the
 * header's view groups. While a snap runs, the shared animating flag makes touch interception and
 * pre-scroll swallow input.
 */
package com.huawei.appgallery.detail.detailbase.animator.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.huawei.appgallery.detail.detailbase.animator.CustomNestedScrollView;
import com.huawei.appgallery.detail.detailbase.animator.DetailLayoutSizes;
import com.huawei.appgallery.detail.detailbase.animator.NestedFrameLayout;
import com.huawei.appgallery.detail.detailbase.common.DetailFollowSectionButton;
import com.huawei.appgallery.detail.detailbase.video.VideoEventListener;
import com.huawei.appgallery.detail.detailbase.widget.HwShadowLayout;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.appdetail.view.widget.FixedRightLinearLayout;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.ResIds3;
import com.tortetia.litegames.Selectable;
import com.tortetia.litegames.StatusListener2;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.UiHelper;

public class NestedScrollViewBehavior extends CoordinatorLayout.Behavior {

    private LinearLayout headerLayout;

    private LinearLayout contentLayout;

    /**
     * Lowest translation the child may reach, computed as screenHeight - headerHeight -
     * bottomMargin in onLayoutChild and again in onNestedPreScroll when the header height changes;
     * e.g. 1080 - 600 - 40 gives 440.
     */
    private int scrollLimit;

    private float collapseThreshold = DetailLayoutSizes.getFadeThreshold();

    private boolean initialized = false;

    private int bottomMargin = DetailLayoutSizes.getBottomMargin();

    /**
     * Consulted only while the state is -1: a stop above it snaps back to expanded, and a stop at
     * or below it snaps to collapsed.
     */
    private float midThreshold = DetailLayoutSizes.getHeadOffset() * 0.75F;

    private int headerHeight;

    private int collapsedY = DetailLayoutSizes.getCollapsedHeight();

    private int screenHeight = DetailLayoutSizes.getContentWidth();

    /**
     * Highest translation; onLayoutChild lowers it to collapseThreshold - 1 when scrolling is
     * disabled.
     */
    private float expandedY = DetailLayoutSizes.getVisibleHeight();

    /**
     * True from the start of a snap in onStopNestedScroll until the animator's end listener clears
     * it.
     */
    private boolean animating;

    private LinearLayout expandLayout;

    private LinearLayout collapseLayout;

    private RelativeLayout bottomBarLayout;

    private ImageView backgroundImage;

    private ImageView shadowImage;

    private ImageView playImage;

    /**
     * 切换到自动吸附的状态 -1 展开 1 收起
     */
    private int state = 0;

    /**
     * 是否可以滚动
     */
    private boolean scrollable = true;

    private View anchorView;

    private boolean videoEnabled = false;

    /**
     * Translation at which updateTransition switches header view groups and starts scaling the
     * background.
     */
    private float videoThreshold = DetailLayoutSizes.getHeadOffset() * 0.83F;
    private StatusListener2 scrollListener;
    private float scaleOffset;
    private TextView titleView;
    private DetailFollowSectionButton followButton;
    private FixedRightLinearLayout rightLayout;
    private TextView subtitleView;
    private VideoEventListener videoController;
    private Selectable scrollChecker;
    private HwShadowLayout shadowLayout;
    private View tabView;
    /**
     * Set while the scroll checker is not selectable and the child is away from scrollLimit, so
     * that one later fling reaching scrollLimit is marked as a fling to top.
     */
    private boolean flingToTopPending = false;

    public NestedScrollViewBehavior() {}

    public NestedScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both video helpers do nothing unless video is enabled and a controller has been set.
     */
    private void pauseVideo() {
        if (videoEnabled && videoController != null) {
            videoController.onRetry2();
        }
    }

    private void resumeVideo() {
        if (videoEnabled && videoController != null) {
            videoController.onPlayStart();
        }
    }

    /**
     * The argument here is a progress from 0 to 1, not pixels: the background moves up by progress
     * times scaleOffset, and its horizontal shift changes sign when FormatUtils.isFeatureEnabled
     * is true.
     */
    private void moveBackground(float translationY) {
        if (backgroundImage != null) {
            if (FormatUtils.isFeatureEnabled(ApplicationWrapper.getInstance().getContext())) {
                backgroundImage.setY(-translationY * scaleOffset);
                backgroundImage.setX(translationY * scaleOffset);
                return;
            }
            backgroundImage.setY(-translationY * scaleOffset);
            backgroundImage.setX(-translationY * scaleOffset);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
        View directTargetChild, View target, int axes, int type) {
        // Only vertical nested scrolls are accepted, so horizontal ones never reach
        // onNestedPreScroll.
        if ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Handles a negative delta, which moves the child down toward expandedY; scrollY is the raw
     * delta that is always reported as consumed, while dy is the possibly halved amount actually
     * applied.
     */
    private void scrollUp(int scrollY, float dy, View child, int[] consumed, int type) {
        // With scrolling disabled, a pull at or past collapsedY applies half the raw delta as
        // resistance.
        if (!scrollable && child.getTranslationY() >= collapsedY) {
            dy = scrollY / 2.0F;
        }
        // A fling can carry the child down only as far as collapsedY: e.g. at translation 80 with
        // collapsedY 100, dy becomes -20 and the child lands exactly on 100; a fling starting at
        // or past collapsedY is consumed without moving.
        if (isFlingPastThreshold(child.getTranslationY(), dy, type)) {
            if (child.getTranslationY() < collapsedY) {
                float translation = child.getTranslationY() - collapsedY;
                dy = translation;
            } else {
                consumed[1] = scrollY;
                return;
            }
        }
        float padTitleY = child.getTranslationY() - dy;
        float maxY = Math.min(padTitleY, expandedY);
        child.setTranslationY(maxY);
        consumed[1] = scrollY;
        if (isNearCollapsed(maxY)) {
            pauseVideo();
        }
    }

    /**
     * Handles a positive delta, moving the child up but never below scrollLimit; flings that count
     * as past collapsedY are consumed without moving.
     */
    private void scrollDown(int scrollY, float dy, View child, int[] consumed, int type) {
        if (isFlingPastThreshold(child.getTranslationY(), dy, type)) {
            consumed[1] = scrollY;
            return;
        }
        float padTitleY = child.getTranslationY() - dy;
        float maxY = Math.max(padTitleY, scrollLimit);
        child.setTranslationY(maxY);
        consumed[1] = scrollY;
        if (isNearCollapsed(maxY)) {
            resumeVideo();
        }
    }

    /**
     * Only flings (TYPE_NON_TOUCH) count, and the two checks together mean translation plus the
     * absolute dy exceeds collapsedY; e.g. translation 90, dy 20 and collapsedY 100 give 110, so
     * true.
     */
    private boolean isFlingPastThreshold(float translationY, float dy, int type) {
        boolean flag;
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            flag = translationY + dy > collapsedY;
            if (translationY - dy > collapsedY) {
                flag = true;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Each frame writes the translation and refreshes the header. At the end, animating is cleared
     * and state is read: callers set it before the animation ends, and -1 pauses and stops video
     * while any other value resumes the shared player and notifies the controller.
     */
    private ValueAnimator createTranslateAnimator(View target, float startY, float endY) {
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(startY, endY);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                target.setTranslationY(y);
                updateTransition(y);
            }
        });
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                if (state == -1) {
                    // 停止视频
                    pauseVideo();
                    stopVideoPlayer();
                } else {
                    VideoPlayerManager.getInstance().resumePlay();
                    notifyVideoScroll();
                }
            }
        });
        return translateAnimator;
    }

    /**
     * A zero value counts as the positive direction.
     */
    private int getDirection(float v) {
        if (v < 0) {
            return -1;
        }
        return 1;
    }

    /**
     * 显示标题和屏幕的标题
     */
    private void showHeaderViews() {
        if (tabView != null && tabView.getVisibility() != View.VISIBLE) {
            tabView.setVisibility(View.VISIBLE);
        }

        if (subtitleView != null && subtitleView.getVisibility() != View.VISIBLE) {
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示展开的视图
     */
    private void showExpandedViews() {
        showHeaderViews();
        hideCollapsedViews();
    }

    /**
     * 显示收起的图标列表
     */
    private void showCollapsedViews() {
        // Used below videoThreshold: turns the shadow on, hides collapseLayout and shows
        // expandLayout, and hideCollapsedViews does the reverse.
        if (shadowImage != null && shadowLayout != null) {
            shadowLayout.setShadowEnabled(true);
            shadowImage.setVisibility(View.VISIBLE);
        }
        if (collapseLayout != null && collapseLayout.getVisibility() != View.GONE) {
            collapseLayout.setVisibility(View.GONE);
        }

        if (expandLayout != null && expandLayout.getVisibility() == View.GONE) {
            expandLayout.setVisibility(View.VISIBLE);
        }
        // The bottom bar appears only when the title view has non-empty text.
        if (bottomBarLayout != null) {
            if (titleView != null && !StringUtils.isEmpty(titleView.getText().toString())) {
                bottomBarLayout.setVisibility(View.VISIBLE);
            } else {
                bottomBarLayout.setVisibility(View.GONE);
            }
        }

        // The play icon is toggled only when its current drawable has a constant state; otherwise
        // its visibility is left unchanged.
        if (hasPlayIconDrawable()) {
            playImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏折叠的部分
     */
    private void hideCollapsedViews() {
        if (shadowImage != null && shadowLayout != null) {
            shadowLayout.setShadowEnabled(false);
            shadowImage.setVisibility(View.GONE);
        }
        if (bottomBarLayout != null && bottomBarLayout.getVisibility() != View.GONE) {
            bottomBarLayout.setVisibility(View.GONE);
        }
        if (expandLayout != null && expandLayout.getVisibility() != View.GONE) {
            expandLayout.setVisibility(View.GONE);
        }
        if (collapseLayout != null && collapseLayout.getVisibility() != View.VISIBLE) {
            collapseLayout.setVisibility(View.VISIBLE);
        }

        if (hasPlayIconDrawable()) {
            playImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True only in the open band between expandedY - collapsedY and expandedY; e.g. with
     * collapsedY 100 and expandedY 600, 550 is inside while 600 is not.
     */
    private boolean isNearCollapsed(float translationY) {
        return translationY > expandedY - collapsedY && translationY < expandedY;
    }

    private void updateTransition(float translationY) {
        // In full screen the header is left untouched.
        if (DetailLayoutSizes.isInFullScreen()) {
            return;
        }
        // scaleOffset is normally set in onLayoutChild; this fallback uses half of 0.385 of the
        // background image height.
        if (scaleOffset == 0) {
            scaleOffset = (float) headerLayout.findViewById(ResIds3.background_image)
                .getHeight() * 0.385F / 2;
        }
        // Progress p runs from 0 at videoThreshold to 1 at expandedY, and the background shrinks
        // to 1 - 0.385p, e.g. p 0.5 gives 0.8075; below the threshold it returns to full size at
        // its resting position.
        if (translationY >= videoThreshold) {
            showExpandedViews();
            float scale = 1.0F - 0.385F * ((translationY - videoThreshold) / (expandedY - videoThreshold));
            setBackgroundScale(scale);
            moveBackground((translationY - videoThreshold) / (expandedY - videoThreshold));
        } else {
            showCollapsedViews();
            setBackgroundScale(1);
            moveBackground(0);
        }
    }

    /**
     * Used for NestedFrameLayout targets: clamps between scrollLimit and expandedY like
     * dispatchScroll, but with no fling halving and no stop at collapsedY; the delta is halved
     * only when scrolling is disabled and the child is at or past collapsedY.
     */
    private void handleNestedScroll(int dy, View child, int[] consumed, int type) {
        if (dy < 0 && child.getTranslationY() <= expandedY) {
            float scrollFactor = (!scrollable && child.getTranslationY() >= collapsedY) ? dy / 2.0F : dy;
            float newY = Math.min(child.getTranslationY() - scrollFactor, expandedY);
            child.setTranslationY(newY);
            consumed[1] = dy;

            if (isNearCollapsed(newY)) {
                pauseVideo();
            }
        } else if (dy > 0 && child.getTranslationY() > scrollLimit) {
            float newY = Math.max(child.getTranslationY() - dy, scrollLimit);
            child.setTranslationY(newY);
            consumed[1] = dy;

            if (isNearCollapsed(newY)) {
                resumeVideo();
            }
        }
    }

    private void animateTo(View target, float startY, float endY) {
        ValueAnimator animator = createTranslateAnimator(target, startY, endY);
        animator.setDuration(250L);
        animator.setInterpolator(new HwCubicBezierInterpolator(0.2F, 0.0F, 0.2F, 1.0F));
        animator.start();
    }

    private void animateToWithDuration(View target, float startY, float endY, int duration) {
        ValueAnimator animator = createTranslateAnimator(target, startY, endY);
        animator.setDuration(duration);
        animator.setInterpolator(new HwCubicBezierInterpolator(0.2F, 0.0F, 0.2F, 1.0F));
        animator.start();
    }

    /**
     * Stops the shared player only when video is disabled for this behavior, the opposite
     * condition to pauseVideo.
     */
    private void stopVideoPlayer() {
        if (!videoEnabled) {
            VideoPlayerManager.getInstance().stopPlay();
        }
    }

    private void setBackgroundScale(float scale) {
        if (backgroundImage != null) {
            backgroundImage.setScaleX(scale);
            backgroundImage.setScaleY(scale);
        }
    }

    /**
     * A fling reaching scrollLimit with a positive dy, or collapsedY with a negative dy, marks the
     * scroll view as flinging to top; at scrollLimit its non-touch nested scroll (type 1) is also
     * stopped, and any other event clears the flag.
     */
    private void updateFlingState(float translationY, int type, float dy, CustomNestedScrollView customScrollView) {
        if (isFlingDownAtTop(translationY, type, dy)) {
            customScrollView.setFlingToTop(true);
            customScrollView.stopNestedScroll(1);
        } else if (isFlingUpAtCollapse(translationY, type, dy)) {
            customScrollView.setFlingToTop(true);
        } else {
            customScrollView.setFlingToTop(false);
        }
    }

    /**
     * Checked only for flings, comparing the scroll view's recorded direction with the sign of dy.
     */
    private boolean isScrollDirectionChanged(int type, CustomNestedScrollView customScrollView, float dy) {
        return type == ViewCompat.TYPE_NON_TOUCH && customScrollView.getScrollDirection() != getDirection(dy);
    }

    private boolean isFlingUpAtCollapse(float translationY, int type, float dy) {
        return DetailLayoutSizes.isFloatEqual(translationY, collapsedY) &&
                       type == ViewCompat.TYPE_NON_TOUCH && dy < 0;
    }

    private boolean isFlingDownAtTop(float translationY, int type, float dy) {
        return DetailLayoutSizes.isFloatEqual(translationY, scrollLimit) &&
                       type == ViewCompat.TYPE_NON_TOUCH && dy > 0;
    }

    /**
     * Fling deltas are halved before being applied, while the full raw dy is still reported as
     * consumed; negative dy moves down until expandedY and positive dy moves up until scrollLimit.
     */
    private void dispatchScroll(int dy, View child, int[] consumed, int type) {
        float scrollFactor = type == ViewCompat.TYPE_NON_TOUCH ? dy / 2.0F : dy;

        if (dy < 0 && child.getTranslationY() < expandedY) {
            scrollUp(dy, scrollFactor, child, consumed, type);
        } else if (dy > 0 && child.getTranslationY() > scrollLimit) {
            scrollDown(dy, scrollFactor, child, consumed, type);
        } else if (dy > 0 && DetailLayoutSizes.isFloatEqual(child.getTranslationY(), scrollLimit)
                && type == ViewCompat.TYPE_NON_TOUCH && scrollChecker.isSelectable()) {
            // At scrollLimit, an upward fling is fully consumed while the scroll checker is
            // selectable, so the content does not fling on its own.
            consumed[1] = dy;
        }
    }

    /**
     * Requires setScrollListener to have been called, since the listener is used directly.
     */
    private void setStateAndNotify(int newState) {
        state = newState;
        scrollListener.onStatusChanged(newState);
    }

    private void notifyVideoScroll() {
        if (videoController != null) {
            videoController.onPlayStop();
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
        float translationY = child.getTranslationY();

        // A snap already running decides the final position, so another stop is ignored.
        if (animating) {
            return;
        }

        // Between collapseThreshold and expandedY, an expanded state uses midThreshold to pick a
        // side and any other state always expands; a stop exactly on collapseThreshold matches
        // neither range and is not snapped.
        if (translationY > collapseThreshold && translationY < expandedY) {
            animating = true;
            if (state == -1) {
                if (translationY > midThreshold) {
                    setStateAndNotify(-1);
                    animateTo(child, translationY, expandedY);
                } else if (translationY <= midThreshold) {
                    setStateAndNotify(1);
                    animateTo(child, translationY, collapsedY);
                }
            } else {
                setStateAndNotify(-1);
                animateTo(child, translationY, expandedY);
            }
        } else if (translationY < collapseThreshold && translationY > collapsedY) {
            animating = true;
            animateTo(child, translationY, collapsedY);
            setStateAndNotify(1);
        } else {
            if (translationY <= collapsedY) {
                notifyVideoScroll();
            } else if (translationY >= expandedY) {
                stopVideoPlayer();
            }
        }

        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    public void setScrollListener(StatusListener2 scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * true collapses over 250 ms and false expands over 350 ms; setState here does not notify the
     * status listener.
     */
    public void expandOrCollapse(View target, boolean f) {
        if (target == null) {
            return;
        }
        if (f) {
            setState(1);
            animateTo(target, target.getTranslationY(), collapsedY);
        } else {
            setState(-1);
            animateToWithDuration(target, target.getTranslationY(), expandedY, 350);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // While a snap runs, down and move events are intercepted so the content cannot be
                // dragged mid-animation.
                if (animating) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // On finger up the listener gets 1 below collapseThreshold and -1 otherwise,
                // without changing the state field.
                if (child.getTranslationY() < collapseThreshold) {
                    scrollListener.onStatusChanged(1);
                } else {
                    scrollListener.onStatusChanged(-1);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        if (child == null) {
            return super.onLayoutChild(parent, child, layoutDirection);
        }
        // Setup runs once, so setScrollable, setState and setHeaderLayout must be called before
        // the first layout to take effect.
        if (!initialized) {
            initialized = true;
            // Pulling expandedY below collapseThreshold empties the expanding snap range in
            // onStopNestedScroll.
            if (!scrollable) {
                expandedY = collapseThreshold - 1;
            }
            // 首次进入为折叠状态
            child.setTranslationY(collapsedY);
            if (child instanceof CustomNestedScrollView) {
                final CustomNestedScrollView customScrollView = (CustomNestedScrollView) child;
                // 避免此处获取的高度为0的情况
                headerHeight = headerLayout.getMeasuredHeight();
                if (headerHeight != 0) {
                    scrollLimit = screenHeight - headerHeight - bottomMargin;
                    customScrollView.setCanNotScrollHeight(scrollLimit);
                    customScrollView.setHeadInitHeight(collapsedY);
                } else {
                    // The limit is computed on the header's first layout change instead; the
                    // listener removes itself, so this runs once.
                    headerLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right,
                            int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            headerLayout.removeOnLayoutChangeListener(this);
                            headerHeight = v.getMeasuredHeight();
                            scrollLimit = screenHeight - headerHeight - bottomMargin;
                            customScrollView.setCanNotScrollHeight(scrollLimit);
                            customScrollView.setHeadInitHeight(collapsedY);

                        }
                    });
                }
            }
            if (headerLayout != null) {
                tabView = headerLayout.findViewById(ResIds3.tab_view);
                expandLayout = headerLayout.findViewById(ResIds3.expand_layout);
                collapseLayout = headerLayout.findViewById(ResIds3.collapse_layout);
                backgroundImage = headerLayout.findViewById(ResIds3.background_image);
                shadowImage = headerLayout.findViewById(ResIds3.shadow_image);
                playImage = headerLayout.findViewById(ResIds3.play_image);
                subtitleView = headerLayout.findViewById(ResIds3.subtitle_text);
                rightLayout = headerLayout.findViewById(ResIds3.right_layout);
                bottomBarLayout = headerLayout.findViewById(ResIds3.bottom_bar_layout);
                followButton = headerLayout.findViewById(ResIds3.follow_button);
                // scaleOffset is fixed from 80 dp here, so the fallback in updateTransition runs
                // only when headerLayout was null at layout time.
                scaleOffset = (float) UiHelper.dpToPx(ApplicationWrapper.getInstance()
                    .getContext(), 80) * 0.385F / 2;
                titleView = headerLayout.findViewById(ResIds3.title_text);
                shadowLayout = headerLayout.findViewById(ResIds3.shadow_layout);
            }
            // A state of -1 set before the first layout starts the page expanded instead of
            // collapsed.
            if (state == -1) {
                pauseVideo();
                child.setTranslationY(expandedY);
                updateTransition(expandedY);
            }
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout,
        @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        // The fling is consumed, by returning true, when the child sits at collapsedY, or at or
        // below scrollLimit while the scroll checker is selectable; otherwise the default handling
        // applies.
        if (!DetailLayoutSizes.isFloatEqual(child.getTranslationY(), collapsedY)
            && !(child.getTranslationY() <= scrollLimit && scrollChecker.isSelectable())) {
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
        }
        return true;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    private boolean hasPlayIconDrawable() {
        return playImage != null && playImage.getDrawable() != null
            && playImage.getDrawable().getCurrent() != null
            && playImage.getDrawable().getCurrent().getConstantState() != null;
    }

    public void setHeaderLayout(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    public void setContentLayout(LinearLayout contentLayout) {
        this.contentLayout = contentLayout;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout,
        @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed,
        int type) {
        float translationY = child.getTranslationY();
        if (animating) {
            consumed[1] = dy;
            return;
        }
        // With the checker not selectable and the child at scrollLimit, the delta is left to the
        // content, except that one pending fling reaching this point is marked as a fling to top.
        if (!scrollChecker.isSelectable() && DetailLayoutSizes.isFloatEqual(translationY, scrollLimit)) {
            if (flingToTopPending && isFlingDownAtTop(translationY, type, dy)) {
                CustomNestedScrollView customScrollView = (CustomNestedScrollView) child;
                customScrollView.setFlingToTop(true);
                flingToTopPending = false;
            }
            return;
        } else if (!scrollChecker.isSelectable()) {
            flingToTopPending = true;
        }
        // The child is cast without a type check, so this behavior must be attached to a
        // CustomNestedScrollView.
        CustomNestedScrollView customScrollView = (CustomNestedScrollView) child;
        updateFlingState(translationY, type, dy, customScrollView);
        // 头部高度变化时重新计算不可滚动高度
        if (headerLayout.getMeasuredHeight() != headerHeight) {
            headerHeight = headerLayout.getMeasuredHeight();
            scrollLimit = screenHeight - headerLayout.getMeasuredHeight() - bottomMargin;
            if (child instanceof CustomNestedScrollView) {
                customScrollView.setCanNotScrollHeight(scrollLimit);
            }
        }

        if (target instanceof CustomNestedScrollView) {
            // Pulling down while the bottom is disabled and the checker is not selectable leaves
            // the delta to the content and skips the header update.
            if (!customScrollView.isBottomEnabled() && dy < 0 && !scrollChecker.isSelectable()) {
                return;
            }
            dispatchScroll(dy, child, consumed, type);
            ((CustomNestedScrollView) target).resetPullUpList();
        }

        // A fling whose delta opposes the scroll view's recorded direction is not handled further
        // for this event.
        if (isScrollDirectionChanged(type, customScrollView, dy)) {
            return;
        }
        // For a NestedFrameLayout target, the child's own non-touch nested scroll is stopped
        // before the delta is applied.
        if (target instanceof NestedFrameLayout) {
            customScrollView.stopNestedScroll(1);
            handleNestedScroll(dy, child, consumed, type);
            ((NestedFrameLayout) target).resetPullUpList();
        }
        // Uses the translation after this event moved the view.
        updateTransition(child.getTranslationY());
        return;
    }

    public void setState(int state) {
        this.state = state;
    }


    /**
     * Used directly during pre-scroll and pre-fling, so it must be set before scrolling starts.
     */
    public void setScrollChecker(Selectable scrollChecker) {
        this.scrollChecker = scrollChecker;
    }

    public void setVideoController(VideoEventListener videoController) {
        this.videoController = videoController;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }
}
