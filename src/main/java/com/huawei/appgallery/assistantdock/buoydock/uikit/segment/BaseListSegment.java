/*
 * Shows a server-backed card list in a PullUpListView, with loading, failure and no-data states
 * and exposure tracking. onCreate needs detailUri and observeAccount already parsed from the
 * arguments, because it uses them to build segmentId and register the account observer and a local
 * broadcast receiver. onCreateView inflates the layout and initView picks the first visible state.
 * Requests run through the AbsTaskSegment chain; onCompleted always returns false, so each run
 * sends only the queue's first request and the index goes back to 0. Account results, a refresh
 * broadcast, retry and load-more all start a new run, the first two through a Runnable posted to
 * mainHandler.
 */
package com.huawei.appgallery.assistantdock.buoydock.uikit.segment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.assistantdock.base.cardkit.configs.constants.BuoyConstants;
import com.huawei.appgallery.assistantdock.base.cardkit.listener.IBuoyTitleListener;
import com.huawei.appgallery.assistantdock.buoydock.exposure.BuoyExposureStateMonitor;
import com.huawei.appgallery.buoybase.R;
import com.huawei.appgallery.foundation.account.bean.AccountResultBean;
import com.huawei.appgallery.foundation.account.listener.AccountObserver;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardDimensions;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.BaseCardAdapter;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.ScrollTopCheckable;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.BaseRecyclerView;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.account.AccountTrigger;
import com.huawei.gamebox.plugin.gameservice.manager.BuoyToast;
import com.huawei.gamebox.plugin.gameservice.uikit.IBuoyWindowManagerApi;
import com.huawei.gamebox.plugin.gameservice.view.TransferActivity;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * segment
 */
public class BaseListSegment extends AbsTaskSegment
        implements PullUpListView.LoadingListener, CardDataSource,
        BaseRecyclerView.OnRecyclerScrollListener, IOnSettingListener,
        AccountObserver, ScrollTopCheckable
{
    
    /**
     * BundleKey
     */
    public interface BundleKey
    {
        /**
         * Bundle keys read by parserArguments.
         */
        String SEGMENT_URI = "SEGMENT_URI";
        
        String APPID = "APPID";
        
        String NEED_OBSERVE_ACC = "NEED_OBSERVE_ACC";

        String IS_DATA_READY = "IS_DATA_READY"; // 是否数据已预加载
    }
    
    /**
     * Value maxId returns to in reloadData; matches its starting value.
     */
    protected static final int INFO_ID_INIT = -1;

    private static final String TAG = "BaseListSegment";
    
    protected PullUpListView listView;
    
    protected BuoyLoadingController loadingCtl;
    
    protected CardDataProvider provider;
    
    protected BaseCardAdapter adapter;
    
    protected FrameLayout noDataView;
    
    protected boolean observeAccount = false;
    
    protected String detailUri;
    
    protected String appId;
    
    /**
     * A no-argument Handler posts to the looper of the thread that builds the segment, so reloads
     * triggered by broadcasts or account callbacks run there.
     */
    protected Handler mainHandler = new Handler();

    protected ViewGroup rootView;
    
    /**
     * Only reset and logged in this class.
     */
    protected long maxId = -1;

    protected IBuoyTitleListener iTitleListener;

    protected boolean needFootView = true;// 默认显示分页显示尾部更多的footview

    /**
     * Set only by setListViewVisiable; exposure is measured only while it is true.
     */
    private boolean isDrawInWindow = false;

    private BuoyExposureStateMonitor stateMonitor;
    
    /**
     * Created lazily when first needed; onCreateView replaces it with a monitor for the new list.
     */
    private BuoyExposureStateMonitor getStateMonitor()
    {
        if (stateMonitor == null)
        {
            stateMonitor = new BuoyExposureStateMonitor(listView);
        }
        return stateMonitor;
    }
    
    /**
     * Acts only on the idle state and only while the list is shown; other states are ignored.
     */
    protected void caclutExpose(int scrollState)
    {
        if (listView == null && stateMonitor == null)
        {
            return;
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE)
        {
            // 是否显示在屏幕上
            if (isDrawInWindow)
            {
                getStateMonitor().cacluteExpose();
            }
        }
    }
    
    /**
     * Override point for the card adapter.
     */
    protected BaseCardAdapter createAdapter(Context context,
            CardDataProvider provider)
    {
        return new BaseCardAdapter(context, provider);
    }

    /**
     * The retry button restarts the request chain through onRetry, and this segment also
     * handles the settings action.
     */
    protected BuoyLoadingController createLoadingController()
    {
        // This segment receives the settings action.
        BuoyLoadingController ctl = new BuoyLoadingController();
        ctl.setOnSettingListener(this);
        ctl.setRetryClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                HiAppLog.i(TAG, "createLoadingController onClick, onRetry");
                onRetry();
            }
        });
        return ctl;
    }
    
    /**
     * initView passes the application context.
     */
    protected CardDataProvider createProvider(Context context)
    {
        return new CardDataProvider(context);
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.baselist_segment;
    }
    
    /**
     * There are three outcomes. Not preloaded shows the loading view. Preloaded but empty shows
     * the no-data view. Preloaded with lines shows the list and measures exposure at once. In each
     * case the adapter is created and attached, so data loaded later can be shown.
     */
    protected void initView(ViewGroup container)
    {
        listView = container.findViewById(R.id.applistview);
        // 是否需要显示尾部footview
        listView.setNeedFootView(isNeedFootView());
        // Keeps the list hidden until the state below decides what to show.
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnRecyclerScrollListener(this);
        listView.setLoadingListener(this); // 设置加载更多的监听
        listView.setVisibility(View.GONE);
        noDataView = container.findViewById(R.id.nodata_layout);
        loadingCtl = createLoadingController();
        View loadingViewWrap = loadingCtl
                .createView(LayoutInflater.from(getContext()));
        // The loading view is added to the same container as the list and the no-data view.
        container.addView(loadingViewWrap);
        provider = createProvider(getContext().getApplicationContext());
        // Not preloaded means a request is in flight from onCreate, so the loading view is shown.
        if (!isDataReady)
        {
            // 如果数据没有预加载
            loadingCtl.show();
        }
        else if (provider == null || provider.getTotalCardCount() == 0)
        {
            setNoDataViewVisible(true);
        }
        else
        {
            setListViewVisiable(true);
            // No scroll event follows the first display, so exposure is measured here once;
            // setListViewVisiable has just opened the gate.
            caclutExpose(RecyclerView.SCROLL_STATE_IDLE);
        }

        adapter = createAdapter(getContext(), provider);
        adapter.setCardEventListener(this);
        listView.setAdapter(adapter);
        // The foot view exists only when setNeedFootView(true) was set earlier in initView.
        View footView = listView.getFootView();
        if (footView != null)
        {
            footView.setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.cs_16_dp));
        }
    }

    public boolean isNeedFootView()
    {
        return needFootView;
    }

    public void setNeedFootView(boolean needFootView)
    {
        this.needFootView = needFootView;
    }

    @Override
    public boolean isAtTop()
    {
        if (listView == null)
        {
            return false;
        }
        // A direction of -1 asks whether the list can scroll up; false means it is at its first
        // item.
        return !ViewCompat.canScrollVertically(listView, -1);
    }
    
    protected boolean isSuccess(ResponseBean responseBean)
    {
        // Both codes must be 0; for example responseCode 0 with rtnCode 1 counts as failure.
        if (responseBean.getResponseCode() == 0
                && responseBean.getRtnCode_() == 0)
        {
            return true;
        }
        HiAppLog.e(TAG, "isSuccess false, rtnCode: " + responseBean.getRtnCode_() + ", responseCode: "
                + responseBean.getResponseCode());
        return false;
    }
    
    @Override
    public void onAccountBusinessResult(AccountResultBean accountResult)
    {
        if (accountResult == null)
        {
            HiAppLog.e(TAG, "onAccountBusinessResult, accountResult == null");
            return;
        }
        int resultCode = accountResult.resultCode;
        // Only result codes 102 and 103 start a reload; all others are ignored.
        if (102 == resultCode
                || 103 == resultCode)
        {
            HiAppLog.i(TAG, "onAccountBusinessResult, login status: " + accountResult);
            mainHandler.post(new ReloadRunnable(this));
        }
    }
    
    /**
     * Not called in this class; subclasses call it before refreshing the provider.
     */
    protected void onBeforeDataChanged(boolean isSucc)
    {
        if (null != provider)
        {
            provider.updateFromCache(isSucc, true);
        }
    }
    
    /**
     * onClick
     */
    @Override
    public void onLoadResult(int eventType, BaseCardHolder card)
    {
        // Only event types 0 and 9 are dispatched; clicks on cards without a detail id are
        // dropped.
        if (eventType == 0
                || 9 == eventType)
        {
            BaseCardBean cardBean = (BaseCardBean) card.getCardBean();
            if (cardBean == null || cardBean.getDetailId_() == null
                    || null == getContext())
            {
                HiAppLog.i(TAG, "onClick, cardBean: " + cardBean + ", context: " + getContext());
                return;
            }
            // The source is passed as the string "4"; a false result shows an error toast.
            boolean ret = CardActionDispatcher.getInstance()
                    .handleCardWithSource(getContext(), cardBean, eventType, String.valueOf(4));
            if (!ret)
            {
                BuoyToast.getInstance().show(getContext().getResources().getString(R.string.warning_server_response_error));
                HiAppLog.e(TAG, "onClick, dispatch failed, uri = " + cardBean.getDetailId_());
            }
        }
    }

    @Override
    public List<CardBean> loadCards(String layoutId, String entry)
    {
        // This segment supplies no cards through the data source interface.
        return null;
    }
    
    @Override
    public boolean onCompleted(AbsTaskSegment taskSegment, Response response)
    {
        RequestBean req = response.request;
        ResponseBean resp = response.response;
        // A cached response keeps the task reference, so onDestroy can still cancel the request;
        // any other response clears it.
        if (resp.getResponseType() != ResponseBean.ResponseSource.FROM_CACHE)
        {
            setGameServerTask(null);
        }
        
        if (HiAppLog.isDebug())
        {
            HiAppLog.d(TAG,
                "onCompleted, , method: " + req.getMethod_() + ", responseCode: " + resp.getResponseCode() + ", rtnCode: "
                    + resp.getRtnCode_() + ", responseType: " + resp.getResponseType());
        }
        if (isSuccess(resp))
        {
            processSucc(req, resp);
        }
        else
        {
            processFailed(resp);            
        }
        // Always false, so ReqCallback resets the index and never sends a second queued request.
        return false;
    }
    
    /**
     * Empty hook for subclasses.
     */
    protected void fillDataProvider(RequestBean req, ResponseBean resp)
    {
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // With no context nothing is created or registered, and no request is sent.
        if (null == getContext())
        {
            HiAppLog.e(TAG, "onCreate, context is null");
            return;
        }
        // The parent sends the first request here unless the data was preloaded.
        super.onCreate(savedInstanceState);

        // Key for the account observer; it must exist before registerAllReceivers. Example:
        // hashCode 123 and a null detailUri give "123null".
        segmentId = hashCode() + detailUri;

        registerAllReceivers();
        
        HiAppLog.i(TAG, "OnCreate, segmentId: " + segmentId);
    }
    
    @Override
    public View onCreateView()
    {
        if (null == getContext())
        {
            HiAppLog.e(TAG, "onCreateView, context is null");
            return null;
        }
        // Card sizes are refreshed before inflating so the cards use the current dimensions.
        CardDimensions.refresh(getContext());
        rootView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(getLayoutId(), null, false);
        initView(rootView);
        HiAppLog.i(TAG, "onCreateView");
        if (listView != null)
        {
            // A fresh monitor for this list; the lazy one from initView is replaced.
            stateMonitor = new BuoyExposureStateMonitor(listView);
        }
        return rootView;
    }
    
    @Override
    public void onDestroy()
    {
        // Receivers go first so no reload starts during teardown; super then cancels the pending
        // task if cancleTask is true.
        unRegisterAllReceivers();
        if (null != adapter)
        {
            adapter.destroy();
            adapter = null;
        }
        super.onDestroy();
        HiAppLog.i(TAG, "onDestroy, segmentId: " + segmentId);
    }
    
    @Override
    public void onLoadMore()
    {
        // Builds a new queue; any paging values come from the listener.
        execute();
        HiAppLog.i(TAG, "OnLoadingMore, maxId: " + maxId + ", detailUri: " + detailUri);
    }
    
    protected void onModifyFileds()
    {
        
    }
    
    @Override
    public void onRetry()
    {
        // Needs listView from initView; the footer shows progress while the new run loads.
        listView.showFooterView();
        execute();
        HiAppLog.i(TAG, "onRetry, maxId: " + maxId + ", detailUri: " + detailUri);
    }
    
    @Override
    public void onPullRefresh()
    {
    }

    @Override
    public void onLoadComplete()
    {
    }

    @Override
    public void onRefreshComplete()
    {
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Toasts from the broadcast receiver are shown only while this is true.
        setInFront(true);
        if (provider == null)
        {
            if (HiAppLog.isDebug())
            {
                HiAppLog.d(TAG, "provider is null");
            }
            return;
        }
        // Redraws from the provider's data when the segment comes back.
        provider.notifyDataChanged();
        HiAppLog.i(TAG, "onResume");
    }
    
    @Override
    public void onItemRangeChanged(RecyclerView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
        // 暂未使用
    }
    
    @Override
    public void onScrolled2(RecyclerView recyclerView, int dx, int dy)
    {
        
    }
    
    @Override
    public void onScrollStateChanged2(RecyclerView view, int scrollState)
    {
        // Settling is skipped; dragging passes through but caclutExpose ignores it, so only idle
        // measures exposure.
        if (scrollState != RecyclerView.SCROLL_STATE_SETTLING)
        {
            caclutExpose(scrollState);
        }
    }
    
    @Override
    public void onSetting()
    {
        if (getContext() == null)
        {
            HiAppLog.e(TAG, "onSetting, context is null");
            return;
        }
        Intent intent = new Intent(getContext(), TransferActivity.class);
        intent.setAction("com.huawei.gamebox.ACTION_NET_CONFIG");
        // Opens TransferActivity with the network-configuration action through the window manager
        // service.
        InterfaceBusManager.callMethod(IBuoyWindowManagerApi.class).startActivity(
                context, TransferActivity.class, intent, true);
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        // Stops toasts while the segment is not in front.
        setInFront(false);
        HiAppLog.i(TAG, "onStop");
    }
    
    @Override
    protected void parserArguments()
    {
        
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            detailUri = bundle.getString(BundleKey.SEGMENT_URI);
            appId = bundle.getString(BundleKey.APPID);
            observeAccount = bundle.getBoolean(BundleKey.NEED_OBSERVE_ACC,
                    false);
            // A missing key defaults to false, so data is loaded in onCreate.
            isDataReady = bundle.getBoolean(BundleKey.IS_DATA_READY, false);
        }
        else
        {
            HiAppLog.e(TAG, "parserArguments, arguments is null");
        }
        // Runs whether or not arguments were present.
        onModifyFileds();
    }
    
    protected void processFailed(ResponseBean resp)
    {
        // 更新缓存数据不改变界面的效果
        if (resp.getResponseType() != ResponseBean.ResponseSource.UPDATE_CACHE)
        {
            if (loadingCtl != null)
            {
                // The loading controller picks its error display from both codes.
                loadingCtl.onEvent(resp.getResponseCode(), resp.getRtnCode_());
            }
            if (listView != null)
            {
                listView.showLoadingFailed();
            }
        }
    }
    
    /**
     * Empty hook; subclasses fill the provider and update the views.
     */
    protected void processSucc(RequestBean req, ResponseBean resp)
    {
    }

    protected void refreshTitle(String title)
    {
        if (HiAppLog.isDebug())
        {
            HiAppLog.d(TAG, "refreshTitle");
        }
        if (iTitleListener != null)
        {
            iTitleListener.onSetTitle(title);
        }
    }
    
    protected void registerAllReceivers()
    {
        // Registered only when the arguments asked for it; unRegisterAllReceivers uses the same
        // flag and segmentId.
        if (observeAccount)
        {
            AccountTrigger.getInstance().registerObserver(segmentId, this);
        }
        registerBCReceiver();
    }
    
    protected void registerBCReceiver()
    {
        // One receiver handles both the refresh action and the toast action.
        IntentFilter intentFilter = new IntentFilter(
                BuoyConstants.BroadcastConstants.REFRESH_ALL_CARD_ACTION);
        intentFilter.addAction("cardlist_show_toast_action");
        LocalBroadcastManager.getInstance(
                ApplicationWrapper.getInstance().getContext())
                .registerReceiver(refreshReceiver, intentFilter);
    }
    
    /**
     * refreshReceiver
     */
    private BroadcastReceiver refreshReceiver = new SafeBroadcastReceiver()
    {
        @Override
        public void onReceiveMsg(Context context, Intent intent)
        {
            if (context == null || intent == null)
            {
                HiAppLog.e(TAG,
                    "onReceive, context = " + context + ", intent = " + intent);
                return;
            }
            String action = intent.getAction();
            if (BuoyConstants.BroadcastConstants.REFRESH_ALL_CARD_ACTION.equals(action))
            {
                if (HiAppLog.isDebug())
                {
                    HiAppLog.d(TAG, "onReceive: REFRESH_ALL_CARD_ACTION");
                }
                mainHandler.post(new ReloadRunnable(BaseListSegment.this));
            }
            else if ("cardlist_show_toast_action".equals(action))
            {
                final String tips = intent.getStringExtra("toast_tips");
                // A toast needs non-empty text and a segment that is both in front and selected.
                if (!TextUtils.isEmpty(tips) && isInFront() && isSelected())
                {
                    BuoyToast.getInstance().show(tips);
                }
                else
                {
                    HiAppLog.i(TAG, "onReceive, tips: " + tips + ", isInFront = "
                            + isInFront() + ", isSelected = " + isSelected());
                }
            }
            
        }
    };

    /**
     * ReloadRunnable
     */
    public static class ReloadRunnable implements Runnable
    {

        /**
         * Weak, so a posted reload does not keep a destroyed segment reachable.
         */
        private WeakReference<BaseListSegment> segmentRefer;

        public ReloadRunnable(BaseListSegment segment)
        {
            segmentRefer = new WeakReference<BaseListSegment>(segment);
        }

        @Override
        public void run()
        {
            BaseListSegment listSegment = segmentRefer.get();
            if (listSegment == null)
            {
                HiAppLog.e(TAG, "ReloadRunnable, listSegment == null");
                return;
            }
            listSegment.reloadData();
        }
    }
    
    /**
     * Clears cached chunks and resets maxId and the ready flag before a new run. The loading and
     * list views keep their current state.
     */
    protected void reloadData()
    {
        if (provider != null)
        {
            provider.clearChunks();
        }
        setDataReady(false);
        maxId = INFO_ID_INIT;
        setNoDataViewVisible(false); // 隐藏报错界面
        execute();
    }

    public void setITitleListener(final IBuoyTitleListener iTitleListener)
    {
        this.iTitleListener = iTitleListener;
    }

    protected void setListViewVisiable(boolean visiable)
    {
        if (listView == null)
        {
            HiAppLog.e(TAG, "setListViewVisiable, listView is null");
            return;
        }
        if (visiable)
        {
            listView.setVisibility(View.VISIBLE);
            // The list's visibility also turns exposure measurement on and off.
            isDrawInWindow = true;
        }
        else
        {
            listView.setVisibility(View.GONE);
            isDrawInWindow = false;
        }
    }
    
    protected void setNoDataViewVisible(boolean bVisible)
    {
        if (noDataView != null)
        {
            // INVISIBLE rather than GONE, so the view keeps its place in the layout.
            int visibility = View.INVISIBLE;
            if (bVisible)
            {
                visibility = View.VISIBLE;
            }
            noDataView.setVisibility(visibility);
        }
        else
        {
            HiAppLog.e(TAG, "setNoDataViewVisible, noDataView is null");
        }
    }
    
    @Override
    public String toString()
    {
        return "detailUri:" + detailUri;
    }
    
    /**
     * Mirrors registerAllReceivers; observeAccount and segmentId must be unchanged since
     * registration.
     */
    protected void unRegisterAllReceivers()
    {
        if (observeAccount)
        {
            AccountTrigger.getInstance().unregisterObserver(segmentId);
        }
        unregisterBCReceiver();
    }
    
    protected void unregisterBCReceiver()
    {
        LocalBroadcastManager
                .getInstance(ApplicationWrapper.getInstance().getContext())
                .unregisterReceiver(refreshReceiver);
    }

}
