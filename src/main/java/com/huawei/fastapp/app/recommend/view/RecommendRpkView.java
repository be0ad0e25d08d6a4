/*
 * Shows a grid of recommended quick apps beside the main content in a multi-panel layout. The
 * constructor binds views from the activity, inflates a ViewStub for the panels, measures the
 * display width, and attaches a grid adapter that reports clicks back to this class.
 * applyDisplayMode then chooses one of three layouts. On a wide screen in mode 0 it shows the side
 * panels and fetches the recommendation list when a network is available. It also registers a
 * layout listener that recomputes the column count whenever the root view's width changes. Request
 * callbacks switch between the error view and the content view and refill the shared rpkInfos
 * list, and a click launches the chosen package through LaunchActivityTask.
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

import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.processManager.LaunchActivityTask;
import com.huawei.fastapp.app.recommend.http.RecommendRpkInfoHttpRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.tortetia.litegames.R;
import com.tortetia.litegames.RpkInfo;
import com.tortetia.litegames.RpkInfoResponse;
import com.tortetia.litegames.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendRpkView implements GridRecyclerViewAdapter.OnRpkClickListener {
    private static final String TAG = "Hwdc";
    /**
     * The request always asks for page 1 with up to 2000 entries, so the whole list arrives in one
     * response and no paging follows.
     */
    public static final int PAGE_INDEX = 1;
    public static final int PAGE_SIZE = 2000;

    /**
     * The same list instance is reused for every response: it is cleared and refilled on each
     * success and then handed to the adapter.
     */
    private final List<RpkInfo> rpkInfos = new ArrayList<>();
    /**
     * This is computed once in the constructor from the display width and never updated, so
     * applyDisplayMode always branches on the width seen at construction.
     */
    private final boolean smallScreen;

    private final Activity activity;

    /**
     * This stays null when the RecyclerView was not found or the initial span count was below 1;
     * the success callback checks for that before pushing data.
     */
    private GridRecyclerViewAdapter adapter;

    private View rootContainer;
    private View backgroundView;

    private View primaryPanel;
    private View recommendPanel;
    private View secondaryPanel;

    private RecyclerView recyclerView;

    private View errorView;

    private View contentView;

    public RecommendRpkView(Activity activity) {
        this.activity = activity;
        // This must run before anything reads recyclerView or the panels, because those fields are
        // assigned only here; if the stub is missing they stay null.
        bindViews(activity);
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        // For example, a 720 px wide display against an 800 px dimension gives smallScreen true,
        // and applyDisplayMode then takes the centered single-panel branch.
        smallScreen = screenWidth < activity.getResources().getDimensionPixelSize(R.dimen.fastapp_multi_recommentInfo_width);
        int spanCount = calculateSpanCount(screenWidth);

        if (recyclerView == null) {
            return;
        }

        // A span count below 1 means less than one 184 px column fits. The grid is then hidden and
        // no adapter is created, so later responses never reach a list.
        if(spanCount < 1){
            recyclerView.setVisibility(View.GONE);
        }else{
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter = new GridRecyclerViewAdapter(activity, this);
            recyclerView.setAdapter(adapter);
        }
    }

    // Columns of 184 px each fit into the width left after the margins and the main content
    private int calculateSpanCount(int screenWidth){
        // Worked example: width 1920, start margin 24, content 1080, end margin 24 leaves 792, and
        // 792 / 184 truncates to 4 columns. A negative remainder such as -100 / 184 gives 0.
        return (screenWidth - activity.getResources().getDimensionPixelSize(R.dimen.fastapp_multi_recommentInfo_marginStart) - activity.getResources().getDimensionPixelSize(R.dimen.fastapp_multi_main_content_width) - activity.getResources().getDimensionPixelSize(R.dimen.fastapp_multi_recommentInfo_marginEnd)) / 184;
    }

    private void requestRecommendRpks() {
        RecommendRpkInfoHttpRequest recommendRpkInfoHttpRequest = new RecommendRpkInfoHttpRequest(activity);
        // Fetches page 1 asynchronously. A success shows the content, hides the error view and
        // fills the grid; either failure path shows the error view, hides the content, logs and
        // shows a short toast.
        recommendRpkInfoHttpRequest.requestRpkInfo(PAGE_INDEX, PAGE_SIZE, new BaseHttpRequest.RequestCallback<RpkInfoResponse>() {
            @Override
            public void onSuccess(RpkInfoResponse rpkInfoResponse) {
                setErrorVisible(false);
                setContentVisible(true);
                // Replaces the contents of the existing list. The adapter keeps a reference to this
                // same list instance rather than a copy.
                rpkInfos.clear();
                rpkInfos.addAll(rpkInfoResponse.getRpkInfos());
                if (adapter != null) {
                    adapter.setRpkInfos(rpkInfos);
                }
            }

            @Override
            public void onHttpError(int responseCode, @Nullable Throwable throwable) {
                setErrorVisible(true);
                setContentVisible(false);
                FastLogUtils.e(TAG, "requestRecommendRpkInfo onHttpError:" + responseCode);
                Toast.makeText(activity, R.string.fastapp_recommend_request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int code, String msg) {
                setErrorVisible(true);
                setContentVisible(false);
                FastLogUtils.e(TAG, "requestRecommendRpkInfo onFail:" + msg);
                Toast.makeText(activity, R.string.fastapp_recommend_request_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each panel is null-checked because recommendPanel and secondaryPanel exist only if the stub
     * was inflated.
     */
    private void hideAllPanels() {
        if (primaryPanel != null) {
            primaryPanel.setVisibility(View.GONE);
        }
        if (recommendPanel != null) {
            recommendPanel.setVisibility(View.GONE);
        }
        if (secondaryPanel != null) {
            secondaryPanel.setVisibility(View.GONE);
        }
    }

    /**
     * The root container, background and primary panel are looked up in the activity layout. The
     * other views live inside the ViewStub and are read from its inflated view. Once inflated, a
     * ViewStub is removed from the hierarchy, so a second lookup on the same activity returns null
     * and binds nothing.
     */
    private void bindViews(Activity context) {
        rootContainer = context.findViewById(R.id.content_container);
        backgroundView = context.findViewById(R.id.fastapp_multi_recommentInfo_bg);
        primaryPanel = context.findViewById(R.id.primary_panel);

        ViewStub viewStub = (ViewStub) context.findViewById(R.id.layout_stub);
        if (viewStub == null) {
            return;
        }

        View inflate = viewStub.inflate();
        recommendPanel = inflate.findViewById(R.id.fastapp_multi_recommentInfo);
        secondaryPanel = inflate.findViewById(R.id.fastapp_multi_recommentInfo_allRpk);
        recyclerView = inflate.findViewById(R.id.fastapp_multi_recommentInfo_rices);

        errorView = inflate.findViewById(R.id.fastapp_multi_recommentInfo_error);
        contentView = inflate.findViewById(R.id.fastapp_multi_recommentInfo_content);
    }

    /**
     * Called on every global layout pass with the root view's actual width rather than the display
     * width, so the column count follows resizing after construction.
     */
    private void adjustSpanCount(View rootView) {
        int screenWidth = rootView.getWidth();
        int spanCount = calculateSpanCount(screenWidth);
        GridLayoutManager gridLayoutManager = null;
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        }
        // The span count follows the current width in both directions; non-positive results are
        // skipped.
        if (gridLayoutManager != null && spanCount > 0 && spanCount != gridLayoutManager.getSpanCount()) {
            gridLayoutManager.setSpanCount(spanCount);
        }
    }

    /**
     * Does nothing when the content view was not bound from the stub.
     */
    private void setContentVisible(boolean isShow){
        if(contentView == null){
            return;
        }
        if(isShow){
            contentView.setVisibility(View.VISIBLE);
        }else{
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the error view was not bound from the stub.
     */
    private void setErrorVisible(boolean isShow){
        if(errorView == null){
            return;
        }
        if(isShow){
            errorView.setVisibility(View.VISIBLE);
        }else{
            errorView.setVisibility(View.GONE);
        }
    }

    private void showAllPanels() {
        if (primaryPanel != null) {
            primaryPanel.setVisibility(View.VISIBLE);
        }
        if (recommendPanel != null) {
            recommendPanel.setVisibility(View.VISIBLE);
        }
        if (secondaryPanel != null) {
            secondaryPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRpkClick(RpkInfo rpkInfo) {
       if(QAEnvironment.isApkLoader()){
           Toast.makeText(activity, R.string.fastapp_multi_loader_start_rpk, Toast.LENGTH_LONG).show();
           return;
        }

        if (null != rpkInfo) {
            Intent intent = new Intent();
            intent.putExtra("rpk_load_path", rpkInfo.getLoadPath());
            intent.putExtra("rpk_load_app_id", rpkInfo.getAppId());
            intent.putExtra("rpk_load_hash", rpkInfo.getHash());
            intent.putExtra("rpk_load_package", rpkInfo.getPackageName());
            intent.putExtra("rpk_load_source", "historyList");
            new LaunchActivityTask(activity).execute(intent);
        }
    }

    /**
     * Has an empty body, so calling it changes no state.
     */
    public void release() {
    }

    /**
     * Three outcomes. A small screen in mode 0 hides the panels and centers a fixed-width content
     * column on the master background color. A wide screen in mode 0 shows the panels, places the
     * content to the right of primary_panel and loads data. Any other mode value hides the panels
     * and stretches the content to fill the parent.
     */
    public void applyDisplayMode(int applyDisplay) {

        if (smallScreen && applyDisplay == 0) {
            hideAllPanels();

            if (backgroundView != null) {
                backgroundView.setBackgroundColor(activity.getResources().getColor(R.color.fastapp_multi_recommend_bg_master));
            }

            if (rootContainer != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.fastapp_multi_main_content_width), RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootContainer.setLayoutParams(layoutParams);
            }

            return;
        }

        if (!smallScreen && applyDisplay == 0) {
            showAllPanels();
            if (rootContainer != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.fastapp_multi_main_content_width), RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.primary_panel);
                rootContainer.setLayoutParams(layoutParams);
            }

            // Without a network only a toast appears and no request is sent, so the error and
            // content views keep whatever visibility they already had.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                Toast.makeText(activity, R.string.FASTAPP_RPK_LIST_NO_NET, Toast.LENGTH_SHORT).show();
            } else {
                requestRecommendRpks();
            }

            // android.R.id.content is the activity's content root; its width drives
            // adjustSpanCount on each layout pass.
            final View rootView = activity.findViewById(android.R.id.content);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustSpanCount(rootView));

            return;
        }

        hideAllPanels();

        if (rootContainer != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootContainer.setLayoutParams(layoutParams);
        }
    }
}
