/*
 * Controls an activity's recommendation panel: it finds the panel views, sets up a grid of
 * recommended apps, fetches the list and opens a tapped app. The constructor binds the views by
 * inflating a ViewStub, decides from the screen width whether the screen is narrow, and installs a
 * GridLayoutManager with a column count derived from that width. applyLayoutMode arranges the side
 * container, and only for a wide screen in mode 0 it shows the panel, requests recommendations and
 * adds a layout listener that keeps the column count in step with the content width. Results fill
 * recommendList for the adapter, and taps come back to onItemSelected.
 */
package com.huawei.fastapp.app.recommend.view;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.ColorIds;
import com.huawei.fastapp.DimenIds;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.processManager.LaunchActivityTask;
import com.huawei.fastapp.app.recommend.http.RecommendRpkInfoHttpRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.tortetia.litegames.AppInfoBean2;
import com.tortetia.litegames.CardListHolder;
import com.tortetia.litegames.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendSection implements RecommendGridAdapter.OnItemClickListener {
    private static final String TAG = "e";
    private final Activity activity;
    /**
     * Fixed at construction from the starting screen width and not recomputed afterwards.
     */
    private final boolean narrowScreen;
    /**
     * The single list shared with the adapter, cleared and refilled on each successful request.
     */
    private final List<AppInfoBean2> recommendList = new ArrayList<>();
    private View sideContainer;
    private View backgroundView;
    private View headerView;
    private View emptyView;
    private View loadingView;
    private View resultView;
    private View failView;
    private RecyclerView recyclerView;
    private RecommendGridAdapter adapter;
    private boolean layoutListenerAdded;

    public RecommendSection(Activity activity) {
        this.activity = activity;
        // bindViews has to run first because it sets recyclerView. When the stub is missing, the
        // constructor returns after setting narrowScreen and leaves adapter null.
        bindViews(activity);


        WindowManager wm = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        narrowScreen = screenWidth < activity.getResources().getDimensionPixelSize(DimenIds.L);
        int columnCount = computeColumnCount(screenWidth);
        if (recyclerView == null) {
            return;
        }
        // A width too small for one column hides the grid and creates no adapter, so later results
        // are stored but never shown.
        if (columnCount < 1) {
            recyclerView.setVisibility(View.GONE);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, columnCount);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter = new RecommendGridAdapter(activity, this);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Integer division drops any remainder. Example: a width of 1080 with paddings summing to 300
     * gives 780 / 184 = 4 columns, and 44 pixels are left over. Any width below the paddings plus
     * 184 gives a result under 1.
     */
    private int computeColumnCount(int width) {
        int padding = activity.getResources().getDimensionPixelSize(DimenIds.q);
        int device_info_padding = activity.getResources().getDimensionPixelSize(DimenIds.K);
        int shortcut_padding = activity.getResources().getDimensionPixelSize(DimenIds.p);

        // each grid column takes 184 pixels
        return (width - padding - device_info_padding - shortcut_padding) / 184;
    }

    private void requestRecommendations() {
        // Every call asks for page 1 with up to 2000 results using a new request object.
        new RecommendRpkInfoHttpRequest(activity).requestRecommendList(1, 2000,
                new BaseHttpRequest.RequestCallback<CardListHolder>() {
                    @Override
                    public void onSuccess(CardListHolder holder) {
                        setFailVisible(false);
                        setResultVisible(true);
                        // Results replace the contents of recommendList, and the adapter holds
                        // that same list.
                        recommendList.clear();
                        recommendList.addAll(holder.getCards());
                        if (adapter != null) {
                            adapter.setItems(recommendList);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        setFailVisible(true);
                        setResultVisible(false);
                        FastLogUtils.e(TAG, "requestRecommendRpkInfo onFail:" + message);
                        Toast.makeText(activity, StringIds.Y0, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onHttpError(int code, @Nullable Throwable throwable) {
                        setFailVisible(true);
                        setResultVisible(false);
                        FastLogUtils.e(TAG, "requestRecommendRpkInfo onHttpError:" + code);
                        Toast.makeText(activity, StringIds.Y0, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Each view is null-checked because the stub views stay null when the stub is missing.
     */
    private void hideViews() {
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
    /**
     * The three views outside the stub are looked up first so they exist even without the stub.
     * Inflating removes the stub from the layout, so it is found only once, and this class calls
     * bindViews only from the constructor.
     */
    private void bindViews(Activity activity) {
        sideContainer = activity.findViewById(ViewIds.b0);
        backgroundView = activity.findViewById(ViewIds.I0);
        headerView = activity.findViewById(ViewIds.a0);
        ViewStub viewStub = activity.findViewById(ViewIds.j1);
        if (viewStub == null) {
            return;
        }
        View stubView = viewStub.inflate();
        emptyView = stubView.findViewById(ViewIds.k1);
        loadingView = stubView.findViewById(ViewIds.l1);
        recyclerView = stubView.findViewById(ViewIds.z1);
        failView = stubView.findViewById(ViewIds.n1);
        resultView = stubView.findViewById(ViewIds.d2);
    }

    private void updateColumnCount(View container) {
        int newColumnCount = computeColumnCount(container.getWidth());
        // Null when there is no recycler or the grid was never set up because the starting width
        // was too small, so the listener then changes nothing.
        GridLayoutManager layoutManager =
                recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager ?
                        (GridLayoutManager) recyclerView.getLayoutManager() : null;
        // Applied only when the new count is positive and differs from layoutManager.getSpanCount().
        if (layoutManager != null && newColumnCount > 0 && newColumnCount != layoutManager.getSpanCount()) {
            layoutManager.setSpanCount(newColumnCount);
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden views take no layout space.
     */
    private void setResultVisible(boolean visible) {
        if (resultView != null) {
            resultView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setFailVisible(boolean visible) {
        if (failView != null) {
            failView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void showViews() {
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onItemSelected(AppInfoBean2 element) {
        // In APK loader mode a long toast is shown and nothing is launched.
        if (QAEnvironment.isApkLoader()){
            Toast.makeText(activity, StringIds.t0, Toast.LENGTH_LONG).show();
            return;
        }
        if (element != null) {
            // The intent names no target component here; LaunchActivityTask receives it, and a
            // null element launches nothing.
            Intent intent = new Intent();
            intent.putExtra("rpk_load_path", element.getCategory());
            intent.putExtra("rpk_load_app_id", element.getPackageName());
            intent.putExtra("rpk_load_hash", element.getDownloadUrl());
            intent.putExtra("rpk_load_package", element.getIconUrl());
            intent.putExtra("rpk_load_source", "historyList");
            new LaunchActivityTask(activity).execute(intent);
        }
    }

    /**
     * Three cases: narrow with mode 0 hides the panel, recolours the background and centres the
     * side container; wide with mode 0 shows the panel beside the header and loads data; any other
     * mode hides the panel and lets the side container fill its parent.
     */
    public void applyLayoutMode(int layoutMode) {
        if (narrowScreen && layoutMode == 0) {
            hideViews();
            if (backgroundView != null) {
                backgroundView.setBackgroundColor((activity.getResources().getColor(ColorIds.c)));
            }
            // In the narrow case a missing side container ends the call.
            if (sideContainer == null) {
                return;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    activity.getResources().getDimensionPixelSize(DimenIds.K),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            sideContainer.setLayoutParams(layoutParams);
        } else if (!narrowScreen && layoutMode == 0) {
            showViews();
            if (sideContainer != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        activity.getResources().getDimensionPixelSize(DimenIds.K),
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.a0);
                sideContainer.setLayoutParams(layoutParams);
            }
            // When offline, a toast is shown, no request is sent, and the grid keeps whatever it
            // held.
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                Toast.makeText(activity, StringIds.N, Toast.LENGTH_SHORT).show();
            } else {
                requestRecommendations();
            }
            // The activity's content root supplies the width that updateColumnCount divides into
            // columns.
            final View container = activity.findViewById(android.R.id.content);
            // Each wide mode 0 call sends another request; the listener is added once and runs on
            // every layout pass.
            if (!layoutListenerAdded) {
                layoutListenerAdded = true;
                container.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateColumnCount(container));
            }
        } else {
            hideViews();
            if (sideContainer == null) {
                return;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            sideContainer.setLayoutParams(layoutParams);
        }
    }
}
