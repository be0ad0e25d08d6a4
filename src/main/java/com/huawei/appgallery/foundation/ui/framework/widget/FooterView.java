/*
 * Footer shown at the end of a pull-up list. It switches between a loading row, an error message
 * and a hidden no-more-data state. One inflated layout holds both the native and the Lottie rows,
 * and each call picks its views by the current loadingType. currentState is written by setState,
 * showError (1), setNoMoreState (3) and showContent, which clears only 3. Height changes go
 * through setFooterHeight, which edits the content view's params and then posts a delayed layout
 * request. An optional VisibilityListener hears onHide from setNoMoreState and onShow from
 * showContent.
 */
package com.huawei.appgallery.foundation.ui.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.appmarket.hiappbase.Dimens;
import com.huawei.appmarket.hiappbase.Layouts;
import com.huawei.appmarket.hiappbase.Strings;
import com.huawei.appmarket.hiappbase.ViewIds;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.VisibilityListener;

import java.lang.ref.WeakReference;

/**
 * List footer showing loading, error or no-more states. Native and Lottie variants are selected by
 * loadingType. currentState 1 means an error is shown, 3 means no more data.
 */
public class FooterView extends LinearLayout {
    /**
     * True from showError until the next setState call that changes the state.
     */
    public boolean errorShown = false;
    private View contentView = null;
    private View nativeLoadingView = null;
    private View customLoadingView = null;
    private TextView nativeTextView = null;
    private TextView customTextView = null;
    private View nativeProgressView = null;
    private LottieAnimationView customProgressView = null;
    private View spacerView = null;
    private HwTextView emptyTextView;

    /**
     * Height restored by setNoMoreState; footerViewHeight is the one restored when a hidden
     * loading row comes back in showContent.
     */
    private int defaultFooterHeight;
    private int footerViewHeight;
    private int blankHeight;

    private VisibilityListener footListener;
    private int currentState = 0;
    private PullUpListView.LoadingType loadingType = PullUpListView.LoadingType.NATIVE;

    public FooterView(Context context) {
        super(context);
        this.initViews(context);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    /**
     * The layout is inflated without a parent, and the params built here set its initial height to
     * defaultFooterHeight. Views for both loading types are looked up once, so switching the type
     * later needs no new inflation.
     */
    private void initViews(Context context) {
        defaultFooterHeight = context.getResources().getDimensionPixelSize(Dimens.footerDefaultHeight);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultFooterHeight);
        params.gravity = Gravity.CENTER_VERTICAL;
        this.contentView = LayoutInflater.from(context).inflate(Layouts.footerView, null);
        this.nativeLoadingView = this.contentView.findViewById(ViewIds.nativeLoadingLayout);
        this.nativeTextView = (TextView) this.contentView.findViewById(ViewIds.nativeLoadingText);
        this.spacerView = this.contentView.findViewById(ViewIds.footerSpacer);
        this.nativeProgressView = this.contentView.findViewById(ViewIds.nativeLoadingProgress);
        this.emptyTextView = (HwTextView) this.contentView.findViewById(ViewIds.footerEmptyText);
        // Starts from the native height whatever the type. setLoadingType corrects it only when
        // the type actually changes.
        this.footerViewHeight = context.getResources().getDimensionPixelSize(Dimens.footerNativeHeight);
        this.blankHeight = context.getResources().getDimensionPixelSize(Dimens.footerBlankHeight);
        this.customLoadingView = this.contentView.findViewById(ViewIds.lottieLoadingLayout);
        this.customTextView = (TextView) this.contentView.findViewById(ViewIds.lottieLoadingText);
        this.customProgressView = (LottieAnimationView) this.contentView.findViewById(ViewIds.lottieLoadingView);
        this.addView(this.contentView, params);
    }

    /**
     * Ignores null views and skips calls that would not change visibility.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }

    }

    private void updateFooterViewHeight(Context context) {
        PullUpListView.LoadingType lt = this.getLoadingType();
        this.footerViewHeight = context.getResources().getDimensionPixelSize(lt == PullUpListView.LoadingType.NATIVE ? Dimens.footerNativeHeight : Dimens.footerLottieHeight);
    }

    /**
     * Returns early when the state is unchanged. Any other value, including 3, restores the
     * loading text, disables clicks on it and shows the progress view. For example, after
     * showError sets 1, resetState sets 0 and brings the spinner back. A click listener attached
     * by showError stays on the text but no longer fires while it is not clickable.
     */
    public void setState(int state) {
        if (this.currentState == state) {
            return;
        }
        View loadingView;
        if (this.getLoadingType() == PullUpListView.LoadingType.NATIVE) {
            this.nativeTextView.setText(this.getResources().getString(Strings.footerLoading));
            this.nativeTextView.setClickable(false);
            loadingView = this.nativeProgressView;
        } else {
            this.customTextView.setText(this.getResources().getString(Strings.footerLoading));
            this.customTextView.setClickable(false);
            // The Lottie animation is reloaded from the asset name on every state change and then
            // started.
            this.customProgressView.setAnimation("loading.json");
            this.customProgressView.playAnimation();
            loadingView = this.customProgressView;
        }
        // 0 is View.VISIBLE. Only the progress view is shown; the loading row's own visibility is
        // left as showContent or setNoMoreState set it.
        setViewVisibility(loadingView, 0);
        this.errorShown = false;
        this.currentState = state;
    }

    /**
     * 8 is View.GONE: the spacer and the current type's loading row are hidden, and the footer
     * shrinks to the default height.
     */
    public void setNoMoreState() {
        this.setViewVisibility(this.spacerView, 8);
        this.setViewVisibility(this.getLoadingType() == PullUpListView.LoadingType.NATIVE ? this.nativeLoadingView : this.customLoadingView, 8);
        this.setFooterHeight(this.defaultFooterHeight);
        this.currentState = 3;
        if (this.footListener != null) {
            this.footListener.onHide();
        }

    }

    /**
     * The text stays visible with the error message and becomes clickable, while the progress view
     * is hidden, with the Lottie animation cancelled first. A null listener leaves any earlier
     * listener in place.
     */
    public void showError(String errorStr, View.OnClickListener refreshListener) {
        if (this.contentView != null) {
            this.errorShown = true;
            View errStateView;
            if (this.getLoadingType() == PullUpListView.LoadingType.NATIVE) {
                this.nativeTextView.setText(errorStr);
                this.nativeTextView.setClickable(true);
                errStateView = this.nativeProgressView;
            } else {
                this.customTextView.setText(errorStr);
                this.customTextView.setClickable(true);
                this.customProgressView.cancelAnimation();
                errStateView = this.customProgressView;
            }
            setViewVisibility(errStateView, 8);
            this.currentState = 1;
            if (refreshListener != null) {
                if (this.getLoadingType() == PullUpListView.LoadingType.NATIVE) {
                    errStateView = this.nativeTextView;
                } else {
                    errStateView = this.customTextView;
                }

                errStateView.setOnClickListener(refreshListener);
            }
        }

    }

    public void resetState() {
        this.setState(0);
    }

    /**
     * A GONE row is made visible and the footer gets footerViewHeight back. An INVISIBLE row is
     * only made visible, because it still holds its space. An already visible row is left alone.
     * onShow fires in every case.
     */
    public void showContent() {
        this.setViewVisibility(this.spacerView, 8);
        View showView;
        if (this.getLoadingType() == PullUpListView.LoadingType.NATIVE) {
            if (this.nativeLoadingView != null) {
                if (this.nativeLoadingView.getVisibility() != View.INVISIBLE) {
                    if (this.nativeLoadingView.getVisibility() == View.GONE) {
                        showView = this.nativeLoadingView;
                        this.setViewVisibility(showView, 0);
                        this.setFooterHeight(this.footerViewHeight);
                    }
                } else {
                    showView = this.nativeLoadingView;
                    this.setViewVisibility(showView, 0);
                }
            }
        } else if (this.customLoadingView != null) {
            if (this.customLoadingView.getVisibility() != View.INVISIBLE) {
                if (this.customLoadingView.getVisibility() == View.GONE) {
                    showView = this.customLoadingView;
                    this.setViewVisibility(showView, 0);
                    this.setFooterHeight(this.footerViewHeight);
                }
            } else {
                showView = this.customLoadingView;
                this.setViewVisibility(showView, 0);
            }
        }

        // Only the no-more state is cleared; an error state of 1 survives showContent.
        if (this.currentState == 3) {
            this.currentState = 0;
        }

        if (this.footListener != null) {
            this.footListener.onShow();
        }

    }

    public int getCurrentState() {
        return this.currentState;
    }

    public PullUpListView.LoadingType getLoadingType() {
        return this.loadingType;
    }

    public View getmLoadingLayout() {
        return this.getLoadingType() == PullUpListView.LoadingType.NATIVE ? this.nativeLoadingView : this.customLoadingView;
    }

    public void setBlankHeight(int blankHeight) {
        this.blankHeight = blankHeight;
    }

    public void setFootViewListener(VisibilityListener listener) {
        this.footListener = listener;
    }

    /**
     * Negative heights are clamped to 0. The cast is valid because initViews added contentView
     * with LinearLayout params. Nothing happens when the height is already equal.
     */
    public void setFooterHeight(int height) {
        if (height <= 0) {
            height = 0;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            this.contentView.setLayoutParams(params);
            // The layout request runs 10 ms later through a runnable that holds the view weakly.
            this.postDelayed(new FooterView.LayoutRunnable(this), 10L);
        }

    }

    public void setFooterViewHeight(int footerViewHeight) {
        this.footerViewHeight = footerViewHeight;
    }

    /**
     * Resets footerViewHeight to the type's dimension, dropping any value from
     * setFooterViewHeight. Row visibility is not changed here.
     */
    public void setLoadingType(PullUpListView.LoadingType type) {
        if (this.loadingType != type) {
            this.loadingType = type;
            this.updateFooterViewHeight(this.getContext());
        }

    }

    /**
     * Replaces the row for the current type only. setState and showError still use the text and
     * progress views found in initViews.
     */
    public void setmLoadingLayout(View loadingLayout) {
        if (this.getLoadingType() == PullUpListView.LoadingType.NATIVE) {
            this.nativeLoadingView = loadingLayout;
        } else {
            this.customLoadingView = loadingLayout;
        }

    }

    /**
     * Holds the footer weakly so a pending post does not keep a discarded footer alive; run does
     * nothing once it has been collected.
     */
    static class LayoutRunnable implements Runnable {
        private WeakReference<FooterView> viewRef;

        public LayoutRunnable(FooterView view) {
            this.viewRef = new WeakReference<>(view);
        }

        public void run() {
            FooterView view = this.viewRef.get();
            if (view != null) {
                view.requestLayout();
            }

        }
    }
}
