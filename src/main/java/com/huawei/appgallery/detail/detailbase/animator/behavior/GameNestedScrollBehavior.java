/*
 * Moves a CustomNestedScrollView by translationY in response to vertical nested pre-scrolls,
 * consuming the scroll while its translation stays between maxScroll (the lower value) and
 * minScroll (the upper value). In video mode the video view moves by the same dy; otherwise the
 * head image does. headLayout, playerController and videoMode must be set before the first layout
 * and scroll: onLayoutChild reads headLayout and videoMode, and onNestedPreScroll dereferences
 * playerController. Scroll activity sets the player manager's scroll state and calls onPlayStop on
 * the presenter, each throttled to once per 500 ms.
 */
package com.huawei.appgallery.detail.detailbase.animator.behavior;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.huawei.appgallery.detail.detailbase.animator.CustomNestedScrollView;
import com.huawei.appgallery.detail.detailbase.animator.DetailLayoutSizes;
import com.huawei.appgallery.detail.detailbase.animator.NestedFrameLayout;
import com.huawei.appgallery.detail.detailbase.video.VideoEventListener;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.tortetia.litegames.ResIds3;
import com.tortetia.litegames.Selectable;

/**
 * gameBehavior
 */
public class GameNestedScrollBehavior extends CoordinatorLayout.Behavior {

    private LinearLayout headLayout;
    private ImageView headImage;
    private WiseVideoView videoView; //  视频视图
    private boolean initialized = false;    // 控制首次执行
    private boolean videoMode; // 加载视频模式状态
    private Selectable playerController; // 播放组件控制
    private VideoEventListener videoPresenter;

    /**
     * Lower bound of the child's translation. It starts as topOffset minus topMargin and is
     * reduced by the head height once that is known.
     */
    private int maxScroll;
    /**
     * Upper bound, which is also the starting translation set in onLayoutChild.
     */
    private int minScroll;
    private int topMargin = DetailLayoutSizes.getTopMargin();  // head的上边距
    /**
     * The last measured head height, so maxScroll is recomputed only when the head size changes.
     */
    private int lastHeadHeight;

    // 记录上一次快速滑动时间 单位 ms,快速滑动控制
    private long lastFlingTime = 0L;
    // 记录上一次滑动时间 单位 ms
    private long lastScrollTime = 0L;

    /**
     * False after a pre-scroll passes the isAtBottom check; onStopNestedScroll stops playback only
     * in that case.
     */
    private boolean scrollIdle = true; // 是否处于闲置

    public GameNestedScrollBehavior() {
        super();

        maxScroll = DetailLayoutSizes.getTopOffset() - topMargin;
        minScroll = DetailLayoutSizes.getCollapsedHeight();
    }

    /**
     * Example: topOffset 250, head height 400 and margin 48 give a maxScroll of -198, which is
     * also passed to the scroll view.
     */
    private void updateScrollLimit(View child) {
        if (headLayout.getMeasuredHeight() != lastHeadHeight) {
            lastHeadHeight = headLayout.getMeasuredHeight();
            maxScroll = DetailLayoutSizes.getTopOffset() - headLayout.getMeasuredHeight() - topMargin;
            ((CustomNestedScrollView) child).setCanNotScrollHeight(maxScroll);
        }
    }

    /**
     * When true, the pre-scroll exits without consuming, so the target scrolls on its own.
     */
    private boolean isAtBottom(float translationY) {
        return !playerController.isSelectable()
                && DetailLayoutSizes.isFloatEqual(translationY, maxScroll);
    }

    /**
     * A negative dy moves the child toward the larger minScroll bound.
     */
    private boolean canFlingUp(View child, float dy, int place) {
        return dy < 0 && child.getTranslationY() < place;
    }

    private boolean canFlingDown(View child, float dy) {
        return dy > 0 && child.getTranslationY() > maxScroll;
    }

    private int getScrollSign(float dy) {
        return dy < 0 ? -1 : 1;
    }

    /**
     * Flags fling-to-top when a non-touch fling reaches either bound while still pushing outward.
     */
    private void updateFlingToTop(View child, float translationY, int type, int dy) {
        if (isNearMaxFling(translationY, type, dy)
                || isNearMinFling(translationY, type, dy)) {
            ((CustomNestedScrollView) child).setFlingToTop(true);
        } else {
            ((CustomNestedScrollView) child).setFlingToTop(false);
        }
    }

    /**
     * Only non-touch scrolls whose sign differs from the child's reported direction count; touch
     * scrolls never do.
     */
    private boolean isDirectionChanged(int type, CustomNestedScrollView child, float dy) {
        if (type == ViewCompat.TYPE_NON_TOUCH
                && child.getScrollDirection() != getScrollSign(dy)) {
            // 快速滑动状态, 滑动方向改变
            return true;
        }
        return false;
    }

    private boolean isNearMinFling(float translationY, int type, float dy) {
        return DetailLayoutSizes.isFloatEqual(translationY, minScroll)
                && type == ViewCompat.TYPE_NON_TOUCH && dy < 0;
    }

    private boolean isNearMaxFling(float translationY, int type, float dy) {
        return DetailLayoutSizes.isFloatEqual(translationY, maxScroll)
                && type == ViewCompat.TYPE_NON_TOUCH && dy > 0;
    }

    /**
     * Throttled to once per 500 ms by lastFlingTime; the scroll state is set on each pass, but
     * onPlayStop only runs for flings.
     */
    private void onScrollStateChanged(int type) {
        final long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastFlingTime > 500) {
            lastFlingTime = currentTime;
            VideoPlayerManager.getInstance().setScrollState(1);
            // 快速滑动状态
            if (type == ViewCompat.TYPE_NON_TOUCH) {
                resumeVideo();
            }
        }
    }

    /**
     * Moves only the view that matches the mode; if that view was not found, nothing moves.
     */
    private void setVideoTranslation(float translation) {
        if (videoMode) {
            if (null != videoView) {
                videoView.setTranslationY(translation);
            }
        } else if (null != headImage) {
            headImage.setTranslationY(translation);
        }
    }

    private void resumeVideo() {
        if (null != videoPresenter) {
            videoPresenter.onPlayStop();
        }
    }

    /*
     * 500ms内最多调用一次
     */
    private void resumeVideoThrottled() {
        // Uses its own timestamp, separate from onScrollStateChanged, so the two throttles do not
        // block each other.
        final long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastScrollTime > 500) {
            lastScrollTime = currentTime;
            resumeVideo();
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target,
                                       int nestedScrollAxes, int type) {
        // Accepts any scroll that includes the vertical axis; horizontal-only scrolls are ignored.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, View child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        if (!scrollIdle) {
            resumeVideoThrottled();
        }
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    public void setHeadLayout(LinearLayout headLayout) {
        this.headLayout = headLayout;
    }

    public void setPlayerController(Selectable playerController) {
        this.playerController = playerController;
    }

    public void setVideoPresenter(VideoEventListener videoPresenter) {
        this.videoPresenter = videoPresenter;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // 只处理首次布局
        if (null != child && !initialized) {
            // Later layouts skip this block, so the initial translation and bounds are set only
            // once.
            initialized = true;
            if (videoMode) {
                // The start position is also stored as minScroll, so the child begins at its upper
                // limit: content height in video mode, collapsed height otherwise.
                child.setTranslationY(DetailLayoutSizes.getContentHeight());
                minScroll = DetailLayoutSizes.getContentHeight();
            } else {
                child.setTranslationY(DetailLayoutSizes.getCollapsedHeight());
                minScroll = DetailLayoutSizes.getCollapsedHeight();
            }
            if (child instanceof CustomNestedScrollView) {
                lastHeadHeight = headLayout.getMeasuredHeight();
                CustomNestedScrollView scrollView = (CustomNestedScrollView) child;
                // A height of 0 means the head is not measured yet, so the setup is deferred to a
                // one-shot listener that removes itself when it fires.
                if (lastHeadHeight != 0) {
                    //获取headlayout高度
                    maxScroll = DetailLayoutSizes.getTopOffset() - lastHeadHeight - topMargin;
                    scrollView.setCanNotScrollHeight(maxScroll);
                    // 初始化回弹到父容器顶部时的约定位置
                    scrollView.setHeadInitHeight(DetailLayoutSizes.getCollapsedHeight());
                } else {
                    headLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom
                                , int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            headLayout.removeOnLayoutChangeListener(this);
                            lastHeadHeight = v.getMeasuredHeight();
                            maxScroll = DetailLayoutSizes.getTopOffset() - lastHeadHeight - topMargin;
                            scrollView.setCanNotScrollHeight(maxScroll);
                            // 初始化回弹到父容器顶部时的约定位置
                            scrollView.setHeadInitHeight(DetailLayoutSizes.getCollapsedHeight());
                        }
                    });
                }
            }
            // The views are looked up from the parent only once per mode.
            if (!videoMode && null == headImage) {
                headImage = parent.findViewById(ResIds3.head_image);
            }

            if (videoMode && null == videoView) {
                videoView = parent.findViewById(ResIds3.video_view);
            }
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                  @NonNull View child, @NonNull View target, int dx, int dy,
                                  @NonNull int[] consumed, int type) {
        float translationY = child.getTranslationY();
        // Leaves consumed untouched, so the target handles this scroll itself.
        if (isAtBottom(translationY)) {
            scrollIdle = true;
            return;
        } else {
            scrollIdle = false;
        }

        // The type 1 passed to stopNestedScroll is ViewCompat.TYPE_NON_TOUCH, which ends the
        // child's fling before the pull-up list is reset.
        if (target instanceof NestedFrameLayout) {
            ((CustomNestedScrollView) child).stopNestedScroll(1);
            ((NestedFrameLayout) target).resetPullUpList();
            onScrollStateChanged(type);
        }

        if (target instanceof CustomNestedScrollView) {
            // A fling that reverses direction returns here without moving anything or consuming
            // the scroll.
            if (isDirectionChanged(type, (CustomNestedScrollView) child, dy)) {
                return;
            }
            ((CustomNestedScrollView) target).resetPullUpList();
            onScrollStateChanged(type);
        }

        updateScrollLimit(child);
        updateFlingToTop(child, translationY, type, dy);
        // Example: a translation of 600 with dy 50 gives 550.
        float deltaY = translationY - dy; // child移动距离
        // This default is used when no head view or video view is present.
        float headTransY = DetailLayoutSizes.getCollapsedHeight();
        //处理滑动视频
        if (videoMode) {
            if (null != videoView) {
                float currentVideoY = videoView.getTranslationY(); //获取子控件当前的y坐标
                headTransY = currentVideoY - dy;
            }
        } else if (null != headImage) {
            float headY = headImage.getTranslationY();
            headTransY = headY - dy;
        }
        // 拖拽父容器进入滑动
        if (canFlingDown(child, dy)) {
            // Example: with maxScroll -198, a translation of -180 and dy 30, deltaY -210 is
            // clamped to -198 and the head moves to maxScroll minus minScroll.
            if (deltaY <= maxScroll) {
                deltaY = maxScroll;
                headTransY = maxScroll - minScroll;
            }
            child.setTranslationY(deltaY);
            setVideoTranslation(headTransY);
            // The whole dy is consumed even when the move was clamped, so the target does not
            // scroll this step.
            consumed[1] = dy;
        } else if (canFlingUp(child, dy, minScroll)) {
            // Clamped at minScroll, the head returns to translation 0.
            if (deltaY > minScroll) {
                deltaY = minScroll;
                headTransY = 0;
            }
            child.setTranslationY(deltaY);
            setVideoTranslation(headTransY);
            consumed[1] = dy;
        }
    }
}
