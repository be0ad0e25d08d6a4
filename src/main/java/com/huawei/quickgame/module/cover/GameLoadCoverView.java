/*
 * Shows a game's loading cover with a progress bar near the bottom, laid out by the screen column
 * count that ScreenUtils returns. setDrawable stores the drawable as pendingDrawable. If the view
 * has no size yet, or the image's orientation disagrees with the view's, it hides the cover and
 * records a WaitReason; a posted retry or a layout-change listener later calls setDrawable again.
 * With 4 columns the cover fills the view. With 8 or 12 it is fitted in the centre over a
 * Glide-blurred copy, and the bar is placed once that load ends. Progress comes from
 * LoadingProgressManager while attached, and detaching resets that manager.
 */
package com.huawei.quickgame.module.cover;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.fastapp.utils.FastLogUtils;
import com.bumptech.glide.load.DataSource;
import com.tortetia.litegames.R;
import com.bumptech.glide.request.RequestListener;
import com.tortetia.litegames.ScreenUtils;
import com.bumptech.glide.request.target.Target;

public class GameLoadCoverView extends FrameLayout {
    private static final String TAG = "GameLoadCoverView";

    private static final int FAKE_PROCESS_DURATION = 5000;
    private static final int COLUMN_COUNTS_4 = 4;
    private static final int COLUMN_COUNTS_8 = 8;
    private static final int COLUMN_COUNTS_12 = 12;
    /**
     * Why the cover is hidden and setDrawable returned early. WAIT_LAYOUT is retried once by a
     * posted call; WAIT_ROTATION is retried on every layout change until the orientations agree.
     */
    enum WaitReason {
        NONE,           // 不等待
        WAIT_LAYOUT,    // 等待宽高（尺寸为0）
        WAIT_ROTATION   // 等待方向调整（需要添加布局监听）
    }
    private View mProgressContainer;
    private AppCompatImageView mCoverImageView;
    private AppCompatImageView mBackgroundImageView;
    private View mBackgroundImageViewMask;

    private View mProgressIndicator;
    /**
     * Latest value received from LoadingProgressManager; updateProgressUI treats it as a percent
     * of mMaxProgressBarWidth.
     */
    private int mCurrentProgress = 0;
    /**
     * Full-progress width in pixels, set by setupProgressLayout. While it is 0, updateProgressUI
     * draws nothing, so progress arriving before the cover is laid out is only stored.
     */
    private int mMaxProgressBarWidth = 0;
    private WaitReason waitReason = WaitReason.NONE;
    /**
     * Last drawable passed to setDrawable, kept so the retry paths and setupProgressLayout can
     * reuse it and its intrinsic size.
     */
    private Drawable pendingDrawable;

    public GameLoadCoverView(Context context) {
        this(context, false);
    }

    /**
     * Unless isMagicBoxShow is true, starts simulated progress toward 95 over
     * FAKE_PROCESS_DURATION ms, so the bar advances on its own.
     */
    public GameLoadCoverView(Context context, boolean isMagicBoxShow) {
        this(context, (AttributeSet) null);
        if (!isMagicBoxShow) {
            // 启动虚拟进度
            LoadingProgressManager.getInstance().startFakeProgress(100-5,
                    FAKE_PROCESS_DURATION);
        }
    }

    public GameLoadCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameLoadCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates game_load_cover into this view and caches the child views; every later method
     * assumes these lookups found their views.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.game_load_cover, this);

        mBackgroundImageView = view.findViewById(R.id.cover_container);
        mBackgroundImageViewMask = view.findViewById(R.id.cover_mask);
        mCoverImageView = view.findViewById(R.id.full_screen_cover);

        mProgressContainer = findViewById(R.id.scan_line_container);
        mProgressIndicator = findViewById(R.id.scanning_line);

    }

    /**
     * Returns true when a clearly wide image (ratio over 1.3) sits in a portrait or square view,
     * or a clearly tall one (ratio under 1/1.3, about 0.77) sits in a landscape view. Example: a
     * 1920x1080 cover (1.78) in a 1080x2340 view (0.46) returns true. Images without an intrinsic
     * size never wait. The caller has already ensured viewHeight is non-zero.
     */
    private boolean needWaitForRotation(Drawable drawable, int viewWidth, int viewHeight) {
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();

        if (imageWidth <= 0 || imageHeight <= 0) {
            return false;
        }

        float imageRatio = (float) imageWidth / imageHeight;
        float viewRatio = (float) viewWidth / viewHeight;

        // 如果当前宽高比 <= 1，说明是竖屏模式，需要等待横屏
        if (imageRatio > 1.3f && viewRatio <= 1.0f) {
            return true;
        }
        if (imageRatio < 1 / 1.3f && viewRatio > 1.0f) {
            return true;
        }
        return false;
    }

    /**
     * Target of the post in setDrawable. It re-runs setDrawable only if the view is still waiting
     * for layout and now has a size; otherwise it returns without posting again.
     */
    private void retryIfPossible() {
        if (pendingDrawable == null) {
            return;
        }
        if (waitReason == WaitReason.WAIT_LAYOUT && getWidth() > 0 && getHeight() > 0) {
            setDrawable(pendingDrawable);
        }
    }

    /**
     * Sizes and places the progress bar from the view size and pendingDrawable's intrinsic size,
     * then redraws the current progress. In portrait with 8 or 12 columns, the width follows the
     * cover's scaled width: a 900x1600 image in a 1600x2000 view gives 1125 px, capped at the view
     * width, minus 16 dp on each side. In landscape it spans 6 ScreenUtils columns for 12 and 4
     * otherwise.
     */
    private void setupProgressLayout(int colCounts, boolean isVertical, int viewW, int viewH) {
        int paddingPx = (int) (16 * getResources().getDisplayMetrics().density);
        int bottomPaddingPx = (int) (32 * getResources().getDisplayMetrics().density);
        mProgressContainer.setVisibility(View.VISIBLE);
        LayoutParams progressParams = (LayoutParams) mProgressContainer.getLayoutParams();
        progressParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // 计算进度条最大宽度
        if (isVertical) {
            mMaxProgressBarWidth = colCounts == COLUMN_COUNTS_4
                    ? viewW
                    : (int) (
                            (float) pendingDrawable.getIntrinsicWidth()
                                    / (float) pendingDrawable.getIntrinsicHeight() * viewH);
            mMaxProgressBarWidth = Math.min(mMaxProgressBarWidth, viewW);
            // 减去左右边距
            mMaxProgressBarWidth -= paddingPx * 2;
        } else {
            int horCols = colCounts == COLUMN_COUNTS_12 ? 6 : 4;
            mMaxProgressBarWidth = (int) ScreenUtils.getColumnWidth(
                3, getContext(), horCols);
        }

        progressParams.width = mMaxProgressBarWidth;
        // With 4 columns the cover fills the view, so the bar sits 32 dp above the bottom.
        // Otherwise it is raised by the empty band below the fitted cover: a 1600x900 image in a
        // 2000x1200 landscape view scales by 1.25 to 1125 px tall, leaving (1200-1125)/2 = 37 px,
        // so the margin is 37 px plus 32 dp.
        if (colCounts == COLUMN_COUNTS_4) {
            progressParams.bottomMargin = bottomPaddingPx;
        } else {
            float scale = (float) (
                    isVertical ? viewH : viewW) / (
                            isVertical ? pendingDrawable.getIntrinsicHeight()
                                    : pendingDrawable.getIntrinsicWidth());
            int scaledHeight = (int) (pendingDrawable.getIntrinsicHeight() * scale);
            int paddingBottom = Math.max(0, (viewH - scaledHeight) / 2);
            progressParams.bottomMargin = paddingBottom + bottomPaddingPx;
        }
        mProgressContainer.setLayoutParams(progressParams);

        updateProgressUI();
    }

    /**
     * Sets the indicator's width to the current percent of mMaxProgressBarWidth, e.g. 40 of 600 px
     * gives 240 px. The change is posted to the indicator so it runs on the UI thread.
     */
    private void updateProgressUI() {
        if (mMaxProgressBarWidth <= 0 || mProgressIndicator == null) {
            return;
        }
        mProgressIndicator.post(() -> {
            ViewGroup.LayoutParams params = mProgressIndicator.getLayoutParams();
            params.width = (int) (mMaxProgressBarWidth * (mCurrentProgress / 100.0f));
            mProgressIndicator.setLayoutParams(params);
        });
    }

    /**
     * Starts receiving progress while attached. The layout listener re-runs setDrawable on each
     * layout change while waiting for rotation, which is how a rotated window finally shows the
     * cover.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LoadingProgressManager.getInstance().addProgressChangeListener(mUiProgressListener);
        addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    if (waitReason == WaitReason.WAIT_ROTATION) {
                        setDrawable(pendingDrawable);
                    }
                }
        );
    }

    /**
     * Stops progress updates and resets the shared manager to 0, so a later cover starts from an
     * empty bar.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LoadingProgressManager.getInstance().removeProgressChangeListener(mUiProgressListener);
        LoadingProgressManager.getInstance().reset();
    }

    /**
     * set cover drawable.
     *
     * @param drawable cover drawable
     */
    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        try {
            pendingDrawable = drawable;
            // A column count of 4, 8 or 12 picks the layout below; any other value only sets the
            // image and clears the wait state.
            int windowContent = ScreenUtils.getColumnCount(
                3, getContext());
            mCoverImageView.setImageDrawable(drawable);
            int originalWidth = drawable.getIntrinsicWidth();
            int originalHeight = drawable.getIntrinsicHeight();
            // Treats images without an intrinsic size as square, which keeps the aspect-ratio math
            // below from dividing by zero.
            if (originalWidth <= 0 || originalHeight <= 0) {
                originalHeight = 1;
                originalWidth = 1;
            }
            int viewW = getWidth();
            int viewH = getHeight();
            // Not measured yet: hide the cover and retry once on a later pass of the message loop
            // via retryIfPossible.
            if (viewW == 0 || viewH == 0) {
                waitReason = WaitReason.WAIT_LAYOUT;
                post(this::retryIfPossible);
                mCoverImageView.setVisibility(View.INVISIBLE);
                return;
            }

            // 判断是否需要等待横竖屏调整
            if (needWaitForRotation(drawable, viewW, viewH)) {
                if (waitReason != WaitReason.WAIT_ROTATION) {
                    waitReason = WaitReason.WAIT_ROTATION;
                }
                mCoverImageView.setVisibility(View.INVISIBLE);
                return;
            }

            // 准备就绪，清除等待状态
            waitReason = WaitReason.NONE;
            boolean isVertical = viewH >= viewW;
            if (windowContent == COLUMN_COUNTS_4) {
                // 竖屏，全屏显示
                LayoutParams layoutParams = (LayoutParams) mCoverImageView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER;
                mCoverImageView.setLayoutParams(layoutParams);
                mCoverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mCoverImageView.setVisibility(View.VISIBLE);

                // Full-screen mode does not use the blurred background, so its image is cleared
                // and the view is removed from layout.
                mBackgroundImageView.setImageDrawable(null);
                mBackgroundImageView.setVisibility(View.GONE);

                setupProgressLayout(windowContent, isVertical, viewW, viewH);
            } else if (windowContent == COLUMN_COUNTS_8 || windowContent == COLUMN_COUNTS_12) {
                // 中心图片布局
                mCoverImageView.setVisibility(View.INVISIBLE);
                LayoutParams layoutParams = (LayoutParams) mCoverImageView.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                // 计算封面的宽高
                if (isVertical) {
                    // 竖屏，封面高度铺满
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Portrait uses full height and takes the width from the image ratio, e.g.
                    // 1080x1920 in a 2000 px tall view gives 1125 px. Landscape mirrors this with
                    // full width and a derived height.
                    layoutParams.width = (int) (
                            ((float) originalWidth / (float) originalHeight) * viewH);
                } else {
                    // 横屏，封面宽度铺满
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = (int) (
                            ((float) originalHeight / (float) originalWidth) * viewW);
                }
                mCoverImageView.setLayoutParams(layoutParams);
                mCoverImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mBackgroundImageView.setVisibility(View.VISIBLE);
                // 设置背景图
                mBackgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // 设置模糊背景
                RequestOptions requestOptions = new RequestOptions().transform(
                        new RSBlurTransformation(mBackgroundImageView.getContext(), 10, 4));
                // A finishing or destroyed Activity ends the method here with a warning, before
                // Glide.with is reached. The cover then stays invisible and the progress bar is
                // not placed.
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        FastLogUtils.wF(TAG, "setDrawable return, activity is Finishing or Destroyed.");
                        return;
                    }
                }
                // Snapshot of the size and layout choice that the Glide callbacks use to place the
                // progress bar once the background load ends.
                int diffWidth = viewW;
                int diffHeight = viewH;
                int originColNum = windowContent;
                boolean isVerticalScreen = isVertical;
                // Loads the same drawable through the blur transformation (radius 10, one quarter
                // size) into the background. Both callbacks reveal the cover and mask and place
                // the progress bar, so a failed blur still shows the cover. Returning false lets
                // Glide finish the request on the target as usual.
                Glide.with(context).load(drawable)
                        .apply(requestOptions).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                Target<Drawable> target, boolean isFirstResource) {
                                mCoverImageView.setVisibility(View.VISIBLE);
                                mBackgroundImageViewMask.setVisibility(View.VISIBLE);
                                setupProgressLayout(originColNum, isVerticalScreen,
                                        diffWidth, diffHeight);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                Target<Drawable> target, DataSource dataSource,
                                boolean isFirstResource) {
                                mCoverImageView.setVisibility(View.VISIBLE);
                                mBackgroundImageViewMask.setVisibility(View.VISIBLE);
                                setupProgressLayout(originColNum, isVerticalScreen,
                                        diffWidth, diffHeight);
                                return false;
                            }
                        }).into(mBackgroundImageView);
            }
        } catch (Exception e) {
            // Any exception is logged with its message, and the views stay as they were at that
            // point.
            FastLogUtils.eF(TAG, "setDrawable Exception: " + e.getMessage());
        }
    }

    /**
     * Stores each new value and redraws the bar; updateProgressUI posts the width change to the
     * view.
     */
    private final LoadingProgressManager.OnProgressChangeListener mUiProgressListener =
        progress -> {
            // 更新UI
            mCurrentProgress = progress;
            updateProgressUI();
        };
}
