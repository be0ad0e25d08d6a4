/*
 * Implements KeywordNavigator by forwarding search navigation calls to the nested SearchLauncher,
 * while clearData goes to WebCacheCleaner and logOpenUrl goes to OpenUrlLogger. Every launcher
 * method builds a fresh UI module for the "Search" component from ComponentRepository and casts
 * its protocol to ISearchActivityProtocol. It fills the trace id, keyword and flags, then starts
 * the module through Launcher. Optional schema and recommend URI are written only when non-empty.
 * Two paths attach scene-transition options built from on-screen views. registerServices is a
 * separate static step that binds three names in ServiceStubWrapper.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.device.HwPCUtils;
import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appgallery.search.api.ISearchActivityProtocol;
import com.huawei.appmarket.framework.widget.FixedSearchView;
import com.huawei.appmarket.service.webview.WebViewPreloader;
import com.huawei.appmarket.support.widget.dialog.ConfirmDialogImpl;
import com.huawei.appmarket.support.widget.dialog.ShowVideoFailDialog;
import com.huawei.appmarket.wisedist.WiseDistResIds;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.LauncherOptions;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * Routes KeywordNavigator calls to SearchLauncher, except clearData, which only runs
 * WebCacheCleaner.clear and starts no activity.
 */
public class SearchServiceStub implements KeywordNavigator {
    private SearchLauncher searchLauncher;
    private WebCacheCleaner webCacheCleaner;
    /**
     * Each stub owns one launcher and one cleaner for its whole life; neither class has fields, so
     * earlier calls leave nothing behind for later ones.
     */
    public SearchServiceStub() {
        searchLauncher = new SearchLauncher();
        webCacheCleaner = new WebCacheCleaner();
    }

    /**
     * Static and independent of any instance, so it can run before a SearchServiceStub exists. It
     * maps the service-stub name to this class and two dialog names to dialog classes.
     */
    public static void registerServices(){
        ServiceStubWrapper.registerService("IServiceStub", SearchServiceStub.class);
        ServiceStubWrapper.registerService("IShowVideoFailDialog", ShowVideoFailDialog.class);
        ServiceStubWrapper.registerService("IshowPermissionDialog", ConfirmDialogImpl.class);
    }
    @Override
    public void openDetailPage(Context context, String traceId, String keyword) {
        searchLauncher.openSearchWithKeyword(context, traceId, keyword, null, null);
    }

    @Override
    public void openSearchResult(Context context, String traceId, boolean fromMain, boolean needSearch, KeywordInfo keywordInfo, String searchSchema, String searchRecommendUri) {
        searchLauncher.startSearch(context, traceId, fromMain, needSearch, keywordInfo, searchSchema, searchRecommendUri);
    }

    @Override
    public void openSearchPage(Context context) {
        searchLauncher.openSearchActivity(context);
    }

    @Override
    public void clearData(Context context) {
        webCacheCleaner.clear();
    }

    @Override
    public void openWebLink(Context context, String traceId, String keyword, String searchSchema, String searchRecommendUri) {
        searchLauncher.openSearchWithKeyword(context, traceId, keyword, searchSchema, searchRecommendUri);
    }

    @Override
    public void logOpenUrl(String url) {
        OpenUrlLogger.getInstance().log(url);
    }

    @Override
    public void showKeywordTags(LinearLayout linearLayout, String traceId, boolean fromMain, boolean needSearch, KeywordInfo keywordInfo, String searchSchema, String searchRecommendUri) {
        searchLauncher.startSearchWithTransition(linearLayout, traceId, fromMain, needSearch, keywordInfo, searchSchema, searchRecommendUri);
    }

    @Override
    public void startSearch(Context context, String traceId, String searchSchema, String searchRecommendUri, View view) {
        searchLauncher.openSearchWithTransitionPair(context, traceId, searchSchema, searchRecommendUri, view);
    }

    @Override
    public void openUrlInBrowser(Context context, String traceId) {
        searchLauncher.openSearchWithTrace(context, traceId);
    }
    public static class SearchLauncher {
        /**
         * Private, yet reachable from SearchServiceStub because Java gives an enclosing class
         * access to nested private members. A null KeywordInfo, or one whose keyword is null or
         * empty, only logs at info level and starts nothing.
         */
        private void startSearch(Context context, String traceId, boolean fromMain, boolean needSearch, KeywordInfo keywordInfo, String searchSchema, String searchRecommendUri) {
            UIModule createUIModule;
            if (keywordInfo != null && !TextUtils.isEmpty(keywordInfo.getKeyword_())) {
                createUIModule = ComponentRepository.getRepository().lookup("Search").createUIModule("Search");
                ISearchActivityProtocol iSearchActivityProtocol = (ISearchActivityProtocol) createUIModule.createProtocol();
                iSearchActivityProtocol.setTraceId(traceId);
                iSearchActivityProtocol.setFromMain(fromMain);
                iSearchActivityProtocol.setNeedSearch(needSearch);
                iSearchActivityProtocol.setIntentKeyword(keywordInfo.getKeyword_());
                iSearchActivityProtocol.setIntentDetailId(keywordInfo.getDetailId_());
                iSearchActivityProtocol.setKeywordActionType(keywordInfo.getType_());
                // TextUtils.isEmpty treats null and "" alike, so either leaves the protocol's
                // schema untouched; the same holds for the recommend URI.
                if (!TextUtils.isEmpty(searchSchema)) {
                    iSearchActivityProtocol.setSearchSchema(searchSchema);
                }
                if (!TextUtils.isEmpty(searchRecommendUri)) {
                    iSearchActivityProtocol.setSearchRecommendUri(searchRecommendUri);
                }
                Launcher.getLauncher().startActivity(context, createUIModule);
                return;
            }
            AppLogger2.logInfo("ServiceStubImp", "The keywordInfo is null.");
        }

        /**
         * Matches startSearch, plus a shared-element transition from the layout's search view. Its
         * failure case logs at error level instead of info.
         */
        private void startSearchWithTransition(LinearLayout linearLayout, String traceId, boolean fromMain, boolean needSearch, KeywordInfo keywordInfo, String searchSchema, String searchRecommendUri) {
            if (keywordInfo != null && !TextUtils.isEmpty(keywordInfo.getKeyword_())) {
                UIModule createUIModule = ComponentRepository.getRepository().lookup("Search").createUIModule("Search");
                ISearchActivityProtocol iSearchActivityProtocol = (ISearchActivityProtocol) createUIModule.createProtocol();
                iSearchActivityProtocol.setTraceId(traceId);
                iSearchActivityProtocol.setFromMain(fromMain);
                iSearchActivityProtocol.setNeedSearch(needSearch);
                iSearchActivityProtocol.setIntentKeyword(keywordInfo.getKeyword_());
                iSearchActivityProtocol.setIntentDetailId(keywordInfo.getDetailId_());
                iSearchActivityProtocol.setKeywordActionType(keywordInfo.getType_());
                iSearchActivityProtocol.setNeedTransition(true);
                if (!TextUtils.isEmpty(searchSchema)) {
                    iSearchActivityProtocol.setSearchSchema(searchSchema);
                }
                if (!TextUtils.isEmpty(searchRecommendUri)) {
                    iSearchActivityProtocol.setSearchRecommendUri(searchRecommendUri);
                }
                Context context = linearLayout.getContext();
                View searchView = ((FixedSearchView) linearLayout).getmSearchView();
                // The view's transition name must equal the name given to
                // makeSceneTransitionAnimation, hence the same literal in both calls.
                searchView.setTransitionName("searchBarTransitionName");
                // Throws ClassCastException if the layout's context is not an Activity.
                ActivityOptions makeSceneTransitionAnimation = ActivityOptions.makeSceneTransitionAnimation((Activity) context, searchView, "searchBarTransitionName");
                SafeIntent safeIntent = new SafeIntent((Intent) null);
                // The options bundle travels in the intent that LauncherOptions builds around a
                // new SafeIntent, and that intent goes to startActivity with the module.
                Launcher.getLauncher().startActivity(context, createUIModule, LauncherOptions.createFrom(safeIntent).setActivityOptions(makeSceneTransitionAnimation.toBundle()).getIntent());
                return;
            }
            AppLogger2.logError("ServiceStubImp", "The keywordInfo is null.");
        }

        /**
         * Opens the search page with no protocol fields set.
         */
        public void openSearchActivity(Context context) {
            Launcher.getLauncher().startActivity(context, ComponentRepository.getRepository().lookup("Search").createUIModule("Search"));
        }

        public void openSearchWithTrace(Context context, String traceId) {
            UIModule createUIModule = ComponentRepository.getRepository().lookup("Search").createUIModule("Search");
            ((ISearchActivityProtocol) createUIModule.createProtocol()).setTraceId(traceId);
            Launcher.getLauncher().startActivity(context, createUIModule);
        }

        /**
         * The keyword is not checked: null or empty is passed to setIntentKeyword as is.
         */
        public void openSearchWithKeyword(Context context, String traceId, String keyword, String searchSchema, String searchRecommendUri) {
            UIModule createUIModule = ComponentRepository.getRepository().lookup("Search").createUIModule("Search");
            ISearchActivityProtocol iSearchActivityProtocol = (ISearchActivityProtocol) createUIModule.createProtocol();
            iSearchActivityProtocol.setFromMain(true);
            iSearchActivityProtocol.setTraceId(traceId);
            iSearchActivityProtocol.setIntentKeyword(keyword);
            iSearchActivityProtocol.setNeedSearch(false);
            if (!TextUtils.isEmpty(searchSchema)) {
                iSearchActivityProtocol.setSearchSchema(searchSchema);
            }
            if (!TextUtils.isEmpty(searchRecommendUri)) {
                iSearchActivityProtocol.setSearchRecommendUri(searchRecommendUri);
            }
            Launcher.getLauncher().startActivity(context, createUIModule);
        }

        public void openSearchWithTransitionPair(Context context, String traceId, String searchSchema, String searchRecommendUri, View view) {
            UIModule createUIModule = ComponentRepository.getRepository().lookup("Search").createUIModule("Search");
            // The only path that checks for a null module; it returns without starting anything.
            if (createUIModule == null) {
                return;
            }
            ISearchActivityProtocol iSearchActivityProtocol = (ISearchActivityProtocol) createUIModule.createProtocol();
            iSearchActivityProtocol.setTraceId(traceId);
            iSearchActivityProtocol.setFromMain(false);
            if (!TextUtils.isEmpty(searchSchema)) {
                iSearchActivityProtocol.setSearchSchema(searchSchema);
            }
            if (!TextUtils.isEmpty(searchRecommendUri)) {
                iSearchActivityProtocol.setSearchRecommendUri(searchRecommendUri);
            }
            // Shared element transition is used only when both checks allow it
            if ((!DeviceUtil.isMemoryAtMost5Gb(context) && !HwPCUtils.getInstance().isPcCastMode() ? 1 : 0) != 0) {
                // Reached only when isMemoryAtMost5Gb is false and PC cast mode is off. Both views
                // are looked up inside the passed view. If either is missing, or the context is
                // not an Activity, control falls to the plain launch at the end.
                View subtitleLayout = view.findViewById(WiseDistResIds.subtitleLayout);
                View searchIcon = view.findViewById(WiseDistResIds.searchIcon);
                if (!(subtitleLayout == null || searchIcon == null) && context instanceof Activity) {
                    iSearchActivityProtocol.setNeedTransition(true);
                    iSearchActivityProtocol.setSubtitleToSearchActivityTransition(true);
                    // The icon and the subtitle layout are paired with separate transition names,
                    // and both pairs go into one scene-transition animation.
                    Pair searchIconPair = Pair.create(searchIcon, "subtitleToSearchIconTransitionName");
                    Pair subtitleLayoutPair = Pair.create(subtitleLayout, "subtitleToSearchLayoutTransitionName");
                    // The enclosing condition already required an Activity, so this always holds
                    // here.
                    if (context instanceof Activity) {
                        ActivityOptions makeSceneTransitionAnimation = ActivityOptions.makeSceneTransitionAnimation((Activity) context, searchIconPair, subtitleLayoutPair);
                        SafeIntent safeIntent = new SafeIntent((Intent) null);
                        Launcher.getLauncher().startActivity(context, createUIModule, LauncherOptions.createFrom(safeIntent).setActivityOptions(makeSceneTransitionAnimation.toBundle()).getIntent());
                    }
                    // Returning here keeps the plain launch below from starting a second activity.
                    return;
                }
            }
            // Plain launch without a transition, used when the device checks or the view lookups
            // rule the transition out.
            Launcher.getLauncher().startActivity(context, createUIModule);
        }
    }

    public static class WebCacheCleaner {
        /**
         * The three steps run in order with no exception handling, so a throw in one skips the
         * rest.
         */
        public void clear() {
            WebViewPreloader.preload();
            ServerAgent.clearCache();
            DownloadSwitchState.getInstance().reset();
        }
    }
}
