/*
 * bindViews must run first: it loads the animation into loadingView, and both show methods skip
 * the animation while that view is still null. Showing the loading state hides the stock bar and
 * starts the animation only when it is not already running, and showing a result stops it.
 */
package com.tortetia.litegames;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Loading controller that shows a Lottie animation in place of the default loading bar.
 */
public class LoadingFragment2 extends com.huawei.appgallery.foundation.ui.framework.fragment.DefaultLoadingController {
    private LottieAnimationView loadingView;

    @Override
    public void bindViews(View container) {
        // The custom view is found and its animation file loaded before the base class binds its
        // own views.
        loadingView = (LottieAnimationView) container.findViewById(R.id.loadingBarCustom);
        loadingView.setAnimation("loading.json");
        super.bindViews(container);
    }

    @Override
    protected void showLoadingState(View container) {
        super.showLoadingState(container);
        container.findViewById(R.id.loading_bar).setVisibility(View.GONE);
        if (loadingView != null && !loadingView.isAnimating()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
        }
    }

    @Override
    public void showResultState(String errorMessage, boolean showHint, boolean showLoading) {
        super.showResultState(errorMessage, showHint, showLoading);
        if (loadingView != null && loadingView.isAnimating()) {
            loadingView.cancelAnimation();
        }
    }
}
