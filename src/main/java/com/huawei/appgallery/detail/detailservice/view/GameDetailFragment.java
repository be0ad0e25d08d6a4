/*
 * Runs a game detail page. onCreate turns the launch protocol into a preliminary
 * GameDetailRequest, and handleDetailResponse later merges the server DetailResponse, received
 * through addListener or removeListener, into mRequest. initContent rebuilds the head card, bottom
 * download card, tab strip, view pager and pinned image or video area from mRequest, then installs
 * one of three CoordinatorLayout behavior sets chosen by the pinned flags; those flags also steer
 * back handling and survive recreation. Broadcasts registered in onCreateView reach the cards
 * through mEventReceivers, which initContent refills and onDestroyView empties. Swipes and tab
 * taps meet in TabPageChangeListener, which drives onTabChanged reporting and updateBottomPanel.
 */
package com.huawei.appgallery.detail.detailservice.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.detail.detailbase.animator.CustomNestedScrollView;
import com.huawei.appgallery.detail.detailbase.animator.DetailLayoutSizes;
import com.huawei.appgallery.detail.detailbase.animator.NestedFrameLayout;
import com.huawei.appgallery.detail.detailbase.animator.NestedViewPager;
import com.huawei.appgallery.detail.detailbase.animator.behavior.ActionBarBehavior;
import com.huawei.appgallery.detail.detailbase.animator.behavior.ActionBarWithoutHeadBehavior;
import com.huawei.appgallery.detail.detailbase.animator.behavior.DetailHeadViewBehavior;
import com.huawei.appgallery.detail.detailbase.animator.behavior.GameNestedScrollBehavior;
import com.huawei.appgallery.detail.detailbase.animator.behavior.HeadViewBehavior;
import com.huawei.appgallery.detail.detailbase.animator.behavior.NestedScrollViewBehavior;
import com.huawei.appgallery.detail.detailbase.animator.behavior.NestedScrollWithoutHeadBehavior;
import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.api.IDetailFragmentProtocol;
import com.huawei.appgallery.detail.detailbase.api.ReservedGameButtonStyle;
import com.huawei.appgallery.detail.detailbase.api.TaskFragmentListener;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailFragmentProvider;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailLaunchParams;
import com.huawei.appgallery.detail.detailbase.basecard.DetailColumnTabBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.game.DetailHeadGameBean;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.game.DetailHeadGameCard;
import com.huawei.appgallery.detail.detailbase.basecard.detailhead.game.DetailHeadGameNode;
import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard.DetailPinnedBean;
import com.huawei.appgallery.detail.detailbase.card.detailextendcard.DetailExtendNode;
import com.huawei.appgallery.detail.detailbase.common.fragment.BaseDetailFragment;
import com.huawei.appgallery.detail.detailbase.video.GameDetailVideoPlayerController;
import com.huawei.appgallery.detail.detailbase.video.ShareActionHandler;
import com.huawei.appgallery.detail.detailbase.video.VideoEventListener;
import com.huawei.appgallery.detail.detailbase.view.ExposureWiseVideoView;
import com.huawei.appgallery.detail.detailbase.widget.DetailActionBar;
import com.huawei.appgallery.detail.detailbase.widget.DetailActionListener;
import com.huawei.appgallery.detail.detailbase.widget.DetailSubTabWidget;
import com.huawei.appgallery.detail.detailservice.model.GameDetailRequest;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSSelector;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.css.CSSView;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.BaseListFragment;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TabClickReporter;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TabClickReport;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.uikit.ContractFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonUpdatable;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.videokit.api.VideoParams;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.hiappbase.HiAppBaseIds;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.video.VideoNetChangedEvent;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.support.services.ui.FragmentSupportModuleDelegate;
import com.huawei.hmf.taskstream.Disposable;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwFragmentStatePagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.tortetia.litegames.ActivityBackUtil;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.PackageListService;
import com.tortetia.litegames.Availability;
import com.tortetia.litegames.BitmapCallback;
import com.tortetia.litegames.ThemeUtils;
import com.tortetia.litegames.ChildModeConfig;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DeepLinkReporter;
import com.tortetia.litegames.DetailColumnRegistry;
import com.tortetia.litegames.DetailDownloadCard;
import com.huawei.appgallery.detail.detailbase.card.appdetailheadcard.ViewReceiver;
import com.huawei.appgallery.detail.detailservice.viewmodel.GameDetailViewModel;
import com.tortetia.litegames.GameLifecycle;
import com.huawei.appgallery.foundation.ui.framework.fragment.listener.IAppListFragmentListener;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.LastValueHolder;
import com.tortetia.litegames.LayoutPredicate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.LoginDetailNotifier;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.NavigationInfo;
import com.tortetia.litegames.IntResultCallback;
import com.tortetia.litegames.VideoUtil;
import com.huawei.appgallery.foundation.ui.framework.listener.OnColumnChangeListener;
import com.tortetia.litegames.PromptInfo;
import com.tortetia.litegames.ReceiverNames;
import com.tortetia.litegames.ResourceColors;
import com.tortetia.litegames.ResourceIds;
import com.tortetia.litegames.ResourceLayouts;
import com.tortetia.litegames.ResourceStrings;
import com.tortetia.litegames.SearchReporter;
import com.tortetia.litegames.Selectable;
import com.tortetia.litegames.ServiceStubWrapper;
import com.tortetia.litegames.StatusListener2;
import com.tortetia.litegames.StatusProvider;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.SubTabUtil;
import com.tortetia.litegames.TabType;
import com.tortetia.litegames.ThemeFactory;
import com.tortetia.litegames.VideoInfo2;
import com.tortetia.litegames.WindowUiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 游戏app详情页面
 */
@FragmentDefine(alias = "AppDetailFragment", protocol = IDetailFragmentProtocol.class)
public class GameDetailFragment extends BaseDetailFragment
        implements ButtonUpdatable, TaskFragmentListener, HwSubTabListener, Selectable,
        StatusListener2, DetailActionListener, Availability, VideoEventListener {

    private static final String TAG = "GameDetailFragment";
    /**
     * Cards that react to forwarded broadcasts. initContent empties the list, then adds the
     * download card's interface first and the head node's receiver second;
     * mDetailBroadcastReceiver and mCommentTabReceiver pass each intent to every entry in that
     * order.
     */
    private final List<ViewReceiver> mEventReceivers = new ArrayList<>();
    /**
     * Created at field initialization so the launch protocol can be read through getProtocol() by
     * the time onCreate runs.
     */
    private FragmentSupportModuleDelegate mFragmentSupportModuleDelegate =
            FragmentSupportModuleDelegate.create(this);
    /**
     * Kept together with mContainer so removeListener can call initContent again with the same
     * inflater and parent that onCreateView received.
     */
    private LayoutInflater mLayoutInflater;
    private ViewGroup mContainer;
    private ViewGroup rootView;
    private NestedViewPager mViewPager;
    private DetailDownloadCard detailController;
    private DetailSubTabWidget mNavigatorWidget;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private View mContentView;
    private CustomNestedScrollView scrollContainer;
    private View loadingArea;
    private LottieAnimationView lottieLoading;
    private NestedFrameLayout pinnedContainer;
    private CoordinatorLayout coordinatorLayout;
    private VideoNetChangedEvent mNetChangedEvent;
    private DetailPagerAdapter mPagerAdapter;
    private DetailActionBar mDetailActionBar;
    private ImageView pinnedImage;
    private ImageView pinnedFullImage;
    private WiseVideoView mVideoView;
    /**
     * True only while the pinned area shows a video. applyVideoScrollBehavior uses it to show the
     * video view instead of the pinned image, and onTabChanged uses it to choose between autoplay
     * and pause.
     */
    private boolean mIsVideoFlag = false;
    private DetailHeadGameCard mHeadCard;
    /**
     * Background color read from the CSS ".body" rule by buildButtonStyle. updateHeadStyle applies
     * it to the download card view when the request style is 1. It stays 0 when no such rule is
     * found.
     */
    private int mPaleColor;
    private GameDetailViewModel mDetailViewModel;
    /**
     * The task result captured by addListener. onCreate merges it when present, and getItem hands
     * it to introduce tab fragments as their cached response.
     */
    private TaskFragment.ResultPair mResultPair;
    /**
     * Set while the nested scroll is in its expanded-bottom state (status -1 in onStatusChanged),
     * or on the first run with full pinned images and a non-zero pinned type. While it is set, a
     * back press collapses that state instead of leaving. setScrollToBottom clears it, and it is
     * saved with the instance state.
     */
    private boolean mNestedBottomFlag;
    /**
     * Set when the page is built from an order app detail uri that has a reserve bean; the video
     * share handler receives it.
     */
    private boolean mOrderAppFlag;
    /**
     * Login state captured when the fragment object is created. onResume compares it with the
     * current state to decide whether to refresh.
     */
    private boolean mLoginState = UserSession.getInstance().isLoginSuccessful();
    private VideoEventListener mVideoController;
    private TabPageChangeListener mPageChangeListener;

    /**
     * Forwards every broadcast that matches the ReceiverNames filter to each entry of
     * mEventReceivers, wrapping the intent in a new SafeIntent for each receiver.
     */
    private final BroadcastReceiver mDetailBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (ViewReceiver detailEventReceiver : GameDetailFragment.this.mEventReceivers) {
                detailEventReceiver.onReceive(context, new SafeIntent(intent));
            }
        }
    };

    private final BroadcastReceiver mCommentListReceiver = new CommentListReceiver();

    private androidx.activity.OnBackPressedCallback mOnBackPressedCallback;

    /**
     * Both accepted actions switch the page to the tab whose id, with uri parameters stripped, is
     * "comment". Other actions are ignored.
     */
    private class CommentListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.huawei.appmarket.service.broadcast.UpdateCommentList".equals(intent.getAction())
                    || "com.huawei.appmarket.service.broadcast.ChangeToCommentTab".equals(intent.getAction())) {
                selectTabById("comment");
            }
        }
    }

    private Disposable mLoginResultSubscription;
    private WeakReference<Fragment> mCommentsFragmentRef;
    /**
     * Pager position at which updateBottomPanel asks a LayoutPredicate fragment whether to swap
     * the download panel for the bottom bar. Defaults to 0 and is restored from and saved to the
     * instance state.
     */
    private int mActiveFragmentPosition;
    /**
     * Launch mode from the protocol. onBackClick calls ActivityBackUtil.backToMarket before the
     * normal back only when it equals "guidefromag".
     */
    private String mMode;
    private LinearLayout mBottomBarLayout = null;
    private GameDetailRequest mRequest = null;
    private int mCurrentItemIndex = 0;
    /**
     * Whether a pinned area (video or image) sits above the head card. It decides where
     * bindHeadCard puts the head card and which behavior set applyLayoutBehavior installs.
     * savePinnedState writes it back to the head bean as pinned_ 1 or 0.
     */
    private boolean mPinnedVisibleFlag = true;
    /**
     * True only when both full-size pinned images exist. It selects the scroll-view behavior set
     * and allows pulling down on the scroll container. initPinnedArea resets it on every run.
     */
    private boolean mPinnedFullFlag = false;
    private boolean mPinnedTypeFlag = false;
    /**
     * Ensures the automatic expanded-bottom state is applied once. It is saved with the instance
     * state, so a recreated fragment keeps it and applyPinnedImages does not set mNestedBottomFlag
     * again.
     */
    private boolean mThirdAnimationFlag;
    /**
     * While true, initContent reports GameLifecycle.onContentShow. onCreate clears it when merging
     * a cached response fails, and removeListener sets it again before rebuilding.
     */
    private boolean mIsFirst = true;
    private final BroadcastReceiver mCardBroadcastReceiver = new CardBroadcastReceiver();

    /**
     * Start of the current tab's stay time. It is reset in onResume and onTabChanged and read by
     * reportTabExposure.
     */
    protected long mTimeStart;

    /**
     * 评论成功后切换到评论Tab，并把广播转发给各接收者
     */
    private final SafeBroadcastReceiver mCommentTabReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // Only a CommentAdded broadcast for this page's app id with non-empty content moves to
            // the comment tab. Every received intent, including LoginForDetail, is then forwarded
            // to the card receivers.
            String action = intent.getAction();
            if ("com.huawei.appmarket.service.broadcast.CommentAdded".equals(action)) {
                // 如果添加评论成功，切换回评论Tab
                String appID = intent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_APPID");
                String comment = intent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_CONTENT");
                if (mRequest.getBottomBean() != null && mRequest.getBottomBean().getAppid_() != null
                        && mRequest.getBottomBean().getAppid_().equals(appID) && !TextUtils.isEmpty(comment)
                        && mNavigatorWidget != null && mViewPager != null) {
                    // The loop does not stop at the first match, so if several tabs strip to
                    // "comment", the last one stays selected. Example: with a comment tab at index
                    // 1, index 1 is selected in both the tab widget and the pager.
                    for (int i = 0; i < mRequest.getColumnTabs().size(); i++) {
                        String currId = mRequest.getColumnTabs().get(i).getId();
                        String commentId = TabRegistry.stripUriParams(currId);
                        if ("comment".equals(commentId)) {
                            mNavigatorWidget.setSubTabSelected(i);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            }
            for (ViewReceiver detailEventReceiver : GameDetailFragment.this.mEventReceivers) {
                detailEventReceiver.onReceive(context, new SafeIntent(intent));
            }
        }
    };

    /**
     * Holds the tab widget, fragment and adapter only through weak references, so the pager's
     * listener list does not keep them reachable. Each callback skips the work whose referent has
     * been collected.
     */
    private static class TabPageChangeListener implements HwViewPager.OnPageChangeListener {
        private WeakReference<HwSubTabWidget> mNavigatorWidget;
        private WeakReference<GameDetailFragment> mFragment;
        private WeakReference<DetailPagerAdapter> mPagerAdapter;
        /**
         * Last selected position, passed to onTabChanged as the previous tab. It starts at 0, the
         * first page.
         */
        private int mCurrentItem = 0;
        /**
         * Makes the first scroll callback bind the primary fragment's pull-up list once; later
         * bindings happen in onPageSelected.
         */
        private boolean mScrolled = false;

        public TabPageChangeListener(HwSubTabWidget navigatorWidget, GameDetailFragment fragment, DetailPagerAdapter adapter) {
            mNavigatorWidget = new WeakReference<>(navigatorWidget);
            mFragment = new WeakReference<>(fragment);
            mPagerAdapter = new WeakReference<>(adapter);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mNavigatorWidget != null) {
                HwSubTabWidget navigatorWidget = mNavigatorWidget.get();
                if (navigatorWidget != null) {
                    // Moves the tab indicator in step with the swipe, using the fractional offset
                    // between position and position + 1.
                    navigatorWidget.setSubTabScrollingOffsets(position, positionOffset);
                }
            }

            if (!mScrolled && mPagerAdapter != null && mFragment != null) {
                final DetailPagerAdapter adapter = mPagerAdapter.get();
                final GameDetailFragment fragment = mFragment.get();
                if (adapter != null && fragment != null) {
                    mScrolled = true;
                    fragment.bindPullUpListView(adapter.getPrimaryFragment());
                }
            }
        }

        /**
         * Runs in a fixed order: the tab widget is selected, onTabChanged reports the old and new
         * tab, and mCurrentItem is updated. Then the bottom panel is updated and the new primary
         * page's pull-up list is bound.
         */
        @Override
        public void onPageSelected(int position) {
            if (mNavigatorWidget != null) {
                HwSubTabWidget navigatorWidget = mNavigatorWidget.get();
                if (navigatorWidget != null) {
                    navigatorWidget.setSubTabSelected(position);
                }

                if (mFragment != null && mFragment.get() != null) {
                    mFragment.get().onTabChanged(mCurrentItem, position);
                    mCurrentItem = position;
                }
            }

            if (mFragment == null) {
                return;
            }
            GameDetailFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.updateBottomPanel(position);
                if (mPagerAdapter != null && mPagerAdapter.get() != null) {
                    fragment.bindPullUpListView(mPagerAdapter.get().getPrimaryFragment());
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Prepares everything before super.onCreate. Dependents are notified, the window is set up, a
     * preliminary request is built from the protocol, the activity view model is fetched, any
     * cached response is merged and the first tab is reported.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // Calls DetailFragmentProvider.onClose before anything else in this fragment is set up.
        notifyDetailDependents();

        IDetailFragmentProtocol protocol = (IDetailFragmentProtocol) mFragmentSupportModuleDelegate.getProtocol();
        Activity activity = getActivity();

        // Goes full screen, pads the content view for the display cutout and hides the platform
        // action bar. DetailLayoutSizes gets its context here, and the pinned view sizing in
        // initContent relies on it.
        if (activity != null) {
            WindowUiUtils.setFullScreen(activity.getWindow());
            CutoutUtils.applyPaddingById(activity, android.R.id.content, null, false);
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            DetailLayoutSizes.setContext(activity);
        }

        // Builds the request from launch arguments alone, so the head card and download card can
        // be drawn with name, icons and hidden parameters before the server responds.
        if (protocol != null) {
            mRequest = new GameDetailRequest();
            mRequest.setInstalledVersionCode(protocol.getInstalledVersionCode());
            mRequest.setUri(protocol.getUri());
            mRequest.setChannelNo(protocol.getChannelNo());
            mRequest.setDirectory(protocol.getDirectory());
            mRequest.setCurrentItem(protocol.getCurrentItem());
            mRequest.setOptimizedLoading(protocol.isOptimizedLoading());
            mMode = protocol.getMode();
            final DetailHeadGameBean detailHeadGameBean = new DetailHeadGameBean();
            detailHeadGameBean.setName_(protocol.getAppName());
            detailHeadGameBean.setIcoUri_(protocol.getIconUrl());
            detailHeadGameBean.setGifIcon_(protocol.getGifIconUrl());
            detailHeadGameBean.setPinned_(protocol.getPinned());
            DetailHiddenBean detailHiddenBean = new DetailHiddenBean();
            detailHiddenBean.setAccessId(protocol.getAccessId());
            detailHiddenBean.setExtraParam(protocol.getExtraParam());
            detailHiddenBean.setInitParam(protocol.getInitParam());
            detailHiddenBean.setReferrerParam(protocol.getReferrerParam());

            // The preliminary tabs carry names only. Recommend is always added, and comment is
            // added only when ChildModeConfig does not block "comment"; with comment blocked, the
            // list has one tab.
            List<DetailColumnTabBean> tabList = new ArrayList<>();
            DetailColumnTabBean recommendTabBean = new DetailColumnTabBean();
            recommendTabBean.setName(getResources().getString(ResourceStrings.detail_tab_recommend));
            tabList.add(recommendTabBean);
            if (!InterfaceBusManager.callMethod(ChildModeConfig.class).isChildBlock("comment")) {
                DetailColumnTabBean commentTabBean = new DetailColumnTabBean();
                commentTabBean.setName(getResources().getString(ResourceStrings.detail_tab_comment));
                tabList.add(commentTabBean);
            }

            mRequest.setBottomBean(detailHiddenBean);
            mRequest.setColumnTabs(tabList);
            mRequest.setHeadBean(detailHeadGameBean);
        } else {
            mRequest = new GameDetailRequest();
        }

        if (getActivity() != null) {
            // Scoped to the activity, so every fragment of the same activity gets the same
            // GameDetailViewModel instance.
            mDetailViewModel = new ViewModelProvider(getActivity()).get(GameDetailViewModel.class);
            // Applies the protocol's operation once per deep link random id. LastValueHolder
            // remembers the last id, so a second creation with the same id does not repeat the
            // operation.
            if (protocol != null && !TextUtils.isEmpty(protocol.getOperation())
                    && !LastValueHolder.getInstance().matches(protocol.getDpRandomId())) {
                mDetailViewModel.setAutoOperationByProtocol(protocol.getOperation());
                LastValueHolder.getInstance().setValue(protocol.getDpRandomId());
            }
        }

        // mResultPair is present only when addListener ran before onCreate. A null merge result
        // leaves the preliminary request in place and clears mIsFirst, so initContent does not
        // report onContentShow.
        if (mResultPair != null && handleDetailResponse(mResultPair) == null) {
            mIsFirst = false;
            InterfaceBusManager.callMethod(GameLifecycle.class).onStart();
        }
        // Runs after any merge above, so the first tab is reported from whichever request is
        // current.
        loadInitialTab();
        // Restores the pager position that updateBottomPanel treats as active; without a bundle it
        // stays 0.
        if (bundle != null) {
            mActiveFragmentPosition = bundle.getInt("extend_fragment_position");
        }

        super.onCreate(bundle);
    }

    /**
     * 上报切换到的tab：评论tab上报appId，其余上报tab的id
     */
    private void reportDeepLinkData(String tabId, String appId) {
        String callType;
        String reportId;
        // Example: a tab id that strips to "comment" reports call type "2" with the app id, while
        // an "introduce" tab reports call type "1" with the tab id itself.
        if ("comment".equals(TabRegistry.stripUriParams(tabId))) {
            callType = "2";
            reportId = appId;
        } else {
            callType = "1";
            reportId = tabId;
        }

        DeepLinkReporter.report(callType, reportId, AppFrameworkUtils.getServiceType(getActivity()));
    }

    /**
     * Hands the primary page's PullUpListView to both the scroll container and the pinned
     * container, so their nested scrolling can work with that list. Does nothing unless the
     * fragment is a BaseListFragment whose view exists and holds a PullUpListView at
     * hiappbase_content_layout.
     */
    private void bindPullUpListView(Fragment fragment) {
        if ((fragment instanceof BaseListFragment)) {
            View fragmentRootView = fragment.getView();
            if (fragmentRootView == null) {
                return;
            }
            View listView = fragmentRootView.findViewById(HiAppBaseIds.hiappbase_content_layout);
            if (listView instanceof PullUpListView) {
                if (scrollContainer != null) {
                    scrollContainer.setPullUpListView((PullUpListView) listView);
                }
                if (pinnedContainer != null) {
                    pinnedContainer.setPullUpListView((PullUpListView) listView);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Enabled from the start. Its logic matches onBackClick, minus the activity checks and the
        // market redirect.
        mOnBackPressedCallback = new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // While mNestedBottomFlag is set, back collapses the nested area instead of
                // leaving. Otherwise setEnabled(false) is called on this callback before
                // requireActivity().onBackPressed() is called.
                if (mNestedBottomFlag) {
                    setScrollToBottom(true);
                } else {
                    mOnBackPressedCallback.setEnabled(false);
                    requireActivity().onBackPressed();
                }
            }
        };
        // Registered with the fragment as lifecycle owner, so the dispatcher uses it only while
        // the fragment is started and drops it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, mOnBackPressedCallback);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        mLayoutInflater = layoutInflater;
        mContainer = viewGroup;
        // Inflated without attaching; the fragment framework adds the returned root to the
        // container.
        rootView = (ViewGroup) layoutInflater.inflate(ResourceLayouts.appdetail_game_body, viewGroup, false);

        // The bar starts with white icons and a white status bar. applyNoHeadLayout later switches
        // both to black when no pinned area is shown.
        mDetailActionBar = (DetailActionBar) rootView.findViewById(ResourceIds.actionbar);
        mDetailActionBar.setActionListener(this);
        mDetailActionBar.updateIconColor(Color.WHITE);
        mDetailActionBar.setStatusBarColor(Color.WHITE);

        // These flags must be restored before initContent, because applyPinnedImages and
        // applyScrollViewBehavior read them while choosing the layout state.
        if (bundle != null) {
            mNestedBottomFlag = bundle.getBoolean("nested_bottom_flag");
            mThirdAnimationFlag = bundle.getBoolean("third_animation_flag");
        }
        initContent(rootView, layoutInflater, viewGroup, bundle);

        // Disposed in onDestroyView; each view creation makes a new subscription.
        mLoginResultSubscription = ModuleLoader3.loadModule("Account", IAccountManager.class).getLoginResult()
                .subscribe(LoginDetailNotifier.getInstance());

        // Paired with unregisterReceivers in onDestroyView, so the receivers live only as long as
        // the view.
        registerReceivers();
        return rootView;
    }

    /**
     * The response must be a DetailResponse. Its CSS is cleared and its style set to 0 before it
     * is stored; onCreate merges it later.
     */
    @Override
    public void addListener(TaskFragment.ResultPair resultPair) {
        DetailResponse response = (DetailResponse) resultPair.response;
        response.setCss(null);
        response.setStyle_(0);
        mResultPair = resultPair;
    }

    /**
     * Called with the finished task result. The response is merged first and loading is hidden.
     * Content is rebuilt only when the merge gave a request and onCreateView has already stored
     * the root, inflater and container. A null result pair does nothing.
     */
    @Override
    public void removeListener(TaskFragment.ResultPair resultPair) {
        if (resultPair != null) {
            GameDetailRequest currentRequest = handleDetailResponse(resultPair);

            hideLoading();
            if (currentRequest != null && rootView != null && mLayoutInflater != null && mContainer != null) {
                loadInitialTab();
                // Set before initContent so the rebuild reports GameLifecycle.onContentShow again.
                mIsFirst = true;
                initContent(rootView, mLayoutInflater, mContainer, null);
                AppLogger2.logInfo(TAG, "performance automation log, AppDetailActivity show.");
            }
        }
    }

    /**
     * Needs a non-empty tab list plus bottom and head beans. In optimized loading mode, neither
     * data readiness nor the first tab report happens here.
     */
    private void loadInitialTab() {
        if (!CollectionUtils.isEmpty(mRequest.getColumnTabs()) &&
                mRequest.getBottomBean() != null && mRequest.getHeadBean() != null) {
            if (!mRequest.isOptimizedLoading()) {
                setDataReady(true);
            }

            // Reports the first tab both as a page show and as deep link data, using the bottom
            // bean's app id.
            if (mRequest.getColumnTabs().get(0) != null && !mRequest.isOptimizedLoading()) {
                DetailColumnTabBean tabBean = mRequest.getColumnTabs().get(0);
                reportPageShow(tabBean.getId(), tabBean.getName());
                reportDeepLinkData(mRequest.getColumnTabs().get(0).getId(), mRequest.getBottomBean().getAppid_());
            }
        }
    }

    /**
     * Sends one tab click report with the tab id, the tab name and the activity's service type as
     * text.
     */
    private void reportPageShow(String id, String name) {
        TabClickReport tabReportData = new TabClickReport.Builder()
                .setTabId(id)
                .setTabName(name)
                .setServiceType(String.valueOf(AppFrameworkUtils.getServiceType(getActivity())))
                .build();
        TabClickReporter.reportTabClick(tabReportData);
    }

    /**
     * Marks data ready, strips the response's CSS and style, and lets the view model build a new
     * request. Fields known only from launch are carried over: title, directory, channel number,
     * current item and the bottom bean's launch values, plus the old tabs when the response brings
     * none. On success mRequest is replaced; on null, GameLifecycle.onStart is reported and
     * mRequest stays.
     */
    private GameDetailRequest handleDetailResponse(TaskFragment.ResultPair resultPair) {
        setDataReady(true);
        DetailResponse response = (DetailResponse) resultPair.response;
        response.setCss(null);
        response.setStyle_(0);
        GameDetailRequest newRequest = mDetailViewModel.loadData(ApplicationWrapper.getInstance()
                .getContext(), resultPair.request, resultPair.response);

        if (newRequest != null) {
            // The launch title wins; when it is empty, the new bottom bean's name is used.
            // Example: no launch title and a bottom bean named "Puzzle" give the title "Puzzle".
            String currTitle = mRequest.getTitle();
            if (TextUtils.isEmpty(currTitle) && newRequest.getBottomBean() != null) {
                currTitle = newRequest.getBottomBean().getName_();
            }
            newRequest.setTitle(currTitle);
            newRequest.setDirectory(mRequest.getDirectory());
            newRequest.setChannelNo(mRequest.getChannelNo());
            newRequest.setCurrentItem(mRequest.getCurrentItem());
            newRequest.updateBottomBean(mRequest.getBottomBean(), AppFrameworkUtils.getServiceType(getActivity()));

            if (newRequest.getReserveHiddenBean() != null) {
                // The reserve bean records the launch uri as its source.
                newRequest.getReserveHiddenBean().setSourceUri(mRequest.getUri());
            }

            // A response without tabs keeps the preliminary recommend and comment tabs, so the
            // pager still has pages.
            if (newRequest.getColumnTabs() == null || newRequest.getColumnTabs().isEmpty()) {
                newRequest.setColumnTabs(mRequest.getColumnTabs());
            }

            // 合并之前的请求
            mRequest = newRequest;
        } else {
            InterfaceBusManager.callMethod(GameLifecycle.class).onStart();
        }
        return newRequest;
    }

    /**
     * Tells DetailFragmentProvider to close; called first in onCreate.
     */
    private void notifyDetailDependents() {
        InterfaceBusManager.callMethod(DetailFragmentProvider.class).onClose();
    }

    /**
     * Builds the whole page from mRequest and may run twice on one view: from onCreateView with
     * the preliminary request, and from removeListener after the merge. Layouts are cleared before
     * views are added, so a rebuild does not duplicate cards.
     */
    public void initContent(ViewGroup viewGroup,
                            LayoutInflater layoutInflater,
                            ViewGroup parent, Bundle bundle) {
        updateTitle();
        coordinatorLayout = (CoordinatorLayout) viewGroup.findViewById(ResourceIds.coordinatorLayout);
        LinearLayout extendHeadLayout = (LinearLayout) viewGroup.findViewById(ResourceIds.extend_head);
        LinearLayout headLayout = (LinearLayout) viewGroup.findViewById(ResourceIds.head);
        loadingArea = viewGroup.findViewById(ResourceIds.layout_loading);
        lottieLoading = (LottieAnimationView) viewGroup.findViewById(ResourceIds.img_loading);
        lottieLoading.setAnimation("loading.json");

        extendHeadLayout.removeAllViews();
        headLayout.removeAllViews();

        // The head node comes from the card factory by type name and must be a DetailHeadGameNode,
        // or the cast fails.
        DetailHeadGameNode gameHeadNode = (DetailHeadGameNode) CardFactory.createNode(getContext(),
                CardFactory.getCardTypeByName("detailheadcardv3"));
        ReservedGameButtonStyle mainTryButtonStyle = null;
        ViewGroup gameHeadView = gameHeadNode.createContainer(layoutInflater, null);

        if (mIsFirst) {
            InterfaceBusManager.callMethod(GameLifecycle.class).onContentShow();
        }
        ReservedGameButtonStyle subTryButtonStyle;
        // Style 1 is the immersive style: both the main and trial button styles come from the
        // request CSS, which also sets mPaleColor. Any other style leaves both button styles null.
        if (mRequest.getStyle() == 1) {
            mainTryButtonStyle = buildButtonStyle(gameHeadNode);
            subTryButtonStyle = buildButtonStyle(gameHeadNode);
        } else {
            subTryButtonStyle = null;
        }
        // Without tabs, initContent stops here, and the head card, pinned area, download card and
        // behaviors are neither bound nor added.
        if (CollectionUtils.isEmpty(mRequest.getColumnTabs())) {
            return;
        }
        mNavigatorWidget = (DetailSubTabWidget) viewGroup.findViewById(ResourceIds.navigator);

        // Tabs are created first and then shown or hidden according to the tab count.
        SubTabUtil.buildSubTabs(mNavigatorWidget, this);
        SubTabUtil.updateTabVisibility(mNavigatorWidget, mRequest.getColumnTabs().size(), viewGroup.getContext());
        pinnedContainer = (NestedFrameLayout) viewGroup.findViewById(ResourceIds.PinnedFrameLayout);
        scrollContainer = (CustomNestedScrollView) viewGroup.findViewById(ResourceIds.nested_scroll_view);

        // In optimized loading the spinner runs and no view pager is created, so mViewPager keeps
        // its earlier value, which is null on the first build.
        if (mRequest.isOptimizedLoading()) {
            showLoading();
        } else {
            hideLoading();
            initViewPager(viewGroup);
        }

        // Order matters: pinned views are sized, initPinnedArea sets the pinned flags, and
        // savePinnedState publishes them. bindHeadCard and applyLayoutBehavior below read those
        // flags.
        initPinnedViews();
        initPinnedArea(viewGroup);
        savePinnedState();

        topLayout = (LinearLayout) viewGroup.findViewById(ResourceIds.top_layout);
        bottomLayout = (LinearLayout) viewGroup.findViewById(ResourceIds.bottom_layout);
        // Cleared so the new download card view replaces any view from an earlier build.
        bottomLayout.removeAllViews();
        mBottomBarLayout = (LinearLayout) viewGroup.findViewById(ResourceIds.bottom_bar_layout);
        // A new download card for each build. It is configured with button styles, trace and
        // download parameters before its view is created.
        detailController = new DetailDownloadCard();
        detailController.setNormalButtonStyle(mainTryButtonStyle);
        detailController.setTryGameButtonStyle(subTryButtonStyle);
        detailController.setTraceInfo(mRequest.getDirectory());
        detailController.setDownloadParams(mRequest.getChannelNo());
        detailController.setParent(this);
        if (mRequest.getBottomBean() != null) {
            detailController.setLayoutMode(mRequest.getBottomBean().detailType_);
        }

        mContentView = detailController.onCreateView(layoutInflater, parent, bundle);
        // An order app detail uri with a reserve bean turns the download card into a reservation
        // card in editor mode, with the follow state copied from the head bean.
        if (mRequest.getUri().contains("orderappdetail")
                && null != mRequest.getReserveHiddenBean()) {
            OrderAppCardBean orderAppCardBean = mRequest.getReserveHiddenBean();
            orderAppCardBean.setFollowState(mRequest.getHeadBean().getFollowState_());
            detailController.bindReserveBean(orderAppCardBean);
            detailController.setEditorMode(true);
            mOrderAppFlag = true;
        }

        bindHeadCard(gameHeadNode, gameHeadView, extendHeadLayout, headLayout);
        addExtendCard(extendHeadLayout);

        List<JsonBean> list = new ArrayList<>();
        list.add(mRequest.getBottomBean());
        // The download card is bound with a one-element list holding the bottom bean.
        detailController.onBindData(list);

        // Each initContent call replaces the download card's and the head node's receivers. The
        // list is also emptied in c2.
        mEventReceivers.clear();
        mEventReceivers.add(detailController.asCardInterface());

        bottomLayout.addView(mContentView);
        // The download card reports button changes back to this fragment as its listener.
        detailController.setDownloadListener(this);

        // The scroll container needs the head, tab strip, pager and bottom view to drive nested
        // scrolling. The pager is null in optimized loading.
        scrollContainer.setHeadView(extendHeadLayout);
        scrollContainer.setNavigatorView(mNavigatorWidget);
        scrollContainer.setViewPager(mViewPager);
        scrollContainer.setBottomView(bottomLayout);
        scrollContainer.setTopListener(this);
        // Pulling down is allowed only when a full-size pinned image exists.
        scrollContainer.setCanPullDown(mPinnedFullFlag);
        scrollContainer.setBottomListener(this);
        scrollContainer.setSubTabDetail(true);
        gameHeadNode.setDirectory(mRequest.getDirectory());
        gameHeadNode.setChannelNo(mRequest.getChannelNo());

        gameHeadNode.setUri(mRequest.getUri());
        gameHeadNode.setParent(this);

        // Same order app check as for the download card; here it makes the head node show the
        // reserve button. With action type 1, tapping its download button calls
        // setScrollToBottom(true).
        if (mRequest.getUri().contains("orderappdetail") && null != mRequest.getReserveHiddenBean()) {
            OrderAppCardBean orderAppCardBean = mRequest.getReserveHiddenBean();
            orderAppCardBean.setFollowState(mRequest.getHeadBean().getFollowState_());
            gameHeadNode.setReserveButtonData(orderAppCardBean);
            gameHeadNode.setReservePage(true);
            mOrderAppFlag = true;
            if (mRequest.getReserveHiddenBean().getActionType() == 1) {
                gameHeadNode.setOnDownloadBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setScrollToBottom(true);
                    }
                });
            }
        } else {
            // Pages that are not reservations give the head node the bottom bean instead.
            gameHeadNode.setHiddenBean(mRequest.getBottomBean());
        }

        gameHeadNode.setDetailDownloadBtnStyle(mainTryButtonStyle);
        gameHeadNode.setDownloadListener(this);
        // Added after the download card's receiver, so forwarded broadcasts reach the download
        // card first.
        mEventReceivers.add(gameHeadNode.setReceiver());

        // 根据置顶区域的状态设置布局动画
        applyLayoutBehavior(headLayout, gameHeadNode, extendHeadLayout);
        // Style and CSS are applied last, after every view of the build exists, so renderCss
        // reaches the whole tree.
        updateHeadStyle();
        renderCss(viewGroup);
    }

    /**
     * Shows the request title in the detail action bar, or the app name string when the title is
     * null.
     */
    private void updateTitle() {
        String title = mRequest.getTitle() != null ? mRequest.getTitle() : getString(ResourceStrings.app_name);

        if (mDetailActionBar != null) {
            mDetailActionBar.setTitle(title);
        }
    }

    /**
     * Sets the pinned flags. A pinned bean with a video url gives a video; otherwise both regular
     * images are needed for an image, and failing that nothing is pinned. Without a pinned bean, a
     * head bean with pinned_ 1 keeps the area visible with no full image. Example: a pinned bean
     * with no video url and an empty vertical image hides the area.
     */
    private void initPinnedArea(ViewGroup viewGroup) {
        pinnedContainer = (NestedFrameLayout) viewGroup.findViewById(ResourceIds.PinnedFrameLayout);
        DetailPinnedBean pinnedBean = getViewModel().getPinnedBean().getValue();
        mPinnedFullFlag = false;
        if (pinnedBean != null) {
            if (pinnedBean.getVideoInfo_() != null
                    && !TextUtils.isEmpty(pinnedBean.getVideoInfo_().getVideoUrl_())) {
                setupPinnedVideo(pinnedBean);
            } else {
                mIsVideoFlag = false;
                if (!TextUtils.isEmpty(pinnedBean.getVerticalImg_())
                        && !TextUtils.isEmpty(pinnedBean.getHorizonalImg_())) {
                    applyPinnedImages(pinnedBean);
                } else {
                    mPinnedVisibleFlag = false;
                }
            }
        } else if (mRequest.getHeadBean().getPinned_() == 1) {
            mPinnedVisibleFlag = true;
            mPinnedFullFlag = false;
        } else {
            mPinnedVisibleFlag = false;
        }
    }

    /**
     * Loads the regular pinned image for the current orientation, and the full image too when both
     * full-size images exist. A non-zero pinned type on the first such run also opens the
     * expanded-bottom state.
     */
    private void applyPinnedImages(DetailPinnedBean pinnedBean) {
        mPinnedVisibleFlag = true;
        // The horizontal or vertical image is chosen by DetailLayoutSizes.isLandscape().
        // DetailLayoutSizes is set up in U1 only when an activity exists.
        boolean isHorizontal = DetailLayoutSizes.isLandscape();
        ImageUtils2.loadImage(pinnedImage,
                isHorizontal ? pinnedBean.getHorizonalImg_() : pinnedBean.getVerticalImg_());
        if (!TextUtils.isEmpty(pinnedBean.getVerticalFullImg_())
                && !TextUtils.isEmpty(pinnedBean.getHorizonalFullImg_())) {
            mPinnedFullFlag = true;
            ImageUtils2.loadImage(pinnedFullImage,
                    isHorizontal ? pinnedBean.getHorizonalFullImg_() : pinnedBean.getVerticalFullImg_());
            // Example: pinned type 1 with both full images on a fresh fragment sets
            // mNestedBottomFlag and mThirdAnimationFlag. After recreation mThirdAnimationFlag is
            // restored as true, so the state is not forced again.
            mPinnedTypeFlag = pinnedBean.getPinnedType() != 0;
            if (mPinnedTypeFlag && !mThirdAnimationFlag) {
                mNestedBottomFlag = true;
                mThirdAnimationFlag = true;
            }
        } else {
            mPinnedFullFlag = false;
        }
    }

    /**
     * Writes pinned_ 1 or 0 into the view model's head bean and sets it again, so observers of
     * that LiveData see the new value; setValue must run on the main thread. Does nothing when the
     * view model has no head bean.
     */
    private void savePinnedState() {
        DetailHeadGameBean headBean = getViewModel().getHeadBean().getValue();
        if (headBean != null) {
            headBean.setPinned_(mPinnedVisibleFlag ? 1 : 0);
            mDetailViewModel.getHeadBean().setValue(headBean);
        }
    }

    /**
     * Fetches the activity-scoped view model on demand. Returns null while no activity is attached
     * and none was fetched before.
     */
    private GameDetailViewModel getViewModel() {
        if (mDetailViewModel == null && getActivity() != null) {
            mDetailViewModel = new ViewModelProvider(getActivity()).get(GameDetailViewModel.class);
        }
        return mDetailViewModel;
    }

    /**
     * Lets the action bar behavior report scrolling to the pinned video view. Only an
     * ExposureWiseVideoView whose pinned bean holds a video url is bound; every other case returns
     * without setting a listener.
     */
    private void bindVideoToActionBar(ActionBarBehavior actionBarBehavior) {
        if (actionBarBehavior == null) {
            return;
        }
        WiseVideoView videoWidget = mVideoView;
        if (videoWidget instanceof ExposureWiseVideoView) {
            ExposureWiseVideoView widget = (ExposureWiseVideoView) videoWidget;
            DetailPinnedBean detailPinnedBean = getViewModel().getPinnedBean().getValue();
            if (detailPinnedBean == null) {
                return;
            }
            DetailPinnedBean.DetailVideoInfo videoInfo = detailPinnedBean.getVideoInfo_();
            if (videoInfo == null || videoInfo.getVideoUrl_() == null) {
                return;
            }
            widget.setDetailPinnedBean(detailPinnedBean);
            actionBarBehavior.setScrollListener(widget);
        }
    }

    /**
     * Hides the head mark view inside the head location mark; nothing happens when the location
     * mark is absent.
     */
    private void hideHeadMask() {
        View headLocationMark = rootView.findViewById(ResourceIds.headLocationMark);
        if (headLocationMark != null) {
            View headMark = headLocationMark.findViewById(ResourceIds.headMark);
            headMark.setVisibility(View.INVISIBLE);
        }
    }

    private void showHeadMask() {
        View headLocationMark = rootView.findViewById(ResourceIds.headLocationMark);
        if (headLocationMark != null) {
            View headMask = headLocationMark.findViewById(ResourceIds.headMark);
            headMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the selector within the given rule and returns the named property only when it is a
     * single color. A missing rule, a missing declaration or another value type gives null.
     */
    private CSSMonoColor findCssColor(CSSRule rootCssRule, String selector, String propertyName) {
        CSSSelector cssSelector = new CSSSelector(selector);
        CSSRule targetRule = cssSelector.getRule(rootCssRule);
        if (targetRule != null && targetRule.getStyleDeclaration() != null) {
            CSSValue cssValue = targetRule.getStyleDeclaration().getPropertyValue(propertyName);
            if (cssValue instanceof CSSMonoColor) {
                return (CSSMonoColor) cssValue;
            }
        }
        return null;
    }

    /**
     * Adds the extended card to the extend head layout only when the response carried an extend
     * card chunk.
     */
    private void addExtendCard(LinearLayout extendHeadLayout) {
        if (mRequest.getExtendCardChunk() != null) {
            DetailExtendNode detailExtendCard = (DetailExtendNode) CardFactory.createNode(getContext(),
                    CardFactory.getCardTypeByName("detailextendcard"));
            detailExtendCard.setShowFlag(true);
            detailExtendCard.createChildNode(extendHeadLayout, extendHeadLayout);
            detailExtendCard.setData(mRequest.getExtendCardChunk(), extendHeadLayout);
            extendHeadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a pinned area, the head card goes into the extend head layout beside the pinned views
     * and the plain head layout is hidden; without one, the reverse. Both paths set the
     * preliminary bean first and the server chunk only when present.
     */
    private void bindHeadCard(DetailHeadGameNode headCardNode, ViewGroup headCardView, LinearLayout extendHeadLayout,
                              LinearLayout headLayout) {
        if (mPinnedVisibleFlag) {
            headCardNode.createChildNode(headCardView, extendHeadLayout);
            headCardNode.setPreData(mRequest.getHeadBean());
            if (mRequest.getHeadCardChunk() != null) {
                headCardNode.setData(mRequest.getHeadCardChunk(), extendHeadLayout);
            }
            extendHeadLayout.addView(headCardView);
            extendHeadLayout.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.GONE);
        } else {
            headCardNode.createChildNode(headCardView, headLayout);
            headCardNode.setPreData(mRequest.getHeadBean());
            if (mRequest.getHeadCardChunk() != null) {
                headCardNode.setData(mRequest.getHeadCardChunk(), headLayout);
            }
            headLayout.addView(headCardView);
            headLayout.setVisibility(View.VISIBLE);
            extendHeadLayout.setVisibility(View.GONE);
        }
        // Kept for updateHeadStyle and for CardBroadcastReceiver, which forwards follow broadcasts
        // to it.
        mHeadCard = headCardNode.getDetailHeadGameCard();
        mHeadCard.setOrderBean(mRequest.getReserveHiddenBean());
    }

    /**
     * At the active position, looks for a LayoutPredicate fragment, first through
     * mCommentsFragmentRef and then by scanning the child fragments, and hides the download panel
     * only when its test on the bottom bar layout passes; otherwise it only logs. Any other
     * position shows the download panel. Example: with active position 0, selecting page 1 calls
     * showBottomPanel.
     */
    private void updateBottomPanel(int position) {
        if (mPagerAdapter == null) {
            return;
        }

        if (mViewPager == null) {
            return;
        }

        // Stops once the fragment is detached, because getChildFragmentManager below needs an
        // attached fragment.
        if (!isAdded()) {
            return;
        }
        if (position == mActiveFragmentPosition) {
            Fragment primaryFragment = null;
            if (mCommentsFragmentRef != null) {
                primaryFragment = mCommentsFragmentRef.get();
            }
            if (primaryFragment == null) {
                List<Fragment> fragments = getChildFragmentManager()
                        .getFragments();
                if (fragments != null) {
                    for (Fragment f : fragments) {
                        if (f instanceof LayoutPredicate) {
                            primaryFragment = f;
                            break;
                        }
                    }
                }
            }
            if (primaryFragment instanceof LayoutPredicate
                    && ((LayoutPredicate) primaryFragment).test(mBottomBarLayout)) {
                hideBottomPanel();
            } else {
                AppLogger2.logWarning(TAG, "can not find IDetailBottomController instance.");
            }
        } else {
            showBottomPanel();
        }
    }

    /**
     * Creates the pager on the child fragment manager and keeps one page loaded on each side. The
     * old page listener is removed before a new one is added, so a rebuild does not report each
     * tab change twice. The starting page is the request's current item.
     */
    private void initViewPager(ViewGroup viewGroup) {
        FragmentManager fm = getChildFragmentManager();
        mPagerAdapter = new DetailPagerAdapter(fm);
        mViewPager = (NestedViewPager) viewGroup.findViewById(ResourceIds.reviewPager);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mPagerAdapter);
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new TabPageChangeListener(mNavigatorWidget, this, mPagerAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(mRequest.getCurrentItem());
        mViewPager.setNavigatorView(mNavigatorWidget);
    }

    /**
     * Immersive style 1 paints the download card view with mPaleColor and turns on immersion
     * before the head card's image layout is updated. Other styles only adjust the image height.
     */
    private void updateHeadStyle() {
        if (mRequest.getStyle() == 1) {
            mContentView.setBackgroundColor(mPaleColor);
            detailController.setImmersion(true);
            if (mHeadCard != null) {
                mHeadCard.updateImageLayoutParams();
            }
        } else {
            if (mHeadCard != null) {
                mHeadCard.updateImageHeight();
            }
        }
    }

    /**
     * Parses the request CSS, finds the page rule by the request selector, and sets mPaleColor
     * from ".body". A style is returned only when both the ".widget" tint and the download button
     * font color are present and an activity exists; a parsed color of 0 counts as absent.
     * Example: a tint with no font color gives null.
     */
    private ReservedGameButtonStyle buildButtonStyle(DetailHeadGameNode headCardNode) {
        String cssStr = mRequest.getCss();
        String cssSelector = mRequest.getCssSelector();

        if (!StringUtils.isEmpty(cssStr) && cssSelector != null) {
            CSSStyleSheet cssStyleSheet = CSSStyleSheet.parse(cssStr);
            CSSSelector selector = new CSSSelector(cssSelector);
            CSSRule cssRule = selector.getRule(cssStyleSheet.getRootRule());
            if (cssRule != null) {
                CSSMonoColor bodyCssColor = findCssColor(cssRule, ".body", "backgroundColor");
                if (bodyCssColor != null) {
                    mPaleColor = bodyCssColor.getColor();
                    headCardNode.setPaleColor(mPaleColor);
                }
                CSSMonoColor tryNowCssColor = findCssColor(cssRule, ".widget", "backgroundTint");
                int tryNowColor = (tryNowCssColor != null) ? tryNowCssColor.getColor() : 0;
                CSSMonoColor tryNowCssTextColor = findCssColor(cssRule, ".detail-download-button", "fontColor");
                int tryNowTextColor = (tryNowCssTextColor != null) ? tryNowCssTextColor.getColor() : 0;

                if (tryNowColor != 0 && tryNowTextColor != 0 && getActivity() != null) {
                    return new ReservedGameButtonStyle(getActivity(), tryNowColor, tryNowTextColor);
                }
            }
        }
        return null;
    }

    /**
     * Renders the page rule of the request CSS over the given view tree. A missing CSS or selector
     * skips rendering, and an IllegalArgumentException while parsing or rendering is logged
     * instead of thrown.
     */
    private void renderCss(ViewGroup viewGroup) {
        try {
            String cssStr = mRequest.getCss();
            String cssSelector = mRequest.getCssSelector();
            if (cssStr == null || cssSelector == null) {
                return;
            }
            CSSStyleSheet cssStyleSheet = CSSStyleSheet.parse(cssStr);
            CSSSelector selector = new CSSSelector(cssSelector);
            CSSRule cssRule = selector.getRule(cssStyleSheet.getRootRule());
            if (cssRule != null) {
                CSSView cssView = CSSView.wrap(viewGroup, cssRule);
                cssView.render();
            }
        } catch (IllegalArgumentException ex) {
            AppLogger2.logWarning(TAG, "cssRender, IllegalArgumentException e : " + ex.toString());
        }
    }

    /**
     * Sizes the pinned views. The regular image gets the banner layout, while the full image and
     * the video view get DetailLayoutSizes.getFullHeight().
     */
    private void initPinnedViews() {
        pinnedImage = (ImageView) rootView.findViewById(ResourceIds.PinnedImage);
        pinnedFullImage = (ImageView) rootView.findViewById(ResourceIds.PinnedFullImage);
        mVideoView = (WiseVideoView) rootView.findViewById(ResourceIds.VideoView);

        ViewGroup.LayoutParams imageParams = DetailLayoutSizes.applyBannerLayout(pinnedImage);
        pinnedImage.setLayoutParams(imageParams);

        ViewGroup.LayoutParams fullImageParams = pinnedFullImage.getLayoutParams();
        fullImageParams.height = DetailLayoutSizes.getFullHeight();
        pinnedFullImage.setLayoutParams(fullImageParams);
        ViewGroup.LayoutParams videoParams = mVideoView.getLayoutParams();
        videoParams.height = DetailLayoutSizes.getFullHeight();
        mVideoView.setLayoutParams(videoParams);
    }

    /**
     * Switches the pinned area to video mode, registers the video's metadata under the view's key,
     * builds a controller with a share handler and shows the view. The network change watcher is
     * replaced rather than stacked, and the player manager attaches to the coordinator layout and
     * starts autoplay.
     */
    private void setupPinnedVideo(DetailPinnedBean pinnedBean) {
        mPinnedVisibleFlag = true;
        mPinnedFullFlag = false;
        mIsVideoFlag = true;
        mVideoView = (WiseVideoView) rootView.findViewById(ResourceIds.VideoView);
        String videoKey = mVideoView.getVideoKey();

        playPinnedVideo(videoKey, pinnedBean);
        VideoParams.VideoParamsBuilder videoParams = new VideoParams.VideoParamsBuilder();
        videoParams.setVideoUrl(pinnedBean.getVideoInfo_().getVideoUrl_());
        videoParams.setBannerUrl(pinnedBean.getVideoInfo_().getVideoPoster_());
        videoParams.setLogId(pinnedBean.getVideoInfo_().getLogId_());

        // Falls back to the application context when getContext() returns null. The share handler still
        // receives getContext() as it is.
        Context context = getContext();
        if (context == null) {
            context = ApplicationWrapper.getInstance().getContext();
        }
        GameDetailVideoPlayerController controller = new GameDetailVideoPlayerController(context);
        setVideoController(controller);
        controller.setShareListener(new ShareActionHandler(getContext(), mRequest.getBottomBean(),
                mOrderAppFlag));
        mVideoView.setTag(context
                .getResources()
                .getString(ResourceStrings.appdetail_video_autoplay_content_description));
        mVideoView.setViewType(0);
        mVideoView.setController(controller);
        if (mVideoView.getBackImage() != null) {
            ImageUtils2.loadImage(mVideoView.getBackImage(),
                    pinnedBean.getVideoInfo_().getVideoPoster_());
        }
        mVideoView.setBaseInfo(videoParams.build());
        // Dark mode puts the theme surface color behind the video; otherwise the background is
        // black.
        mVideoView.setBackgroundColor(ThemeUtils.isDarkMode()
                ? getContext().getResources().getColor(ResourceColors.appgallery_color_surface)
                : Color.BLACK);
        mVideoView.setVisibility(View.VISIBLE);

        if (getActivity() != null) {
            // An earlier watcher is unregistered first, so a rebuild leaves only one registered;
            // unregisterReceivers later removes the current one.
            if (mNetChangedEvent != null) {
                mNetChangedEvent.unregister();
            }
            mNetChangedEvent = new VideoNetChangedEvent(getActivity());
            mNetChangedEvent.register();
            mNetChangedEvent.setLayout(coordinatorLayout);
        }
        VideoPlayerManager.getInstance().attach(coordinatorLayout);
        VideoPlayerManager.getInstance().autoPlay(coordinatorLayout);
    }

    /**
     * Stores a VideoInfo2, built from the pinned video, the log source and the bottom bean, in
     * VideoPlayerManager under the given video key.
     */
    private void playPinnedVideo(String videoKey, DetailPinnedBean pinnedBean) {
        VideoInfo2 videoInfo = new VideoInfo2.Builder()
                .setVideoId(pinnedBean.getVideoInfo_().getLogId_())
                .setUrl(pinnedBean.getVideoInfo_().getVideoPoster_())
                .setTitle(pinnedBean.getVideoInfo_().getVideoUrl_())
                .setTag(pinnedBean.getVideoInfo_().getLogId_())
                .setDuration(pinnedBean.getLogSource_())
                .setThumbnail(VideoUtil.getSpId(pinnedBean.getVideoInfo_().getSp_()))
                .setCoverUrl(mRequest.getBottomBean().getAppid_())
                .setDescription(mRequest.getBottomBean().getPackage_())
                .build();
        VideoPlayerManager.getInstance().putVideoInfo(videoKey, videoInfo);
    }

    /**
     * 滚动到底部或从底部收起
     *
     * @param state 收起还是放下
     */
    private void setScrollToBottom(boolean state) {
        // Passing true clears mNestedBottomFlag and asks the scroll behavior to expand or
        // collapse. Only a NestedScrollViewBehavior animates; with other behaviors only the flag
        // changes. Example: a back press while the flag is true calls this with true, so the next
        // back leaves the page.
        if (scrollContainer == null) {
            return;
        }
        mNestedBottomFlag = !state;
        CoordinatorLayout.Behavior behavior =
                ((CoordinatorLayout.LayoutParams) scrollContainer.getLayoutParams()).getBehavior();
        if (behavior instanceof NestedScrollViewBehavior) {
            NestedScrollViewBehavior scrollBehavior = (NestedScrollViewBehavior) behavior;
            scrollBehavior.expandOrCollapse(scrollContainer, state);
        }
    }

    /**
     * 根据获取到的布局信息 设置不同的显示状态
     *
     * @param headLayout       无置顶区域时显示的头部布局
     * @param gameHeadNode     应用详情GameHeadCard
     * @param extendHeadLayout 有置顶区域时显示的头部布局
     */
    private void applyLayoutBehavior(LinearLayout headLayout,
                                     DetailHeadGameNode gameHeadNode,
                                     LinearLayout extendHeadLayout) {
        // Three layouts. No pinned area gives the head-less behaviors, a pinned area with
        // full-size images gives the scroll-view behaviors, and any other pinned area gives the
        // video or image behaviors. Example: a pinned video has mPinnedFullFlag false, so it takes
        // the last branch.
        if (!mPinnedVisibleFlag) {
            applyNoHeadLayout(headLayout, gameHeadNode, extendHeadLayout);
        } else if (mPinnedFullFlag) {
            applyScrollViewBehavior(extendHeadLayout);
        } else {
            applyVideoScrollBehavior(extendHeadLayout);
        }
    }

    /**
     * Used when nothing is pinned. The head mask is hidden, the scroll container gets a head-less
     * behavior that reports expand state to this fragment, and the action bar turns black; its
     * starting color is then taken from the app icon.
     */
    private void applyNoHeadLayout(LinearLayout headLayout, DetailHeadGameNode gameHeadNode,
                                   LinearLayout extendHeadLayout) {
        hideHeadMask();
        NestedScrollWithoutHeadBehavior scrollViewBehavior = new NestedScrollWithoutHeadBehavior();
        scrollViewBehavior.setHeadContainer(headLayout);
        scrollViewBehavior.setHeadNode(gameHeadNode);
        scrollViewBehavior.setExtraContainer(extendHeadLayout);
        scrollViewBehavior.setExpandState(this);
        DetailHeadViewBehavior headViewBehavior = new DetailHeadViewBehavior();
        ((CoordinatorLayout.LayoutParams) scrollContainer.getLayoutParams()).setBehavior(scrollViewBehavior);
        ((CoordinatorLayout.LayoutParams) pinnedContainer.getLayoutParams()).setBehavior(headViewBehavior);
        mDetailActionBar.updateIconColor(Color.BLACK);
        mDetailActionBar.setStatusBarColor(Color.BLACK);
        ActionBarWithoutHeadBehavior actionBarWithoutHeadBehavior = new ActionBarWithoutHeadBehavior();
        ((CoordinatorLayout.LayoutParams) mDetailActionBar.getLayoutParams()).setBehavior(actionBarWithoutHeadBehavior);
        loadIconPalette(headLayout);
    }

    /**
     * Used for a pinned area without full-size images. Shows the video view or the regular image
     * according to mIsVideoFlag, and gives the scroll container a behavior that controls video
     * playback through this fragment.
     */
    private void applyVideoScrollBehavior(LinearLayout headLayout) {
        pinnedFullImage.setVisibility(View.GONE);
        if (mIsVideoFlag) {
            pinnedImage.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
        } else {
            pinnedImage.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
        }
        GameNestedScrollBehavior gameNestedScrollBehavior = new GameNestedScrollBehavior();
        gameNestedScrollBehavior.setHeadLayout(headLayout);
        gameNestedScrollBehavior.setPlayerController(this);
        gameNestedScrollBehavior.setVideoMode(mIsVideoFlag);
        gameNestedScrollBehavior.setVideoPresenter(this);

        hideHeadMask();
        mDetailActionBar.updateIconColor(Color.WHITE);
        mDetailActionBar.setStatusBarColor(Color.WHITE);
        ((CoordinatorLayout.LayoutParams) scrollContainer.getLayoutParams()).setBehavior(gameNestedScrollBehavior);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                mDetailActionBar.getLayoutParams();
        ActionBarBehavior actionBarBehavior = new ActionBarBehavior();
        layoutParams.setBehavior(actionBarBehavior);
        bindVideoToActionBar(actionBarBehavior);
    }

    /**
     * Used when full-size pinned images exist. mNestedBottomFlag puts the behavior straight into
     * state -1, the same status that onStatusChanged turns back into the flag. Scrolling, the head
     * mask and the pinned container's head behavior all follow mPinnedFullFlag.
     */
    private void applyScrollViewBehavior(LinearLayout headLayout) {
        NestedScrollViewBehavior scrollViewBehavior = new NestedScrollViewBehavior();
        scrollViewBehavior.setHeaderLayout(headLayout);
        scrollViewBehavior.setContentLayout(mNavigatorWidget);
        scrollViewBehavior.setAnchorView(mViewPager);
        scrollViewBehavior.setScrollChecker(this);
        if (mNestedBottomFlag) {
            scrollViewBehavior.setState(-1);
        }
        scrollViewBehavior.setScrollable(mPinnedFullFlag);
        if (!mPinnedFullFlag) {
            hideHeadMask();
        } else {
            showHeadMask();
        }
        scrollViewBehavior.setScrollListener(this);
        scrollViewBehavior.setVideoController(this);
        ((CoordinatorLayout.LayoutParams) scrollContainer.getLayoutParams()).setBehavior(scrollViewBehavior);

        CoordinatorLayout.LayoutParams headLayoutParams =
                (CoordinatorLayout.LayoutParams) pinnedContainer.getLayoutParams();
        HeadViewBehavior headViewBehavior = new HeadViewBehavior();
        headViewBehavior.setEnabled(mPinnedFullFlag);
        headLayoutParams.setBehavior(headViewBehavior);

        mDetailActionBar.updateIconColor(Color.WHITE);
        mDetailActionBar.setStatusBarColor(Color.WHITE);

        CoordinatorLayout.LayoutParams actionLayoutParams =
                (CoordinatorLayout.LayoutParams) mDetailActionBar.getLayoutParams();
        ActionBarBehavior actionBarBehavior = new ActionBarBehavior();
        actionLayoutParams.setBehavior(actionBarBehavior);
        bindVideoToActionBar(actionBarBehavior);
    }

    /**
     * Loads the app icon asynchronously, extracts a color from it and gives that to the action bar
     * as its starting color. A null bitmap leaves the color unchanged.
     */
    private void loadIconPalette(View view) {
        ImageUtils2.asyncLoadBitmap(view.getContext(), mRequest.getHeadBean().getIcoUri_(), new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }

                ThemeFactory.createTheme(view.getContext()).extractAsync(bitmap,
                        new IntResultCallback() {
                            @Override
                            public void onResult(int i) {
                                GameDetailFragment.this.mDetailActionBar.setInitColor(i);
                            }
                        });
            }
        });
    }

    /**
     * Tells both containers that loading is in progress, then shows the loading area and starts
     * its Lottie animation.
     */
    private void showLoading() {
        setLoadingState(true);
        if (loadingArea != null) {
            loadingArea.setVisibility(View.VISIBLE);
        }

        // 打开动效
        if (lottieLoading != null) {
            lottieLoading.playAnimation();
        }
    }

    private void hideLoading() {
        setLoadingState(false);
        if (loadingArea != null) {
            loadingArea.setVisibility(View.GONE);
        }

        // 关闭动效
        if (lottieLoading != null) {
            lottieLoading.cancelAnimation();
        }
    }

    /**
     * Tells both nested containers the loading state; skipped when either is missing, for example
     * after clearViewRefs has cleared scrollContainer.
     */
    private void setLoadingState(boolean state) {
        if (scrollContainer == null || pinnedContainer == null) {
            return;
        }
        scrollContainer.setLoading(state);
        pinnedContainer.setLoading(state);
    }

    @Override
    public void onResume() {
        // A login change refreshes the page only when the bottom bean has a demo play package.
        // mLoginState is updated only in that case, so any other login change is seen again at the
        // next resume.
        boolean currentState = UserSession.getInstance().isLoginSuccessful();
        if (mLoginState != currentState && mRequest != null) {
            DetailHiddenBean detailHiddenBean = mRequest.getBottomBean();
            if (detailHiddenBean.getDemoPlayInfo_() != null
                    && !TextUtils.isEmpty(detailHiddenBean.getDemoPlayInfo_().getDemoPkg_())) {
                AppLogger2.logVerbose(TAG, "refreshPage");
                setDataReady(false);
                execute();
                mLoginState = currentState;
            }
        }
        // Stay time restarts here. Video attachment, download card resume, autoplay and the pager
        // height refresh then run before super.onResume.
        mTimeStart = AnalyticsUtils.now();
        VideoPlayerManager.getInstance().attach(coordinatorLayout);
        if (detailController != null) {
            detailController.onResume();
        }
        VideoPlayerManager.getInstance().autoPlay(coordinatorLayout);
        if (mViewPager != null) {
            mViewPager.refreshHeight();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Errors while pausing or reporting are logged, so super.onPause() and stopping all video still
        // run.
        try {
            detailController.onPause();
            if (mNavigatorWidget != null) {
                // Reports the stay time of the tab that was selected when the page is left.
                reportTabExposure(mNavigatorWidget.getSelectedSubTabPostion());
            }
        } catch (Exception e) {
            AppLogger2.logErrorException(TAG, "onPause error", e);
        }
        super.onPause();
        // Playback stops after super.onPause, whether or not the reports above failed.
        VideoPlayerManager.getInstance().stopPlay();
        VideoPlayerManager.getInstance().pause();
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onRetry2() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Restores the same two flags that onCreateView reads, again from the saved state.
        if (savedInstanceState != null) {
            mNestedBottomFlag = savedInstanceState.getBoolean("nested_bottom_flag");
            mThirdAnimationFlag = savedInstanceState.getBoolean("third_animation_flag");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys match the ones read in onCreate, onCreateView and onActivityCreated.
        outState.putInt("extend_fragment_position", mActiveFragmentPosition);
        outState.putBoolean("nested_bottom_flag", mNestedBottomFlag);
        outState.putBoolean("third_animation_flag", mThirdAnimationFlag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public List<DetailColumnTabBean> getColumnTabs() {
        return mRequest.getColumnTabs();
    }

    @Override
    public int getColumnTabCount() {
        // Returns the selected tab position, or -1 before the tab widget exists.
        HwSubTabWidget navigatorWidget = mNavigatorWidget;
        return navigatorWidget != null ? navigatorWidget.getSelectedSubTabPostion() : -1;
    }

    public void setVideoController(VideoEventListener videoController) {
        mVideoController = videoController;
    }

    /**
     * Card receivers are dropped and broadcast receivers unregistered first. The login
     * subscription is then disposed and the download card destroyed, with its errors logged,
     * before view references are cleared and loading is hidden.
     */
    @Override
    public void onDestroyView() {
        mEventReceivers.clear();
        unregisterReceivers();
        if (mLoginResultSubscription != null) {
            mLoginResultSubscription.dispose();
            mLoginResultSubscription = null;
        }
        try {
            detailController.onDestoryView();
        } catch (Exception e) {
            AppLogger2.logErrorException(TAG, "onDestroyView error", e);
        }
        clearViewRefs();
        // Runs after clearViewRefs, so setLoadingState skips the containers; the loading area is
        // still hidden and the animation cancelled.
        hideLoading();
        super.onDestroyView();
    }

    /**
     * Drops the head card, scroll container and download card; later calls that null-check these
     * skip their work.
     */
    private void clearViewRefs() {
        mHeadCard = null;
        scrollContainer = null;
        detailController = null;
    }

    /**
     * Undoes registerReceivers, using the matching helper for each receiver, and unregisters the
     * network change watcher. Failures are logged so teardown continues. Nothing happens without
     * an activity.
     */
    private void unregisterReceivers() {
        if (getActivity() == null) {
            return;
        }
        try {
            ActivityUtil.unregisterReceiverSafely(getActivity(), mDetailBroadcastReceiver);
            LocalBroadcastManager localBroadcastHelper = LocalBroadcastManager.getInstance(getActivity());
            localBroadcastHelper.unregisterReceiver(mCommentTabReceiver);
            localBroadcastHelper.unregisterReceiver(mCardBroadcastReceiver);
            localBroadcastHelper.unregisterReceiver(mCommentListReceiver);
            if (mNetChangedEvent != null) {
                mNetChangedEvent.unregister();
            }
        } catch (IllegalStateException ex) {
            AppLogger2.logWarning(TAG, "onDestroyView error" + ex.toString());
        } catch (IllegalArgumentException ex) {
            AppLogger2.logWarning(TAG, "onDestroyView error" + ex.toString());
        } catch (Exception ex) {
            AppLogger2.logWarning(TAG, "onDestroyView error" + ex.toString());
        }
    }

    private void registerReceivers() {
        if (getActivity() == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter(ReceiverNames.getReceiverName());
        // One receiver goes through ActivityUtil, the other three through LocalBroadcastManager.
        // unregisterReceivers must undo each one through the same helper.
        ActivityUtil.registerReceiverSafely(getActivity(), intentFilter, mDetailBroadcastReceiver);

        // The follow and reserve follow actions are prefixed with the application's package name,
        // so only broadcasts built with that prefix reach CardBroadcastReceiver.
        IntentFilter followFilter = new IntentFilter(
                ApplicationWrapper.getInstance().getContext().getPackageName() +
                        ".forum.section.follow.action");

        followFilter.addAction(ApplicationWrapper.getInstance().getContext().getPackageName() + ".reserve.follow.action");

        IntentFilter commentFilter = new IntentFilter("com.huawei.appmarket.service.broadcast.CommentAdded");
        commentFilter.addAction("com.huawei.appmarket.service.broadcast.LoginForDetail");
        LocalBroadcastManager localBroadcastHelper = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastHelper.registerReceiver(mCommentTabReceiver, commentFilter);
        localBroadcastHelper.registerReceiver(mCardBroadcastReceiver, followFilter);

        IntentFilter commentTabFilter = new IntentFilter("com.huawei.appmarket.service.broadcast.UpdateCommentList");
        commentTabFilter.addAction("com.huawei.appmarket.service.broadcast.ChangeToCommentTab");
        localBroadcastHelper.registerReceiver(mCommentListReceiver, commentTabFilter);
    }

    @Override
    public void update() {
        // Posts the recommend tab selection to the main thread's queue when the column tabs are
        // visible, so it runs after the current message.
        if (getColumnTabsVisible()) {
            new Handler(Looper.getMainLooper()).post(new RecommendTabSelectRunnable());
        }
    }

    /**
     * Selects the first tab whose id equals tabId once both have their uri parameters stripped;
     * the pager follows when it exists. A null id, a missing request or a missing tab widget does
     * nothing.
     */
    public void selectTabById(final String tabId) {
        if (tabId == null || mRequest == null) {
            return;
        }

        if (mNavigatorWidget == null) {
            return;
        }
        for (int i = 0; i < mRequest.getColumnTabs().size(); i++) {
            String id = mRequest.getColumnTabs().get(i).getId();
            if (TabRegistry.stripUriParams(tabId).equals(TabRegistry.stripUriParams(id))) {
                // change tabWidget selected state
                mNavigatorWidget.setSubTabSelected(i);
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(i);
                }
                break;
            }
        }
    }

    /**
     * Reports the newly shown tab and the stay time of the previous one, restarts the stay timer,
     * resumes or pauses video, sends comment tab analytics, reports deep link data and notifies
     * the service stub. Both positions must be valid indexes into the request's tabs.
     */
    public void onTabChanged(int preTab, int curTab) {
        String curTabId = mRequest.getColumnTabs().get(curTab).getId();
        reportPageShow(curTabId, mRequest.getColumnTabs().get(curTab).getName());
        reportTabExposure(preTab);

        mTimeStart = AnalyticsUtils.now();
        if (mIsVideoFlag) {
            VideoPlayerManager.getInstance().autoPlay(coordinatorLayout);
        } else {
            VideoPlayerManager.getInstance().pause();
        }
        if ("comment".equals(TabRegistry.stripUriParams(curTabId))) {
            try {
                boolean isInstalled = false;
                if (!TextUtils.isEmpty(mRequest.getBottomBean().getPackage_())) {
                    isInstalled = InterfaceBusManager.callMethod(PackageListService.class)
                            .isInstalled(mRequest.getBottomBean().getPackage_());
                }
                // Example: an installed package with app id "C100" gives "02|C100", while a
                // missing package name or an uninstalled package gives "01|C100". Any error in
                // this block is logged and the remaining reports still run.
                String val = (isInstalled ? "02" : "01") + "|" + mRequest.getBottomBean().getAppid_();
                if (getActivity() != null) {
                    PromptInfo infos = new PromptInfo.PromptBuilder(getActivity(),
                            ResourceStrings.appdetail_comment_tab_click).setSubtitle(val).build();
                    AnalyticsUtils.onEventInfo(infos);
                }
            } catch (Throwable ex) {
                AppLogger2.logErrorException(TAG, "error", ex);
            }
        }
        reportDeepLinkData(mRequest.getColumnTabs().get(curTab).getId(), mRequest.getBottomBean().getAppid_());

        if (ServiceStubWrapper.getServiceStub() != null) {
            ServiceStubWrapper.getServiceStub().onTabSelected(curTabId);
        }
    }

    @Override
    public boolean isAvailable() {
        // On a state pager adapter, instantiateItem returns the fragment already at the current
        // position when there is one, so the check reaches the live page. Returns false before the
        // pager exists or when the page is not an Availability.
        if (mPagerAdapter != null && mViewPager != null) {
            Object attach = mPagerAdapter.
                    instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (attach instanceof Availability) {
                return ((Availability) attach).isAvailable();
            }
            AppLogger2.logError(TAG, "unknown type, fragment:" + attach);
        }

        return false;
    }

    @Override
    public void onBackClick() {
        // Same rule as the back callback in R1. A pending nested-bottom state is collapsed first.
        // In "guidefromag" mode ActivityBackUtil.backToMarket runs before the normal back, and
        // nothing happens once the activity is finishing.
        if (mNestedBottomFlag) {
            setScrollToBottom(true);
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                mOnBackPressedCallback.setEnabled(false);
                if ("guidefromag".equals(mMode)) {
                    ActivityBackUtil.backToMarket(activity);
                }
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void onSearchClick() {
        if (getActivity() != null) {
            SearchReporter.onSearchSubmit(getActivity(), null, null);
        }
    }

    @Override
    public boolean isSelectable() {
        // A Selectable page answers directly; otherwise a StatusProvider page answers through
        // isActive. Any other page, or no pager, gives false.
        if (mPagerAdapter != null && mViewPager != null) {
            Object attach = mPagerAdapter.
                    instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (attach instanceof Selectable) {
                return ((Selectable) attach).isSelectable();
            }
            if (attach instanceof StatusProvider) {
                return ((StatusProvider) attach).isActive();
            }
            AppLogger2.logError(TAG, "unknown type, fragment:" + attach + ", uri:");
        }

        return false;
    }

    @Override
    public void onSubTabReselected(HwSubTab hwSubTab, androidx.fragment.app.FragmentTransaction transaction) {
        if (mPagerAdapter != null) {
            // Only a primary fragment implementing OnColumnChangeListener is told about the reselect.
            Fragment fragment = mPagerAdapter.getPrimaryFragment();
            if (fragment instanceof OnColumnChangeListener) {
                ((OnColumnChangeListener) fragment).onColumnReselected();
            }
        }
    }

    @Override
    public void onSubTabSelected(HwSubTab hwSubTab, androidx.fragment.app.FragmentTransaction transaction) {
        // Moves the pager to the tab the user picked; when the page changes, TabPageChangeListener
        // then reports it.
        if (mNavigatorWidget == null) {
            return;
        }
        int selectedPosition = mNavigatorWidget.getSelectedSubTabPostion();
        if (mViewPager != null) {
            mViewPager.setCurrentItem(selectedPosition);
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTab hwSubTab, androidx.fragment.app.FragmentTransaction transaction) {
    }

    /**
     * 展示下方按钮
     */
    public void showBottomPanel() {
        // Swaps the bottom bar layout for the download panel. Skipped when the panel is already
        // visible or the layout, scroll container or pager is missing.
        if (!(bottomLayout == null
                || bottomLayout.getVisibility() == View.VISIBLE
                || scrollContainer == null || mViewPager == null)) {
            bottomLayout.setVisibility(View.VISIBLE);
            mBottomBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏下方按钮
     */
    public void hideBottomPanel() {
        // Swaps the download panel for the bottom bar layout, under the same guards as
        // showBottomPanel.
        if (!(bottomLayout == null
                || bottomLayout.getVisibility() == View.GONE
                || scrollContainer == null || mViewPager == null)) {
            bottomLayout.setVisibility(View.GONE);
            mBottomBarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // Status -1 from the scroll behavior marks the expanded-bottom state that back presses
        // collapse; any other status clears it.
        mNestedBottomFlag = status == -1;
    }

    @Override
    public void onPlayStop() {
        boolean fullView = true;
        // With no activity, fullView stays true and autoplay is checked. Otherwise the check runs
        // only when the support fragment manager has not saved its state.
        if (getActivity() != null) {
            fullView = !getActivity().getSupportFragmentManager()
                    .isStateSaved();
        }
        if (fullView) {
            VideoPlayerManager.getInstance().autoPlay(coordinatorLayout);
        }
    }

    private void reportTabExposure(int preTab) {
        // preTab must be a valid index into the request's tabs.
        String tab = mRequest.getColumnTabs().get(preTab).getId();
        String unionId = TabRegistry.stripUriParams(tab);
        String eventId = null;

        // Fixed event mode uses constant event ids. Otherwise the ids come from string resources
        // and only while isAdded() holds. Tabs other than introduce and comment get no stay-time
        // report, but the "1230100101" event is sent for every tab.
        if (AppFrameworkUtils.isMainActivity(getActivity())) {
            if ("introduce".equals(unionId)) {
                eventId = "01091003";
            } else if ("comment".equals(unionId)) {
                eventId = "01090603";
            }
        } else if (isAdded()) {
            if ("introduce".equals(unionId)) {
                eventId = getString(ResourceStrings.appdetail_landing_from_detail_introduce_tab);
            } else if ("comment".equals(unionId)) {
                eventId = getString(ResourceStrings.appdetail_landing_from_detail_comment_tab);
            }
        }

        if (eventId != null) {
            AnalyticsUtils.onEventWithDuration(getActivity(), eventId, mTimeStart);
        }
        LinkedHashMap<String, String> eventValue = new LinkedHashMap<String, String>();
        eventValue.put("tabID", mRequest.getColumnTabs().get(preTab).getId());
        long staySeconds = System.currentTimeMillis() - mTimeStart;
        eventValue.put("time", String.valueOf(staySeconds));
        AnalyticsApi.onEvent("1230100101", eventValue);
    }

    /**
     * Pager adapter that remembers the page set as primary and tells column listeners when they
     * become selected or unselected. The page count comes from the tab widget.
     */
    private class DetailPagerAdapter extends HwFragmentStatePagerAdapter {
        private Fragment mAttachedFragment;

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getPrimaryFragment() {
            return mAttachedFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Example: moving from page 0 to page 1 calls onColumnSelected(1) on the new page
            // before onColumnUnselected on the old one, and only when the primary fragment
            // actually changes.
            super.setPrimaryItem(container, position, object);
            Fragment fragment = (Fragment) object;
            if (fragment != mAttachedFragment) {
                if (fragment instanceof OnColumnChangeListener) {
                    ((OnColumnChangeListener) fragment).onColumnSelected(position);
                }
                if (mAttachedFragment instanceof OnColumnChangeListener) {
                    ((OnColumnChangeListener) mAttachedFragment).onColumnUnselected();
                }
                mAttachedFragment = fragment;
            }
        }

        @Override
        public int getCount() {
            // The page count equals the tab widget's tab count, so the widget must exist before
            // the adapter is queried.
            return mNavigatorWidget.getSubTabCount();
        }

        /**
         * Creates each page from the request. A tab id that strips to "comment" gets the comment
         * fragment; other ids go through DetailColumnRegistry. Introduce tabs and tabs without an
         * id that accept cached responses receive mResultPair. When nothing was created, an empty
         * ContractFragment is returned, so the pager never gets null.
         */
        @Override
        public Fragment getItem(int position) {
            NavigationInfo navigationInfo = new NavigationInfo();
            String title = getString(ResourceStrings.detail_main_page_title);

            if (mRequest.getTitle() != null) {
                title = mRequest.getTitle();
            }
            ContractFragment fragment = null;
            String id = mRequest.getColumnTabs().get(position).getId();
            navigationInfo.setAppId(id);
            navigationInfo.setName(title);
            if (id != null) {
                // The type is the id's hash code, so equal ids give equal types; a null id leaves
                // the type unset.
                navigationInfo.setType(id.hashCode());
            }

            navigationInfo.setIcon(mRequest.getUri());
            navigationInfo.setTag(mRequest.getInstalledVersionCode());
            navigationInfo.setPackageName(mRequest.getBottomBean().getPackage_());
            navigationInfo.setDeepLink(mRequest.getBottomBean().getAppid_());
            navigationInfo.setVersionCode(mRequest.getBottomBean().getCommentCount_());
            navigationInfo.setLabel(mRequest.getBottomBean().getVersionName_());
            navigationInfo.setDescription(mRequest.getBottomBean().getRelatedDetailId_());
            navigationInfo.setImageUrl(mRequest.getCss());
            navigationInfo.setBannerUrl(mRequest.getCssSelector());
            navigationInfo.setCount(mRequest.getStyle());
            navigationInfo.setTab(TabType.SECONDARY_LIST_TAB);

            if ("comment".equals(TabRegistry.stripUriParams(id))) {
                // 创建评论面板
                return createCommentFragment();
            }
            LaunchRequest launchRequest = DetailColumnRegistry.getDetailOffer(id, navigationInfo);
            if (launchRequest != null) {
                fragment = (ContractFragment) Launcher2.getInstance().createFragment(launchRequest);
                if (fragment.castTo(IAppListFragmentListener.class) != null
                        && (id == null || id.startsWith("introduce"))) {
                    ((IAppListFragmentListener) fragment).setCachedResponse(mResultPair);
                }
            }

            AppLogger2.logInfo(TAG, "getItem, position:" + position + ", Fragment:" + fragment);
            if (fragment == null) {
                return new ContractFragment<>();
            }
            return fragment;
        }

        /**
         * Passes the app id, CSS, selector, version name and style as launch parameters to the
         * provider; a null result becomes an empty ContractFragment.
         */
        private Fragment createCommentFragment() {
            // 用参数的形式传递 css
            DetailLaunchParams detailLaunchParams = new DetailLaunchParams();
            detailLaunchParams.setAppId(mRequest.getBottomBean().getAppid_());
            detailLaunchParams.setCss(mRequest.getCss());
            detailLaunchParams.setCssSelector(mRequest.getCssSelector());
            detailLaunchParams.setVersionName(mRequest.getBottomBean().getVersionName_());
            detailLaunchParams.setStyle(mRequest.getStyle());
            detailLaunchParams.setFromDetail(true);

            Fragment fragment = InterfaceBusManager.callMethod(DetailFragmentProvider.class).createFragment(getActivity(), detailLaunchParams);
            return fragment == null ? new ContractFragment<>() : fragment;
        }
    }

    /**
     * 选中推荐tab
     */
    private class RecommendTabSelectRunnable implements Runnable {
        /**
         * Selects the first tab whose stripped id is "recommend", in both the tab widget and the
         * pager; with no such tab nothing changes.
         */
        @Override
        public void run() {
            for (int i = 0; i < mRequest.getColumnTabs().size(); i++) {
                final String id = mRequest.getColumnTabs().get(i).getId();
                final String tabId = TabRegistry.stripUriParams(id);
                if (!"recommend".equals(tabId)) {
                    continue;
                }
                mNavigatorWidget.setSubTabSelected(i);
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(i);
                }
                break;
            }
        }
    }

    /**
     * Forwards follow broadcasts to the current head card, wrapped in a SafeIntent. They are
     * ignored while no head card exists, such as after onDestroyView.
     */
    private class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mHeadCard != null) {
                mHeadCard.onReceive(context, new SafeIntent(intent));
            }
        }
    }
}
