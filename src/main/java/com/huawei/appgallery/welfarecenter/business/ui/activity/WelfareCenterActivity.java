/*
 * Shows a welfare-center page as an AppListFragment whose content comes from the request URI in
 * the launch protocol. onCreate sets up the window and shows the placeholder title bar. A fresh
 * start then builds and attaches the fragment. A recreated activity instead restores the title and
 * URI and finds the existing fragment by tag. Once the fragment's task completes, URIs that start
 * with a promotion prefix switch to the custom scrolling action bar with a transparent,
 * full-screen status bar. Other URIs keep the placeholder bar. Card data providers are kept per
 * tab position and carried across configuration changes as the retained non-configuration object.
 */
package com.huawei.appgallery.welfarecenter.business.ui.activity;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.BaseListFragment;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.welfarecenter.business.ui.widget.actionbar.custom.ActionBarClickListener;
import com.huawei.appgallery.welfarecenter.business.ui.widget.actionbar.custom.WelfareCenterActionBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.ColorRes;
import com.tortetia.litegames.ResourcesProvider;
import com.tortetia.litegames.ScrollListener;
import com.tortetia.litegames.StringRes;
import com.tortetia.litegames.ViewId;
import com.tortetia.litegames.LayoutRes;
import com.tortetia.litegames.WelfareCenterTab;
import com.tortetia.litegames.WindowUiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelfareCenterActivity extends BaseActivity<AppListFragmentProtocol> implements ActionBarClickListener, ScrollListener, View.OnClickListener, BaseListFragment.ListFragmentHost, TaskFragment.ExecuteListener {

    /**
     * Tag used both when adding the fragment and when finding it again after recreation.
     */
    private static final String WELFARE_CENTER_FRAGMENT = "WelfareCenterFragmentTag";

    /**
     * The request URI; it is saved across recreation, and its prefix decides the promotion layout.
     */
    private String detailId;

    private String title;

    private WelfareCenterActionBar actionBar;

    private View placeholderView;

    private AppListFragment appListFragment;

    /**
     * Keyed by tab position. It is returned from onRetainCustomNonConfigurationInstance and picked
     * up again in onCreate, so the data survives rotation without a reload.
     */
    private Map<Integer, CardDataProvider> cardDataProviders = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplaySafeInsets.getInstance().setDisplaySideMode(getWindow());
        WindowUiUtils.setBarColors(this, ColorRes.status_bar_background, ColorRes.appgallery_color_sub_background);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(ColorRes.appgallery_color_sub_background));
        setContentView(LayoutRes.welfarecenter_activity_layout);
        // Hides the platform action bar only; the custom bar in the layout is a separate view.
        hideActionBar();
        placeholderView = findViewById(ViewId.placeholder_layout);
        ScreenUiHelper.setDefaultSideMargins(placeholderView);
        findViewById(ViewId.backIcon).setOnClickListener(this);
        findViewById(ViewId.reload_btn).setOnClickListener(this);
        actionBar = findViewById(ViewId.welfarecenter_actionbar_default);
        actionBar.setIActionbarClickListener(this);
        // The placeholder bar shows until the fragment's task completes, or until restoreState
        // decides on the layout.
        showPlaceholderLayout();

        Object restoreCustomData = getLastCustomNonConfigurationInstance();
        // The cast is unchecked; only the map returned by onRetainCustomNonConfigurationInstance
        // is expected here.
        if (restoreCustomData instanceof Map) {
            cardDataProviders = (Map<Integer, CardDataProvider>) restoreCustomData;
        }
        // On recreation the fragment manager restores the fragment itself, so only the state
        // fields need restoring and no new fragment is created.
        if (savedInstanceState == null) {
            loadRequest();
        } else {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes and is still passed to super; every other key returns false without
        // reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Nullable
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return cardDataProviders;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in restoreState.
        outState.putString("save_bundle_key_title", title);
        outState.putString("save_bundle_key_detail_id", detailId);
        super.onSaveInstanceState(outState);
    }

    private void restoreState(Bundle savedInstanceState) {
        title = savedInstanceState.getString("save_bundle_key_title");
        updateTitle(title);
        detailId = savedInstanceState.getString("save_bundle_key_detail_id");
        // With no saved URI, the placeholder layout set in onCreate stays.
        if (TextUtils.isEmpty(detailId)) {
            return;
        }
        // Same layout choice as onCompleted, because a restored fragment may not report completion
        // again.
        if (isPromotionPage()) {
            showActionBarLayout();
            setStatusBarTransparent();
            actionBar.resetToInitialStyle();
        } else {
            showPlaceholderLayout();
        }
        if (appListFragment == null) {
            Fragment appListFragment = getSupportFragmentManager().findFragmentByTag(WELFARE_CENTER_FRAGMENT);
            if (appListFragment instanceof AppListFragment) {
                this.appListFragment = (AppListFragment) appListFragment;
            }
        }
    }

    private boolean isPromotionPage() {
        // For example, "promotions_1" and "gss|proxy_7" count as promotion pages, while "gifts_1"
        // or an empty id do not.
        return !TextUtils.isEmpty(detailId) && (detailId.startsWith("promotions") || detailId.startsWith("gss|proxy_"));
    }

    private void loadRequest() {
        AppListFragmentProtocol protocol = getProtocol();
        if (protocol == null) {
            WelfareCenterTab.INSTANCE.w("WelfareCenterActivity", "protocol is null");
            finish();
            return;
        }

        AppListFragmentRequest request = protocol.getRequest();
        if (request == null) {
            WelfareCenterTab.INSTANCE.w("WelfareCenterActivity", "protocol.request is null");
            finish();
            return;
        }

        detailId = request.getUri();
        if (TextUtils.isEmpty(detailId)) {
            WelfareCenterTab.INSTANCE.w("WelfareCenterActivity", "detailId is empty!");
            finish();
            return;
        }

        title = request.getTitle();
        updateTitle(title);

        showAppListFragment(request);
    }

    private void showAppListFragment(@NonNull final AppListFragmentRequest request) {
        if (isPromotionPage()) {
            // Style 1 is set only for promotion URIs, before the request is wrapped in a new
            // protocol.
            request.setStyle(1);
        }
        request.setSingleFragment(true);
        request.setPageLevel("secondarypage");
        final AppListFragmentProtocol protocol = new AppListFragmentProtocol();
        protocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("welfare_center_fragment", protocol);
        // The cast assumes the "welfare_center_fragment" launch key produces an AppListFragment.
        appListFragment = (AppListFragment) Launcher2.getInstance().createFragment(launchRequest);
        // Registering as execute listener is what brings onCompleted back to this activity.
        appListFragment.setExecuteListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(ViewId.frame_content, appListFragment, WELFARE_CENTER_FRAGMENT);
        // Allowing state loss keeps the commit from throwing if the instance state has already
        // been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.hide();
    }

    private void setStatusBarTransparent() {
        // The content padding and full-screen mode are applied only from Lollipop on; hiding the
        // status bar background below is tried on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            CutoutUtils.applyPaddingById(this,
                    android.R.id.content, null, false);
            WindowUiUtils.setFullScreen(window);
        }
        // The status bar background view may not exist, so it is hidden only when found.
        View statusBar = getWindow().getDecorView().findViewById(android.R.id.statusBarBackground);
        if (statusBar != null) {
            statusBar.setVisibility(View.GONE);
        }
    }

    private void showActionBarLayout() {
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
        }
    }

    private void showPlaceholderLayout() {
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }
        if (actionBar != null) {
            actionBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        if (actionBar != null) {
            actionBar.onScrolled(dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {

    }

    @Override
    public void onTabDataReady(int position, CardDataProvider cardDataProvider) {
        // A later provider for the same position replaces the earlier one.
        cardDataProviders.put(position, cardDataProvider);
    }

    @Override
    public CardDataProvider getTabProvider(int position) {
        return cardDataProviders.get(position);
    }

    @Override
    public void onStyleSheetChanged(int index, CSSStyleSheet styleSheet, String pageCode) {

    }

    public void updateTitle(CharSequence title) {
        // A null or empty title falls back to the default welfare-center menu text.
        if (TextUtils.isEmpty(title)) {
            title = ResourcesProvider.create(this, this.getResources()).getString(StringRes.welfare_center_menu_text);
        }
        // Both title bars get the title, because either one may end up visible.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        if (placeholderView != null) {
            // Assumes the placeholder layout contains this title view.
            HwTextView titleView = placeholderView.findViewById(ViewId.title_layout_title_detail);
            titleView.setText(title);
        }
    }


    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onMenuClicked() {
        // Refreshing needs a fragment; before one is created or found, the tap does nothing.
        if (appListFragment != null) {
            appListFragment.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the placeholder bar's back icon and reload button; any other view is only
        // logged.
        if (v.getId() == ViewId.backIcon) {
            onBackClicked();
        } else if (v.getId() == ViewId.reload_btn) {
            onMenuClicked();
        } else {
            WelfareCenterTab.INSTANCE.w("WelfareCenterActivity", "extra click event happens");
        }
    }

    @Override
    public void onPrepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> reqList) {

    }

    @Override
    public boolean onCompleted(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        // Returns false without touching the layout when no URI is set. Otherwise it picks the
        // layout and returns true.
        if (TextUtils.isEmpty(detailId)) {
            return false;
        }
        if (isPromotionPage()) {
            showActionBarLayout();
            setStatusBarTransparent();
            // The action bar is reset only after it has been made visible.
            actionBar.resetToInitialStyle();
        } else {
            showPlaceholderLayout();
        }
        return true;
    }
}
