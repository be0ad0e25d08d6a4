/*
 * Sets up a grid of recommended rpks on a host activity and switches its layout by display mode.
 * The constructor binds the views, inflating a stub, and uses the display width to decide whether
 * the screen is compact and how many grid columns fit. setDisplayMode must then be called to
 * arrange the layout. Only its non-compact mode 0 path fetches data and tracks layout changes. The
 * fetch fills the rpkInfos list that the adapter also holds and toggles the content and error
 * views, and onItemClick turns a tapped entry into a launch intent.
 */
package com.huawei.fastapp.app.recommend.view;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.R;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.processManager.LaunchActivityTask;
import com.huawei.fastapp.app.recommend.bean.RecommendRpkInfo;
import com.huawei.fastapp.app.recommend.bean.RecommendRpkInfoResponseBean;
import com.huawei.fastapp.app.recommend.http.RecommendRpkInfoHttpRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickgame.quickmodule.utils.NetworkStatusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Decorates an activity with a grid of recommended rpks
 */

public class RecommendViewDecorator implements GridRecyclerViewAdapter.OnItemClickListener {
    /**
     * The whole list is requested as one large page starting at FIRST_PAGE; the code here never
     * fetches a second page.
     */
    public static final int PAGE_SIZE = 2000;

    public static final int FIRST_PAGE = 1;

    private static final String TAG = "RecommendViewDecorator";

    private final Activity activity;

    private final boolean isCompact;

    private View containerView;

    private View backgroundView;

    private View headerView;

    private View bodyView;

    private View footerView;

    private RecyclerView recyclerView;

    private View errorView;

    private View contentView;

    private GridRecyclerViewAdapter adapter;

    /**
     * This list is handed to the adapter by reference, and onSuccess clears and refills the same
     * instance so the adapter's data changes with it.
     */
    private final List<RecommendRpkInfo> rpkInfos = new ArrayList<>();

    /**
     * Binds the recommendation views of the activity.
     *
     * @param activity activity to decorate
     */
    public RecommendViewDecorator(Activity activity) {
        this.activity = activity;
        this.initViews(activity);

        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int displayWidth = outMetrics.widthPixels;
        // The display's full pixel width is compared against a dimension resource; the activity's
        // own window width is not used.
        this.isCompact = displayWidth < activity.getResources().getDimensionPixelSize(R.dimen.RH);
        int colCount = calculateColumnCount(displayWidth);
        // When not even one column fits, the grid is hidden and no adapter is created, so adapter
        // stays null and a later successful load skips updating it.
        if (colCount < 1) {
            this.recyclerView.setVisibility(View.GONE);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(activity, colCount);
            this.recyclerView.setLayoutManager(layoutManager);

            adapter = new GridRecyclerViewAdapter(activity, RecommendViewDecorator.this);
            this.recyclerView.setAdapter(adapter);
        }
    }

    private int calculateColumnCount(int displayWidth) {
        // Three dimension resources are subtracted from the width and integer division yields
        // whole columns. For example, on a 1080 px display with dimensions summing to 500 px,
        // (1080 - 500) / 184 = 3 columns, and the leftover 28 px is dropped. A negative remainder
        // yields 0 or less.
        int restWidth = displayWidth - activity.getResources().getDimensionPixelSize(R.dimen.Ny)
                - activity.getResources().getDimensionPixelSize(R.dimen.QH)
                - activity.getResources().getDimensionPixelSize(R.dimen.Ly);
        return restWidth / 184; // each grid item takes 184 px
    }

    private void loadRecommendList() {
        new RecommendRpkInfoHttpRequest(activity).requestRecommendRpkInfo(FIRST_PAGE,
                PAGE_SIZE, new BaseHttpRequest.CallBack<RecommendRpkInfoResponseBean>() {
            @Override

            public void onSuccess(RecommendRpkInfoResponseBean response) {
                // The error view is hidden before the content is shown, so a success after an
                // earlier failure replaces the error state.
                setErrorVisible(false);
                setContentVisible(true);
                rpkInfos.clear();
                rpkInfos.addAll(response.getRecommendList());
                if (adapter != null) {
                    adapter.setRpkInfos(rpkInfos);
                }
            }

            @Override
            public void onFail(int i, String msg) {
                // onFail and onHttpError react the same way: the error view goes on, the content
                // goes off, the failure is logged and a short toast appears.
                setErrorVisible(true);
                setContentVisible(false);

                FastLogUtils.e(TAG, "requestRecommendRpkInfo onFail:" + msg);
                Toast.makeText(activity, R.string.wk,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onHttpError(int errorCode, @Nullable Throwable throwable) {
                setErrorVisible(true);
                setContentVisible(false);

                FastLogUtils.e(TAG, "requestRecommendRpkInfo onHttpError:" + errorCode);
                Toast.makeText(activity, R.string.wk,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each view is null-checked because findViewById returns null for a missing id, and bodyView
     * and footerView stay null when the stub is absent.
     */
    private void hideGroupViews() {
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
        if (bodyView != null) {
            bodyView.setVisibility(View.GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    private void initViews(Activity activity) {
        containerView = activity.findViewById(R.id.Oe);
        backgroundView = activity.findViewById(R.id.jg);
        headerView = activity.findViewById(R.id.Le);

        // Without the stub, initViews returns early and every view after the header stays null.
        // ViewStub.inflate replaces the stub in its parent, so it can succeed only once per
        // activity.
        ViewStub stub = activity.findViewById(R.id.yl);
        if (stub == null) {
            return;
        }
        View row = stub.inflate();
        bodyView = row.findViewById(R.id.Rl);
        footerView = row.findViewById(R.id.Sl);
        recyclerView = row.findViewById(R.id.Tm);
        errorView = row.findViewById(R.id.Yl);
        contentView = row.findViewById(R.id.Pr);
    }

    public void onDetach() {
    }

    private void updateColumnCount(View rootView) {
        // Uses the content root's current width, which follows the window rather than the full
        // display.
        int screenWidth = rootView.getWidth();
        int columnCount = calculateColumnCount(screenWidth);
        GridLayoutManager gridLayoutManager =
                (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager)
                        ? ((GridLayoutManager) recyclerView.getLayoutManager()) : null;
        // The span count only ever shrinks, and a result of 0 is ignored. For example, with 4
        // spans, a width that yields 3 sets 3, but a later width that yields 5 leaves it at 3.
        if (gridLayoutManager != null && columnCount > 0 && columnCount < gridLayoutManager.getSpanCount()) {
            gridLayoutManager.setSpanCount(columnCount);
        }
    }

    private void setContentVisible(boolean visible) {
        if (contentView != null) {
            if (visible) {
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    private void setErrorVisible(boolean visible) {
        if (errorView != null) {
            if (visible) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    private void showGroupViews() {
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
        }
        if (bodyView != null) {
            bodyView.setVisibility(View.VISIBLE);
        }
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    public void setDisplayMode(int smartModel) {
        // Mode 0 on a compact screen hides the header, body and footer, tints the background and
        // centres the container at a fixed width.
        if (this.isCompact && smartModel == 0) {
            hideGroupViews();

            if (backgroundView != null) {
                backgroundView.setBackgroundColor(activity.getResources().getColor(R.color.B3));
            }

            if (containerView != null) {
                // New params are built each time so rules set by another mode, such as RIGHT_OF or
                // CENTER_IN_PARENT, do not carry over.
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                        activity.getResources().getDimensionPixelSize(R.dimen.QH),
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                containerView.setLayoutParams(containerParams);
            }
        } else if (!this.isCompact && smartModel == 0) {
            showGroupViews();

            if (containerView != null) {
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                        activity.getResources().getDimensionPixelSize(R.dimen.QH),
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // The container is anchored to the header view's id, so it sits beside the header
                // that showGroupViews just made visible.
                containerParams.addRule(RelativeLayout.RIGHT_OF, R.id.Le);
                containerView.setLayoutParams(containerParams);
            }
            // Without an active network only a toast appears; nothing is fetched and the grid
            // keeps whatever it showed before.
            if (!NetworkStatusUtils.isActiveNetworkAvailable(activity)) {
                Toast.makeText(activity, R.string.m4,
                        Toast.LENGTH_SHORT).show();
            } else {
                loadRecommendList();
            }

            // adjust the column count on layout changes
            View rootView = activity.findViewById(android.R.id.content);

            // Runs after every global layout pass of the content root, so the grid narrows when
            // the window shrinks.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                updateColumnCount(rootView);
            });
        } else {
            // Any mode other than 0 hides the groups and makes the container fill its parent,
            // without loading data.
            hideGroupViews();

            if (containerView != null) {
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                containerView.setLayoutParams(containerParams);
            }
        }
    }

    @Override
    public void onItemClick(RecommendRpkInfo rpkInfo) {
        // The APK-loader check comes before the null check, so in that environment every tap only
        // shows a long toast.
        if (QAEnvironment.isApkLoader()) {
            Toast toast = Toast.makeText(activity, R.string.vi, Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        if (null == rpkInfo) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("rpk_load_path", rpkInfo.getUrl());
        intent.putExtra("rpk_load_app_id", rpkInfo.getAppId());
        intent.putExtra("rpk_load_hash", rpkInfo.getSha256());
        intent.putExtra("rpk_load_package", rpkInfo.getPkgName());
        // The source extra is always historyList for launches from this grid.
        intent.putExtra("rpk_load_source", "historyList");
        // The intent sets no component; the five extras alone describe which rpk
        // LaunchActivityTask should load.
        new LaunchActivityTask(activity).execute(intent);
    }
}
