/*
 * Shows the pending app updates as a card list, fed by the shared UpdateRecordManager, with an
 * update-all button, a title tab and, when enabled, a pre-download choose-state card. onCreate
 * reads the protocol flags and gets the manager, and onCreateView builds the views and fills the
 * CardDataProvider. onStart registers one receiver and an update-count callback, which
 * unregisterReceivers removes again. The receiver handles both system and in-app broadcasts and
 * picks a refresh of expand state, sections, button or list from the intent action, while count
 * callbacks and the refresh broadcast post message 1 to the handler instead. A one-thread
 * executor, alive from onCreateView to onDestroyView, runs the tasks that restyle the update-all
 * button.
 */
package com.huawei.appgallery.updatemanager.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.NodeConfig;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.TitleBeanHolder;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.foundation.ui.framework.widget.NetworkRemindBar;
import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.HeaderViewAdapter;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.updatemanager.api.IUpdateDataMoitor;
import com.huawei.appgallery.updatemanager.api.callback.IDataChangeCallback;
import com.huawei.appgallery.updatemanager.api.UpdateMgrFragmentProtocol;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;
import com.huawei.appgallery.updatemanager.ui.cardkit.card.PreDownloadChooseStateCard;
import com.huawei.appgallery.updatemanager.ui.widget.UpdateListView;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.ViewIds;
import com.tortetia.litegames.PreDownloadSettings;
import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.DebouncedClickListener2;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.StringIds2;
import com.huawei.appgallery.updatemanager.ui.fragment.control.UpdateRecordManager;
import com.tortetia.litegames.UpdateManagerSingleton;
import com.tortetia.litegames.TitleRegister;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ReceiverNames;
import com.tortetia.litegames.InstallStatusBroadcaster;
import com.tortetia.litegames.BaseTitleTab;
import com.tortetia.litegames.ProgressListener2;
import com.tortetia.litegames.ObserverRegistry;
import com.tortetia.litegames.UpdateButtonTask;
import com.tortetia.litegames.UpgradeSummaryUtils;
import com.tortetia.litegames.BaseCardAdapter;
import com.huawei.appgallery.foundation.ui.framework.widget.tab.Column;
import com.tortetia.litegames.UpdateModuleLoader;
import com.tortetia.litegames.LocalApkIconLoader;
import com.tortetia.litegames.ServiceHolder;
import com.tortetia.litegames.Logger;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.ColorIds;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.DimenIds;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the app updates held by the shared UpdateRecordManager, with an update-all button and an
 * optional pre-download card. Refreshes come from system and local broadcasts and from
 * update-count callbacks, and all of them are funnelled through UpdateManagerHandler.
 */
public class UpdateManagerFragment extends AppListFragment<UpdateMgrFragmentProtocol> {
    /**
     * Obtained in onCreate; it supplies the record counts and fills or rebuilds the cards in
     * cardDataProvider.
     */
    private UpdateRecordManager updateRecordManager;
    private LinearLayout emptyLayout;
    private RelativeLayout preDownloadLayout;
    private LinearLayout titleLayout;
    private BaseTitleTab titleTab;
    /**
     * Created in onCreateView, shut down and nulled in onDestroyView; while it is null,
     * refreshButtonState does nothing, so button tasks only run while the view exists.
     */
    private ExecutorService executor = null;
    private HwButton updateAllButton;
    private View bottomLayout;
    private View buttonLayout;
    /**
     * Built in onCreate; the receiver and the count callback null-check it, then post message 1 to
     * it.
     */
    protected Handler handler;
    /**
     * Set only when the host activity implements ProgressListener2; it then gets the update count
     * and the title is left alone.
     */
    private ProgressListener2 progressListener;
    /**
     * True when the value-2 bit of the request flag is set; then onCreate does not call
     * setDataReady(true).
     */
    private boolean waitForData = false;
    /**
     * Taken from isGameHaveSubTitle; when true, initViews builds no title tab, so titleTab stays
     * null and updateTitle changes nothing.
     */
    private boolean hideTitle = false;
    /**
     * Starts true, but onCreate replaces it with PreDownloadSettings.isSupported() combined with
     * the request's isNeedPreSwitchCard. It also decides whether hasCards discounts one chunk.
     */
    private boolean showPreDownload = true;
    private PreDownloadChooseStateCard preDownloadCard;
    /**
     * Registered both through ActivityUtil for the install-status and ReceiverNames actions and
     * through LocalBroadcastManager for the in-app actions, so this single object sees both kinds.
     */
    private BroadcastReceiver receiver = new SafeBroadcastReceiver() {

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            Logger logger;
            String errorMessage;
            // If the manager or provider is missing, or the activity is gone or finishing, the
            // intent is not handled: the code logs and unregisters every registration. Each
            // handled action returns before reaching that log.
            if (UpdateManagerFragment.this.updateRecordManager == null || UpdateManagerFragment.this.cardDataProvider == null) {
                logger = UpdateManagerSingleton.INSTANCE;
                errorMessage = "param error, updateRecordManager or cardDataProvider is null!";
            } else if (UpdateManagerFragment.this.getActivity() == null || UpdateManagerFragment.this.getActivity().isFinishing()) {
                logger = UpdateManagerSingleton.INSTANCE;
                errorMessage = "activity error, activity is null or finished!";
            } else {
                String action = intent.getAction();
                if ("updatemanager.refresh.update.expand.action".equals(action)) {
                    refreshExpandState(intent);
                } else if (!InstallStatusBroadcaster.getReceiverAction().equals(action) && !ReceiverNames.getReceiverName().equals(action)) {
                    if ("updatemanager.ignore.update.isshow.action".equals(action)) {
                        refreshIgnoreSection();
                    } else if ("updatemanager.notrecommend.update.isshow.action".equals(action)) {
                        refreshNotRecommendSection();
                    } else if ("refresh.update.fragment.broadcast".equals(action)) {
                        Handler handler = UpdateManagerFragment.this.handler;
                        if (handler != null) {
                            // The same message the recommended-update callback posts, so both
                            // refresh triggers take one path through the handler.
                            handler.sendMessage(handler.obtainMessage(1));
                        }
                    } else if ("notify.listview.refresh_broadcast".equals(action)) {
                        UpdateManagerFragment.this.notifyListChanged();
                    } else if ("notify.listview.refresh_no_data_view".equals(action)) {
                        UpdateManagerFragment.this.refreshNoDataView();
                    }
                } else {
                    UpdateManagerFragment.this.refreshButtonState();
                }
                return;
            }
            logger.w("UpdateManagerFragment", errorMessage);
            UpdateManagerFragment.this.unregisterReceivers();
        }

        // Lets the manager rebuild the ignored-updates card, redraws the list, and scrolls to that
        // chunk only when the manager reports a change.
        private void refreshIgnoreSection() {
            boolean changed = UpdateManagerFragment.this.updateRecordManager.refreshIgnoreRecordCard(UpdateManagerFragment.this.cardDataProvider);
            UpdateManagerFragment.this.notifyListChanged();
            if (changed) {
                // -3 is the id of the ignored updates chunk
                scrollToChunk(-3L);
            }
        }

        // Same steps as refreshIgnoreSection, applied to the not-recommended chunk.
        private void refreshNotRecommendSection() {
            boolean changed = UpdateManagerFragment.this.updateRecordManager.refreshNotRecommendRecordCard(UpdateManagerFragment.this.cardDataProvider);
            UpdateManagerFragment.this.notifyListChanged();
            if (changed) {
                // -6 is the id of the not recommended updates chunk
                scrollToChunk(-6L);
            }
        }

        // The adapter position of a chunk is the sum of the card counts of every chunk before it;
        // for example, chunks of 3 and 2 cards ahead of it give position 5. If no chunk has
        // chunkId, position ends as the total card count.
        private void scrollToChunk(long chunkId) {
            Iterator<CardChunk> it = UpdateManagerFragment.this.cardDataProvider.getCardChunks().iterator();
            int position = 0;
            while (it.hasNext()) {
                CardChunk chunk = it.next();
                if (chunk.id == chunkId) {
                    break;
                }
                position += UpdateManagerFragment.this.cardDataProvider.getChunkCardCount(chunk);
            }
            UpdateManagerFragment.this.listView.scrollToPosition(position);
        }

        // Keeps at most one record card expanded: the card whose package equals card_packageName
        // takes card_isExpand (default false), and every other UpdateRecordCardBean is collapsed.
        // An empty or missing package name changes nothing and skips the redraw.
        private void refreshExpandState(Intent intent) {
            List<CardBean> cards;
            String packageName = intent.getStringExtra("card_packageName");
            if (!TextUtils.isEmpty(packageName)) {
                boolean isExpand = intent.getBooleanExtra("card_isExpand", false);
                Iterator<CardChunk> it = UpdateManagerFragment.this.cardDataProvider.getCardChunks().iterator();
                while (it.hasNext()) {
                    CardChunk next = it.next();
                    // Null chunks and chunks with a null card list are skipped.
                    if (!(next == null || (cards = next.getCards()) == null)) {
                        for (CardBean cardBean : cards) {
                            if (cardBean instanceof UpdateRecordCardBean) {
                                // A matching card with card_isExpand false ends up collapsed like
                                // the rest, which closes the open card.
                                boolean expand = packageName.equals(cardBean.getPackage_()) ? isExpand : false;
                                ((UpdateRecordCardBean) cardBean).setExpand(expand);
                            }
                        }
                    }
                }
                UpdateManagerFragment.this.notifyListChanged();
            }
        }
    };

    static {
        // Runs once when the class is loaded and registers it under the name updatemgr.fragment.
        ProtocolRegistry.registerFragment("updatemgr.fragment", UpdateManagerFragment.class);
    }

    /**
     * A new fragment whose arguments carry the protocol, read back through getProtocol().
     */
    public static UpdateManagerFragment create(UpdateMgrFragmentProtocol protocol) {
        UpdateManagerFragment fragment = new UpdateManagerFragment();
        fragment.setArguments(new com.tortetia.litegames.IpcSerializer().writeToBundle(protocol, new Bundle()));
        return fragment;
    }

    /**
     * Returns true when the list must not be refreshed: the empty layout, pre-download layout or
     * list view is missing, or the activity is null or finishing. refreshData only proceeds on
     * false.
     */
    private boolean checkList() {
        if (this.emptyLayout == null) {
            return true;
        }
        if (this.preDownloadLayout == null) {
            return true;
        }
        if (this.listView == null) {
            return true;
        }
        if (getActivity() == null) {
            return true;
        }
        return getActivity().isFinishing();
    }

    protected void notifyListChanged() {
        if (this.listView == null) {
            UpdateManagerSingleton.INSTANCE.w("UpdateManagerFragment", "notifyDataSetChanged listView null");
            return;
        }
        // Every redraw also resets the list's bottom margin to list_margin_bottom; the list's
        // layout params are cast to LinearLayout params for this.
        int dimensionPixelSize = ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelSize(DimenIds.list_margin_bottom);
        ViewGroup.LayoutParams layoutParams = this.listView.getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, dimensionPixelSize);
        RecyclerView.Adapter adapter = this.listView.getAdapter();
        BaseCardAdapter cardAdapter = null;
        // When headers are present the card adapter sits inside a HeaderViewAdapter, so it is
        // unwrapped first. A wrapped adapter that is not a BaseCardAdapter gets no notification,
        // but the no-data check below still runs.
        if (adapter instanceof HeaderViewAdapter) {
            RecyclerView.Adapter wrappedAdapter = ((HeaderViewAdapter) adapter).getWrappedAdapter();
            if (wrappedAdapter instanceof BaseCardAdapter) {
                cardAdapter = (BaseCardAdapter) wrappedAdapter;
            }
        } else {
            cardAdapter = (BaseCardAdapter) adapter;
        }
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
        showNoDataViewIfAbsent();
    }

    // the pre-download choose-state card takes one entry of its own
    private boolean hasCards() {
        // Example: with pre-download shown, one chunk is only that card, so this returns false and
        // the empty state appears; two chunks give true. Without it, any chunk counts.
        return this.cardDataProvider.getChunkCount() > (this.showPreDownload ? 1 : 0);
    }

    /**
     * Unlike showNoDataViewIfAbsent, this resizes the no-data view even when it already exists, as
     * long as the manager reports zero records.
     */
    private void refreshNoDataView() {
        UpdateListView updateListView = (UpdateListView) this.listView;
        if (updateListView != null && this.updateRecordManager != null && this.updateRecordManager.getAllRecordSize() <= 0) {
            updateListView.updateNoDataViewHeight();
        }
    }

    private void showNoDataViewIfAbsent() {
        UpdateListView updateListView = (UpdateListView) this.listView;
        // Sizes the no-data view only the first time, when none exists yet and there are no
        // records at all.
        if (updateListView != null && this.updateRecordManager != null && updateListView.getNoDataView() == null && this.updateRecordManager.getAllRecordSize() <= 0) {
            updateListView.updateNoDataViewHeight();
        }
    }

    protected void notifyUpdateCount() {
        ProgressListener2 progressListener2 = this.progressListener;
        if (progressListener2 != null) {
            // The listener receives getUpdateRecordSize; without a listener only the title is
            // reset, and that text does not include the count.
            progressListener2.onProgress(this.updateRecordManager.getUpdateRecordSize());
        } else {
            updateTitle();
        }
    }

    protected void refreshButtonState() {
        ExecutorService executorService = this.executor;
        if (executorService != null) {
            // Each call queues a fresh UpdateButtonTask on the one-thread executor, so tasks run
            // one after another in call order. The content description is set straight away,
            // without waiting for the task.
            new UpdateButtonTask(getActivity(), this.buttonLayout, this.updateAllButton).executeOnExecutor(executorService, new HwButton[0]);
            updateButtonDescription();
        }
    }

    protected void refreshData() {
        if (!checkList()) {
            this.updateRecordManager.refreshUpdateMgrPage(this.cardDataProvider);
        }
    }

    private void updateTitle() {
        // Stops with a log when the activity is gone, since getString needs the fragment to be
        // attached.
        if (getActivity() == null || getActivity().isFinishing()) {
            UpdateManagerSingleton.INSTANCE.i("UpdateManagerFragment", "getActivity() = " + getActivity() + ", getActivity().isFinishing() = " + (getActivity() != null ? getActivity().isFinishing() : false));
            return;
        }
        String titleText = getString(StringIds2.upgrademanager_title_v2);
        BaseTitleTab baseTitleTab = this.titleTab;
        // titleTab is null when hideTitle was set or createTitle returned null; then nothing is
        // changed.
        if (baseTitleTab != null) {
            BaseTitleBean titleBean = baseTitleTab.getTitleBean();
            titleBean.setName_(titleText);
            this.titleTab.updateTitleBean(titleBean);
        }
    }

    private void updateButtonDescription() {
        // Needs updateAllButton from initViews; refreshButtonState only gets here once the
        // executor exists, which is after initViews has run.
        this.updateAllButton.setContentDescription(UpgradeSummaryUtils.getUpgradeSummary(getActivity()));
    }

    private void showEmptyState() {
        this.emptyLayout.setVisibility(View.VISIBLE);
        // On the empty page the pre-download layout shows only if pre-download is enabled here and
        // PreDownloadSettings reports the choose-state card as shown.
        if (!this.showPreDownload || !PreDownloadSettings.isChooseStateCardShown()) {
            this.preDownloadLayout.setVisibility(View.GONE);
        } else {
            this.preDownloadLayout.setVisibility(View.VISIBLE);
        }
        this.bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Returns early if any view or the provider is missing, so a call before onCreateView changes
     * nothing.
     */
    protected void updateViewVisibility() {
        if (this.emptyLayout == null || this.preDownloadLayout == null || this.listView == null || this.bottomLayout == null || this.cardDataProvider == null) {
            return;
        }
        // With cards, the list and bottom bar are shown and the empty and pre-download layouts
        // hidden, and each visibility is set only when it differs; without cards the empty state
        // takes over.
        if (hasCards()) {
            if (this.emptyLayout.getVisibility() != View.GONE) {
                this.emptyLayout.setVisibility(View.GONE);
            }
            if (this.preDownloadLayout.getVisibility() != View.GONE) {
                this.preDownloadLayout.setVisibility(View.GONE);
            }
            if (this.bottomLayout.getVisibility() != View.VISIBLE) {
                this.bottomLayout.setVisibility(View.VISIBLE);
            }
            ViewGroup viewGroup = this.listView;
            if (viewGroup != null && viewGroup.getVisibility() != View.VISIBLE) {
                this.listView.setVisibility(View.VISIBLE);
            }
        } else {
            showEmptyState();
        }
    }

    private void initViews() {
        this.titleLayout = (LinearLayout) this.rootView.findViewById(ViewIds.title_layout);
        // No title tab is built when hideTitle is set, and the title layout keeps the visibility
        // given by the layout file.
        if (!this.hideTitle) {
            BaseTitleBean baseTitleBean = new BaseTitleBean();
            baseTitleBean.setName_(getString(StringIds2.upgrademanager_title_v2));
            TitleBeanHolder titleBeanHolder = new TitleBeanHolder();
            titleBeanHolder.setTitleBean(baseTitleBean);
            titleBeanHolder.setTitleType("back_title");
            this.titleTab = TitleRegister.createTitle(getActivity(), titleBeanHolder);
            BaseTitleTab baseTitleTab = this.titleTab;
            // The title layout becomes visible only once the tab has a content view to add.
            if (baseTitleTab != null && baseTitleTab.getContentView() != null) {
                this.titleLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.LEFT;
                this.titleLayout.addView(this.titleTab.getContentView(), layoutParams);
            }
        }
        this.bottomLayout = this.rootView.findViewById(ViewIds.bottom_layout);
        this.buttonLayout = this.rootView.findViewById(ViewIds.button_layout);
        this.buttonLayout.setBackgroundColor(getResources().getColor(ColorIds.button_layout_background));
        this.updateAllButton = (HwButton) this.rootView.findViewById(ViewIds.update_all_button);
        ScreenUiHelper.applyButtonMaxWidth(this.updateAllButton);
        // Debounced; the click is handed to the manager from ServiceHolder along with the button,
        // and is ignored when there is no manager.
        this.updateAllButton.setOnClickListener(new DebouncedClickListener2() {

            @Override
            public void onDebouncedClick(View view) {
                UpdateManagerSingleton.INSTANCE.i("UpdateManagerFragment", "onClick UpdateAllButton");
                if (ServiceHolder.getInstance().getManager() != null) {
                    ServiceHolder.getInstance().getManager().bindButton(UpdateManagerFragment.this.getActivity(), UpdateManagerFragment.this.updateAllButton);
                }
            }
        });
        this.emptyLayout = (LinearLayout) this.rootView.findViewById(ViewIds.empty_layout);
        this.preDownloadLayout = (RelativeLayout) this.rootView.findViewById(ViewIds.predownload_layout);
        ScreenUiHelper.setDefaultSideMargins(this.preDownloadLayout);
        // Cleared before the new pre-download card is added, and cleared again in onDestroyView.
        ObserverRegistry.clearObservers();
        if (this.showPreDownload) {
            this.preDownloadCard = new PreDownloadChooseStateCard(getActivity());
            this.preDownloadCard.bindCard(this.preDownloadLayout);
            BaseDistCardBean baseDistCardBean = new BaseDistCardBean();
            // The card gets a fresh, empty BaseDistCardBean.
            this.preDownloadCard.setCardBean(baseDistCardBean);
            ObserverRegistry.addObserver(this.preDownloadCard);
            // Returning here leaves the layout's visibility to updateViewVisibility, which
            // onCreateView calls right after initViews.
            return;
        }
        this.preDownloadLayout.setVisibility(View.GONE);
    }

    private void registerUpdateReceivers() {
        // Without an activity nothing is registered, including the count callback, and the call
        // only logs.
        if (getActivity() == null) {
            UpdateManagerSingleton.INSTANCE.e("UpdateManagerFragment", "registerBroadCast, context == null");
            return;
        }
        // System actions go through ActivityUtil on the activity, while in-app actions go through
        // LocalBroadcastManager, so unregisterReceivers removes the receiver from both.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(InstallStatusBroadcaster.getReceiverAction());
        intentFilter.addAction(ReceiverNames.getReceiverName());
        ActivityUtil.registerReceiverSafely(getActivity(), intentFilter, this.receiver);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("updatemanager.refresh.update.expand.action");
        intentFilter2.addAction("updatemanager.ignore.update.isshow.action");
        intentFilter2.addAction("updatemanager.notrecommend.update.isshow.action");
        intentFilter2.addAction("refresh.update.fragment.broadcast");
        intentFilter2.addAction("notify.listview.refresh_broadcast");
        intentFilter2.addAction("notify.listview.refresh_no_data_view");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.receiver, intentFilter2);
        // The key joins hashCode with the class name, so unregisterReceivers can rebuild exactly
        // the same key to remove this callback.
        UpdateModuleLoader.createUpdateModule(IUpdateDataMoitor.class).registerNumChangeEvent(hashCode() + "UpdateManagerFragment", new IDataChangeCallback() {

            @Override
            public void onInitUpdateDotInTab(String str, Column tabInfoHolder) {
            }

            @Override
            public void onNoRecoUpdate() {
            }

            @Override
            public void onNewClientUpdate(String str) {
            }

            @Override
            public void onUpdateDataChange(int i) {
            }

            // Only a new recommended-update count triggers a refresh; the other callbacks are
            // empty.
            @Override
            public void onNewRecomUpdate(int i) {
                Handler handler = UpdateManagerFragment.this.handler;
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(1));
                }
            }
        });
    }

    @Override
    protected void unregisterReceivers() {
        // Each removal has its own try block, so an IllegalArgumentException from one does not
        // skip the next ones. The receiver's error path also calls this.
        super.unregisterReceivers();
        try {
            if (this.receiver != null && getActivity() != null) {
                ActivityUtil.unregisterReceiverSafely(getActivity(), this.receiver);
            }
        } catch (IllegalArgumentException e) {
            UpdateManagerSingleton.INSTANCE.e("UpdateManagerFragment", "unregisterDownloadReceiver, exception: " + e.toString());
        }
        try {
            if (this.receiver != null && getContext() != null) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.receiver);
            }
        } catch (IllegalArgumentException e) {
            UpdateManagerSingleton.INSTANCE.e("UpdateManagerFragment", "unregisterDownloadReceiver, exception: " + e.toString());
        }
        UpdateModuleLoader.createUpdateModule(IUpdateDataMoitor.class).unregisterNumChangeEvent(hashCode() + "UpdateManagerFragment");
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.update_manager_fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers are registered on every onStart, after the base class has started.
        registerUpdateReceivers();
    }

    @Override
    protected void initTabViews(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        // Only the content layout is built; this page adds no tab views.
        initContentLayout();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The protocol flags, data-ready state and server-request switch are all set before
        // super.onCreate is called.
        UpdateMgrFragmentProtocol updateMgrFragmentProtocol = getProtocol();
        this.showPreDownload = PreDownloadSettings.isSupported();
        if (updateMgrFragmentProtocol != null) {
            this.uri = updateMgrFragmentProtocol.getRequest().getUri();
            this.showPreDownload = this.showPreDownload && updateMgrFragmentProtocol.getRequest().isNeedPreSwitchCard();
            this.hideTitle = updateMgrFragmentProtocol.getRequest().isGameHaveSubTitle();
            // Example: flag 3 has the value-2 bit set, so waitForData is true and
            // setDataReady(true) is skipped; flag 1 gives false.
            this.waitForData = (updateMgrFragmentProtocol.getRequest().getFlag() & 2) != 0;
        }
        // The combined decision is written back to PreDownloadSettings.
        PreDownloadSettings.setSupported(this.showPreDownload);
        if (!this.waitForData) {
            setDataReady(true);
        }
        if (this.showPreDownload) {
            // Logged with an empty parameter map, and only when the pre-download card is enabled.
            AnalyticsApi.onEvent("1010900303", new LinkedHashMap());
        }
        // Cards come from UpdateRecordManager, not from a server response.
        setServerRequestEnabled(false);
        super.onCreate(bundle);
        this.updateRecordManager = UpdateRecordManager.getInstance();
        // Refreshes the manager's data on each creation, before the handler exists, so no message
        // can reach the handler during this step.
        this.updateRecordManager.refreshData();
        this.handler = new UpdateManagerHandler(this);
    }

    @Override
    public void onDestroyView() {
        // shutdownNow interrupts any running button task; with the executor nulled,
        // refreshButtonState does nothing until onCreateView makes a new one.
        ObserverRegistry.clearObservers();
        ExecutorService executorService = this.executor;
        if (executorService != null) {
            executorService.shutdownNow();
            this.executor = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.titleName = getString(StringIds2.upgrademanager_title_v2);
        FragmentActivity activity = getActivity();
        // Checked once per view creation, and kept if a later activity does not implement the
        // interface.
        if (activity instanceof ProgressListener2) {
            this.progressListener = (ProgressListener2) activity;
        }
        this.rootView = (ViewGroup) super.onCreateView(layoutInflater, viewGroup, bundle);
        initViews();
        // The provider is filled only when it has no chunks; a provider that already holds chunks
        // is used as it is.
        if (this.cardDataProvider.hasNoChunks()) {
            this.updateRecordManager.prepareCardDataProvider(this.cardDataProvider, this.showPreDownload);
        }
        updateViewVisibility();
        notifyUpdateCount();
        this.executor = Executors.newFixedThreadPool(1);
        // This first button task runs on the executor just created, before any broadcast can queue
        // another.
        new UpdateButtonTask(activity, this.buttonLayout, this.updateAllButton).executeOnExecutor(this.executor, new HwButton[0]);
        updateButtonDescription();
        // The button is at least half the screen width; example: a width of 1080 gives 540, and an
        // odd width rounds down.
        int minWidth = UiHelper.getScreenWidth(activity) / 2;
        this.updateAllButton.setMinimumWidth(minWidth);
        return this.rootView;
    }

    @Override
    protected BaseCardAdapter createCardAdapter(Context context, CardDataProvider cardDataProvider) {
        return new UpdateManagerAdapter(context, cardDataProvider);
    }

    @Override
    protected void handleError(ResponseBean.ResponseSource responseSource, ResponseBean responseBean, NetworkRemindBar networkRemindBar) {
    }

    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged2(recyclerView, i);
        // The local icon cache is on only in state 2, RecyclerView's settling state, and off in
        // every other state.
        LocalApkIconLoader.getInstance().setCacheEnabled(i == 2);
    }

    @Override
    protected void resetForPage(BaseDetailRequest baseDetailRequest) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // NodeConfig callbacks are notified before the base class handles the new configuration.
        NodeConfig.getInstance().notifyCallback();
        super.onConfigurationChanged(configuration);
    }
}
