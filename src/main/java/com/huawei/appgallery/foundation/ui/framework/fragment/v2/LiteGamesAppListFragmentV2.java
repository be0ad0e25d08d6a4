/*
 * List fragment for lite-game pages that builds on AppListFragmentV2 and adjusts its list, video,
 * loading and status-bar behaviour. Responses pass through dispatchCompleted, which, while
 * needRefresh is set, hands them to handleCacheResponse so the exposure listener is briefly paused
 * when a cached result is followed by another one. When no user is logged in, onCreate subscribes
 * to login results; the subscriber calls refreshOnAccountChange to drop the cached tab data and
 * reload, and onDestroy disposes the subscription. Tab style 17 switches the list to a staggered
 * grid in initListView, and top padding for a fullscreen status bar is applied from initViews and
 * showStatusBarOverlay.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.v2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.device.MultiWindowUtils;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardDimensions;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.layoutmanager.VerticallyStaggeredGridLayoutManager;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.pageframe.fragment.AppListFragmentV2;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.appmarket.wisedist.WiseDistDimens;
import com.huawei.appmarket.wisedist.WiseDistDrawables;
import com.huawei.appmarket.wisedist.WiseDistStrings;
import com.huawei.hmf.taskstream.Consumer;
import com.huawei.hmf.taskstream.Disposable;
import com.tortetia.litegames.ModuleLoader3;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.SessionService;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.TabDataCache;
import com.tortetia.litegames.DeviceProfile;
import com.tortetia.litegames.StatusBarStyler;
import com.tortetia.litegames.TipPopup;

import java.lang.ref.WeakReference;

public class LiteGamesAppListFragmentV2 extends AppListFragmentV2<AppListFragmentProtocol> {

    /**
     * Subscription to login results; set only in onCreate when no user was logged in, and disposed
     * and cleared in onDestroy.
     */
    private Disposable loginDisposable;

    /**
     * True when the previous response seen by handleCacheResponse came from the cache; the next
     * response consumes and resets it.
     */
    private boolean fromCache;

    /**
     * Whether dispatchCompleted passes responses to handleCacheResponse; it mirrors isCurrentPage
     * at attach time and at each resume.
     */
    private boolean needRefresh;

    /**
     * 上一次响应来自缓存时，让曝光监听器的生命周期先暂停，300ms后再恢复
     *
     * @param bean 服务端响应信息，其responseType标记了响应的来源（是从缓存还是从网络获取的）
     */
    private void handleCacheResponse(ResponseBean bean) {
        //fromCache:从缓存中获取
        if (fromCache) { // 上次响应属于来自缓存的结果
            if (exposureListener==null){ //曝光监听器为空
                return;
            }
            // Only a LifecycleRegistry can be driven by hand here; any other Lifecycle is left as
            // it is.
            Lifecycle lifecycle = exposureListener.getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }

            // The resume is posted to the main looper so it runs on the UI thread 300ms later; the
            // listener is checked again then, since it may have become null in the meantime.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Thread(){
                @Override
                public void run() {
                    if (exposureListener==null){ //曝光监听器为空
                        return;
                    }
                    Lifecycle lifecycle = exposureListener.getLifecycle();
                    if (lifecycle instanceof LifecycleRegistry) {
                        ((LifecycleRegistry) lifecycle).handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                    }
                }
            }, 300);

            // Clearing the flag before the check below means each cached response causes one
            // pause. Trace: a cached response sets fromCache to true; the next network response
            // pauses, schedules the resume, clears the flag and leaves it false; a second cached
            // response in a row would pause again and set the flag back to true.
            fromCache = false;
        }
        if (bean.getResponseType() == ResponseBean.ResponseSource.FROM_CACHE) {
            fromCache = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cache handling in dispatchCompleted only runs while this flag, last set here or in
        // onAttach, is true.
        this.needRefresh = this.isCurrentPage();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.needRefresh = this.isCurrentPage();
    }

    /**
     * Holds the fragment weakly so the login subscription does not keep a destroyed fragment
     * alive; onDestroy disposes the subscription.
     */
    private static class RefreshAccountObserver implements Consumer<LoginResultBean> {

        WeakReference<LiteGamesAppListFragmentV2> fragmentRef;

        public RefreshAccountObserver(@NonNull LiteGamesAppListFragmentV2 fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void accept(LoginResultBean bean) throws Exception {
            if (bean == null) {
                return;
            }
            // Only result code 102 triggers a reload; other codes, and a fragment that has already
            // been collected, are ignored.
            if (bean.getResultCode() == 102) {
                LiteGamesAppListFragmentV2 fragment = this.fragmentRef.get();
                if (fragment != null) {
                    AppLogger2.logInfo("AppListFragmentV2", "RefreshAccountObserver doRefresh");
                    fragment.refreshOnAccountChange();
                }
            }
        }
    }

    /**
     * 暂停停止正在播放的视频
     */
    @Override
    protected void stopVideoOnPause() {
        // Video tied to the activity is stopped first; the list's own player is stopped only when
        // this fragment is selected and has no sub-tab pager.
        if (getActivity() != null) {
            VideoPlayerManager.stopVideo(getActivity());
        }
        //如果是可见的Fragment 且没有tab 停止播放视频
        if (selected && !hasSubTabPager()) {
            VideoPlayerManager.getInstance().stopPlay(listView);
        }
    }

    /**
     * Left empty, so this fragment does nothing extra when a video stops.
     */
    @Override
    protected void onVideoStop() {
    }

    @Override
    protected void initListView(View view) {
        super.initListView(view);
        // Runs after the base class has set up listView, because the staggered setup needs it and
        // returns early when it is null.
        checkStaggeredLayout();
        if (listView != null) {
            listView.setLoadingType(PullUpListView.LoadingType.CUSTOM);
        }
    }

    @Override
    public boolean dispatchCompleted(TaskFragment fragment, TaskFragment.ResultPair result) {
        // The base result is returned unchanged; the cache handling only adds the exposure pause.
        boolean bool = super.dispatchCompleted(fragment, result);
        if (this.needRefresh) {
            handleCacheResponse(result.response);
        }
        return bool;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user already logged in at creation gets no subscription, so a later account change
        // does not call refreshOnAccountChange for that fragment.
        if (!UserSession.getInstance().isLoginSuccessful()) {
            this.loginDisposable = ModuleLoader3.loadModule("Account", IAccountManager.class)
                    .getLoginResult()
                    .subscribe(new RefreshAccountObserver(this));
        }
    }

    @Override
    protected void initViews(ViewGroup rootView, LayoutInflater inflater) {
        // add top padding when the layout extends under the status bar
        super.initViews(rootView, inflater);
        if (isHomeTab() && StatusBarStyler.isStatusBarStyleSupported()) {
            // Padding is needed only when the decor view lays content under the status bar. This
            // is checked by masking SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN out of the system UI
            // visibility bits, and a null activity or window skips it.
            if ((getActivity() != null && getActivity().getWindow() != null) && (getActivity().getWindow()
                    .getDecorView()
                    .getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
                applyStatusBarPadding();
            }
        }
    }

    private void applyStatusBarPadding() {
        if (StatusBarStyler.isStatusBarStyleSupported() && rootView != null) {
            // Existing top padding is kept. Calls from both initViews and showStatusBarOverlay therefore
            // never stack, and an offset of 0 or less changes nothing.
            if (rootView.getPaddingTop() == 0) {
                // Example: an offset of 72 with no current top padding gives a top padding of 72,
                // while start, end and bottom padding stay as they were.
                int offset = MultiWindowUtils.getWindowTopOffset(getActivity());
                if (offset > 0) {
                    rootView.setPaddingRelative(rootView.getPaddingStart(),
                            offset,
                            rootView.getPaddingEnd(),
                            rootView.getPaddingBottom());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null when onCreate found a logged-in user, so there is nothing to dispose.
        if (this.loginDisposable != null) {
            this.loginDisposable.dispose();
            this.loginDisposable = null;
        }
    }

    public void refreshOnAccountChange() {
        // Removing the page's cached tab data makes the reload fetch fresh content for the new
        // account.
        TabDataCache.removeKey(getPageUri());
        // retryLoad runs with spinnerChanged forced to false, and the previous value is restored
        // afterwards so later loads see it unchanged.
        boolean oldSpinnerChanged = spinnerChanged;
        spinnerChanged = false;
        retryLoad();
        spinnerChanged = oldSpinnerChanged;
    }

    @Override
    protected int getWarnImage() {
        // Image and text resources used by the list's warning view.
        return WiseDistDrawables.list_warn_image;
    }

    @Override
    protected int getWarnText() {
        return WiseDistStrings.list_warn_text;
    }

    @Override
    protected void showStatusBarOverlay() {
        super.showStatusBarOverlay();
        applyStatusBarPadding();
    }

    @Override
    protected TipPopup createLoadingController() {
        TipPopup controller = null;
        // A class named by the LOADING_CTL_NAME argument is created by reflection and needs an
        // accessible no-argument constructor; each caught failure is logged and the fallback below
        // is used.
        Bundle fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            String loadingControllerName = fragmentArgs.getString("LOADING_CTL_NAME");
            if (loadingControllerName != null) {
                try {
                    controller = (TipPopup) Class.forName(loadingControllerName)
                            .newInstance();
                } catch (java.lang.InstantiationException ie) {
                    AppLogger2.logError("AppListFragmentV2",
                            "InstantiationException: " + loadingControllerName + ", error: " + ie.toString());
                } catch (IllegalAccessException iae) {
                    AppLogger2.logError("AppListFragmentV2",
                            "IllegalAccessException: " + loadingControllerName + ", error: " + iae.toString());
                } catch (ClassNotFoundException cne) {
                    AppLogger2.logError("AppListFragmentV2",
                            "ClassNotFoundException: " + loadingControllerName + ", error: " + cne.toString());
                }
            }
        }

        if (controller == null) {
            // Used when no argument was given or reflection failed, so the controller comes from
            // SessionService instead.
            controller = InterfaceBusManager.callMethod(SessionService.class).getSessionInfo();
        }
        return controller;
    }

    /**
     * Example: 8 columns on a device that is not a pad gives 4 spans; 8 columns on a pad, or any
     * other column count such as 4 or 12, gives 2.
     */
    private int getSpanCount() {
        int width = ColumnUtils.getColumnCount(getActivity());
        return width == 8 && !DeviceProfile.getInstance().isPad()
                ? 4 : 2;
    }

    private void checkStaggeredLayout() {
        // 17: 瀑布流布局
        if (tabStyle == 17) {
            setupStaggeredLayout();
        }
    }

    /**
     * 设置瀑布流布局
     */
    private void setupStaggeredLayout() {
        if (listView == null) {
            return;
        }

        // Returning when a staggered manager is already set stops repeated calls from adding a
        // second item decoration and shrinking the margins twice.
        if (listView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            return;
        }

        StaggeredGridLayoutManager layoutManager =
                new VerticallyStaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // Each card gets this margin on both sides, so neighbouring cards sit 2 × margin apart.
        final int margin = (int) getResources().getDimension(WiseDistDimens.staggered_card_horizontal_space);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = outRect.left = margin;
                // The top space is read from resources again on every offset query.
                outRect.top = (int) getResources().getDimension(WiseDistDimens.staggered_card_top_space);
            }
        });

        // The list's outer margins are reduced by margin so card edges line up with the standard
        // card margins. Example: a start margin of 16 and a margin of 4 give a list start margin
        // of 12, and the card's left offset of 4 brings its edge back to 16. The cast requires the
        // list's layout params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
        params.setMarginStart(CardDimensions.getHorizontalMargin() - margin);
        params.setMarginEnd(CardDimensions.getVerticalMargin() - margin);
        listView.setLayoutParams(params);
    }
}
