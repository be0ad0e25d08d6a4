package com.tortetia.litegames;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.card.FLCell;

/**
 * Drives the state view of a loading page: the view shows while the page loads, is empty or
 * failed, and hides once the content is shown. In the empty and failed states a tap on it loads
 * the page again.
 */
public class StatefulController {
    private static final String TAG = "StatefulController";

    /**
     * Asked to load the page again.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    @NonNull
    private final OnRefreshListener refreshListener;

    public StatefulController(@NonNull OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void showLoading(@Nullable FLCell<?> stateView) {
        show(stateView, false);
    }

    public void showEmpty(@Nullable FLCell<?> stateView) {
        show(stateView, true);
    }

    public void showNetworkError(@Nullable FLCell<?> stateView) {
        show(stateView, true);
    }

    public void showError(@Nullable FLCell<?> stateView, int errorCode, int responseCode) {
        Logger4.warn(TAG, "showError, errorCode: " + errorCode + ", responseCode: " + responseCode);
        show(stateView, true);
    }

    /**
     * The load ended without a state to show.
     */
    public void showSuccess(@Nullable FLCell<?> stateView) {
        hide(stateView);
    }

    public void showContent(@Nullable FLCell<?> stateView) {
        hide(stateView);
    }

    private void hide(@Nullable FLCell<?> stateView) {
        View view = stateView != null ? stateView.getRootView() : null;
        if (view != null) {
            view.setOnClickListener(null);
            view.setVisibility(View.GONE);
        }
    }

    private void show(@Nullable FLCell<?> stateView, boolean retryOnClick) {
        View view = stateView != null ? stateView.getRootView() : null;
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(retryOnClick ? v -> refreshListener.onRefresh() : null);
    }
}
