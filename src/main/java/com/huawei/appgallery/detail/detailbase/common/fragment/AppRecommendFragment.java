/*
 * List fragment for recommendations on a detail page that can restyle itself from CSS and that
 * keeps scrolling from running past the list's end. onCreateView reads the title and CSS text from
 * the protocol request. When style is 1, the same parse, select and render steps style the root
 * view, the foot view and the default loading view. It answers the available, active and
 * selectable queries from the list's scroll position and opens a full detail page for a card. A
 * scroll listener added in initListView halts scrolling once the last item is visible.
 */
package com.huawei.appgallery.detail.detailbase.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSSelector;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.css.CSSView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.BaseListFragmentRequest;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.DefaultLoadingController;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.tortetia.litegames.ActivityBackUtil;
import com.tortetia.litegames.Availability;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.DetailLayoutRes;
import com.tortetia.litegames.Selectable;
import com.tortetia.litegames.StatusProvider;
import com.tortetia.litegames.TipPopup;
import com.tortetia.litegames.UiHelper;

public class AppRecommendFragment<T extends AppRecommendFragmentProtocol> extends AppListFragment<AppRecommendFragmentProtocol> implements StatusProvider, Selectable, Availability {

    /**
     * Holds the CSS text from the protocol request; together with cssSelector it picks the rule
     * that is applied to views. It stays null until onCreateView finds a request.
     */
    private String            css;

    private void renderCss() {
        // Styling applies only with style 1 and with both the CSS text and the selector present.
        // rootView must already exist, so this runs after the base onCreateView.
        if ((rootView == null) || (style != 1) || (css == null) || (cssSelector == null)) {
            return;
        }
        CSSSelector selector = new CSSSelector(cssSelector);
        CSSStyleSheet styleSheet = CSSStyleSheet.parse(css);
        // A sheet that fails to parse gives null and leaves the view unstyled; a selector that
        // matches no rule has the same effect below.
        if (styleSheet == null) {
            return;
        }
        CSSRule rule = selector.getRule(styleSheet.getRootRule());
        if (rule != null) {
            CSSView.wrap(rootView, rule).render();
        }
    }

    @Override
    public boolean isAvailable() {
        // True when the last visible position is the last item, for example count 10 and last
        // visible position 9.
        return listView.getLastVisiblePosition() == (listView.getCount() - 1);
    }

    @Override
    public boolean isActive() {
        PullUpListView pullUpListView = this.listView;
        if (pullUpListView == null) {
            return false;
        } else {
            // canScrollVertically with -1 asks whether the list can scroll up; false means the
            // list is at its top, so the fragment counts as active.
            return !ViewCompat.canScrollVertically(pullUpListView, -1);
        }
    }

    @Override
    public boolean dispatchCompleted(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        // The response reaches the base class with no CSS and with style 0, so it carries no
        // styling into the base handling.
        DetailResponse detailResponse = (DetailResponse) resultPair.response;
        detailResponse.setCss(null);
        detailResponse.setStyle_(0);
        return super.dispatchCompleted(taskFragment, resultPair);
    }

    @Override
    protected void updateFootView() {
        if (style != 1) {
            return;
        }
        // Uses the same parse, select and render steps as renderCss, aimed at the list's foot
        // view, which must exist.
        if ((listView.getFootView() != null) && (css != null) && (cssSelector != null)) {
            CSSSelector cSSSelector = new CSSSelector(cssSelector);
            CSSStyleSheet styleSheet = CSSStyleSheet.parse(css);
            if (styleSheet == null) {
                return;
            }
            CSSRule rule = cSSSelector.getRule(styleSheet.getRootRule());
            if (rule != null) {
                CSSView.wrap(listView.getFootView(), rule).render();
            }
        }
    }

    @Override
    protected void onInitHook() {
        TipPopup tipPopup = this.loadingController;
        // Styles the loading view only when the controller is a DefaultLoadingController, whose
        // root view is the render target.
        if ((tipPopup != null) && (style == 1) && (tipPopup instanceof DefaultLoadingController)) {
            DefaultLoadingController defaultLoadingController = (DefaultLoadingController) tipPopup;
            if ((css == null) || (cssSelector == null) || (defaultLoadingController.getRootView() == null)) {
                return;
            }
            CSSSelector selector = new CSSSelector(cssSelector);
            CSSStyleSheet styleSheet = CSSStyleSheet.parse(css);
            if (styleSheet == null) {
                return;
            }
            CSSRule rule = selector.getRule(styleSheet.getRootRule());
            if (rule != null) {
                CSSView.wrap(defaultLoadingController.getRootView(), rule).render();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setCardDataProvider(null);
    }

    @Override
    protected void initListView(View viewGroup) {
        super.initListView(viewGroup);
        // Turns on scroll interception at the top, and the listener below stops scrolling at the
        // list's end.
        this.listView.setInterceptScrollOnTop(true);
        AppRecommendFragment.RecyclerScrollListener recyclerScrollListener = new AppRecommendFragment.RecyclerScrollListener();
        this.listView.addOnScrollListener(recyclerScrollListener);
    }

    @Override
    public void applyTabStyle() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AppRecommendFragmentProtocol appRecommendFragmentProtocol = getProtocol();
        // With no protocol or no request, pageTitle and css keep whatever values they already
        // hold.
        if ((appRecommendFragmentProtocol == null) || (appRecommendFragmentProtocol.getRequest() == null)) {
        }
        else {
            BaseListFragmentRequest protocolRequest = appRecommendFragmentProtocol.getRequest();
            pageTitle = protocolRequest.getTitle();
            // css must be set before renderCss runs below; the base onCreateView in between builds
            // the view that it renders onto.
            css = protocolRequest.getCss();
        }
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        renderCss();
        return view;
    }

    @Override
    public void openDetail(BaseCardBean baseCardBean) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            DetailBaseLogger.instance.i("AppListFragment", "context is null, can not show detail.");
            return;
        }
        AppDetailActivityProtocol appDetailActivityProtocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
        // The detail page is addressed by the card's detail id as uri and by its package name.
        request.setUri(baseCardBean.getDetailId_());
        request.setPkgName(baseCardBean.getPackage_());
        appDetailActivityProtocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", appDetailActivityProtocol);
        // When checkActivityCount approves for the memory level from ActivityBackUtil, the intent
        // created from this launch request gets FLAG_ACTIVITY_CLEAR_TOP before the launch.
        if (UiHelper.checkActivityCount(fragmentActivity, ActivityBackUtil.getMemoryLevel())) {
            // Intent.FLAG_ACTIVITY_CLEAR_TOP
            launchRequest.createIntent(fragmentActivity).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        Launcher2.getInstance().start(fragmentActivity, launchRequest);
    }

    @Override
    protected void showMiniDetail(final Context context, @NonNull final BaseCardBean baseCardBean) {
        // Without a context, the mini detail dialog is skipped and only a log line is written.
        if (context != null) {
            super.showMiniDetail(context, baseCardBean);
        }
        else {
            DetailBaseLogger.instance.i("AppListFragment", "context is null, can not show mini detail dialog");
        }
    }

    @Override
    public boolean isSelectable() {
        RecyclerView recyclerView = this.listView;
        if (recyclerView == null) {
            return false;
        }
        // Selectable only with a linear layout manager whose first fully visible item is position
        // 0. Any other layout manager, or a list scrolled past its first item, gives false.
        return (recyclerView.getLayoutManager() instanceof LinearLayoutManager) && (((LinearLayoutManager) this.listView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0);
    }

    @Override
    protected int getLayoutId() {
        return DetailLayoutRes.appRecommendFragment;
    }

    /**
     * Stops the list as soon as it reaches its end instead of letting momentum carry on. It also
     * ends the nested scroll of type 1, which is ViewCompat.TYPE_NON_TOUCH.
     */
    private class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (AppRecommendFragment.this.listView == null) {
                return;
            }
            // State 2 is RecyclerView.SCROLL_STATE_SETTLING, so only a settling scroll that has
            // reached the last item is halted, not a drag.
            if ((AppRecommendFragment.this.listView.getLastVisiblePosition() == (AppRecommendFragment.this.listView.getCount() - 1)) && (recyclerView.getScrollState() == 2)) {
                DetailBaseLogger.instance.d("AppListFragment", "listView scroll to bottom, stopScroll.");
                AppRecommendFragment.this.listView.stopScroll();
                AppRecommendFragment.this.listView.stopNestedScroll(1);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (AppRecommendFragment.this.listView == null) {
                return;
            }
            // During any scroll, motion is stopped once the foot view is shown and the last item
            // is visible.
            if ((AppRecommendFragment.this.listView.getFootView() != null) && (AppRecommendFragment.this.listView.getFootView().isShown()) && (AppRecommendFragment.this.listView.getLastVisiblePosition() == (AppRecommendFragment.this.listView.getCount() - 1))) {
                DetailBaseLogger.instance.d("AppListFragment", "listView scroll to bottom, stopScroll.");
                AppRecommendFragment.this.listView.stopScroll();
                AppRecommendFragment.this.listView.stopNestedScroll(1);
            }
        }
    }
}
