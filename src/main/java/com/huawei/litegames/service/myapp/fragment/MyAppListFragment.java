/*
 * Shows the user's game list in one of two modes, chosen by the protocol's request type that
 * onAttach reads. In "NoRequest" mode the list is built locally from PlayHistoryManager as
 * RecentPlayRecordBean items. setResponseLayout wraps them in a synthetic DetailResponse held in
 * cachedTabResult, which dispatchCompleted pushes on create, on resume and on return from the edit
 * page. Otherwise pages come from the server, each result is copied into MyAppListRepository by
 * syncAppCache, and resume or return from the edit page refills the adapter from that repository.
 * Pin and unpin actions go to the server, and a success starts a reload flagged by
 * awaitingRefresh.
 */
package com.huawei.litegames.service.myapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.litegames.service.myapp.bean.ManageUserPreferReq;
import com.huawei.litegames.service.myapp.bean.MyAppListCardBean;
import com.huawei.litegames.service.myapp.protocol.MyAppListFragmentProtocol;
import com.huawei.litegames.service.recentrecord.bean.RecentPlayRecordBean;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BaseCardHolder;
import com.huawei.fastapp.utils.CollectionUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.MyAppListRepository;
import com.tortetia.litegames.PlayHistoryManager;
import com.tortetia.litegames.QuickAppEngineAgent;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * 我的小游戏列表页面
 * 数据可能来自服务端请求, 也可能来自本地的最近游玩记录
 */
public class MyAppListFragment extends AppListFragment<MyAppListFragmentProtocol> {

    private static final String TAG = "MyAppListFragment";

    /**
     * Receives the result of a pin or unpin request. isTop picks the failure toast, and a success
     * reloads the list through requestRefresh. If the fragment is collected or detached, nothing
     * happens.
     */
    private static class TopChangeCallBack implements IServerCallBack {

        private WeakReference<MyAppListFragment> fragmentRef;
        private boolean isTop;

        public TopChangeCallBack(MyAppListFragment fragment, boolean isTop) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.isTop = isTop;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            MyAppListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            Context context = fragment.getContext();
            if (context == null) {
                return;
            }

            if (!responseBean.isResponseSucc()) {
                String msg;
                if (isTop) {
                    msg = context.getString(R.string.top_my_app_fail);
                } else {
                    msg = context.getString(R.string.cancel_top_my_app_fail);
                }
                ToastManager.makeText(context, msg, Toast.LENGTH_LONG).show();
                return;
            }

            fragment.requestRefresh();
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }

    }

    /**
     * Request code checked in onActivityResult; results for any other code are ignored.
     */
    private static final int RESULT_CODE_MANAGE_RPK = 10;
    // 协议中的请求类型
    protected String requestType;
    /**
     * URI of the protocol request, used as the prefix of each local item's detail id.
     */
    private String baseDetailId;
    /**
     * True from requestRefresh until handleTaskResult sees the reload's result. While it is set,
     * responses are not cached and the execute listener is not notified.
     */
    private boolean awaitingRefresh = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RESULT_CODE_MANAGE_RPK || data == null) {
            AppLogger2.logWarning(TAG, "requestCode is not right or data is null");
            return;
        }

        // The flag comes from MyAppListEditFragment.onExitEdit; without it the list is left as it
        // is.
        boolean needRefreshData = data.getBooleanExtra("need_refresh_my_app_list", false);
        AppLogger2.logInfo(TAG, "needRefreshData:" + needRefreshData);

        if (!needRefreshData) {
            return;
        }

        List<CardBean> list = getCardDataList();
        if (list == null) {
            return;
        }

        // getCardDataList returns the first chunk's own list, so clearing and refilling it changes
        // the adapter's data in place.
        list.clear();
        list.addAll(buildDataList());

        if (TextUtils.equals(requestType, "NoRequest")) {
            setResponseLayout(getLayoutName());
            dispatchCompleted(MyAppListFragment.this, cachedTabResult);
        }
        cardAdapter.notifyDataSetChanged();

        // Content is hidden when the refilled list is empty.
        setContentVisibility(!list.isEmpty());
    }

    @Override
    protected void handleListResponse(BaseDetailRequest request, DetailResponse response, boolean addToCache) {
        // A reload started by requestRefresh is never added to the cache, whatever the caller
        // asked for.
        super.handleListResponse(request, response, !awaitingRefresh && addToCache);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        MyAppListFragmentProtocol protocol = getProtocol();
        if (protocol != null) {
            // onAttach runs before onCreate, so requestType is already known when onCreate decides
            // on setDataReady.
            requestType = protocol.getRequest().getRequestType();
            baseDetailId = protocol.getRequest().getUri();
        }

        // Local mode needs no request, so the synthetic response is prepared at attach time.
        if (TextUtils.equals(requestType, "NoRequest")) {
            setResponseLayout(getLayoutName());
        }
    }

    protected List<CardBean> buildDataList() {
        if (TextUtils.equals(requestType, "NoRequest")) {
            // The detail id is baseDetailId + "&app=app|" + appId, or "app|" + appId when no URI
            // was given; for example, URI "list" and app id "C1" give "list&app=app|C1".
            String detailId = "app|";
            if (!TextUtils.isEmpty(baseDetailId)) {
                detailId = baseDetailId + "&app=" + detailId;
            }

            List<CardBean> dataSource = new ArrayList<>();
            List<PlayHistory> historyList = PlayHistoryManager.getHistoryList();
            // Items keep the order returned by PlayHistoryManager.getHistoryList().
            for (PlayHistory history : historyList) {
                RecentPlayRecordBean bean = new RecentPlayRecordBean();
                bean.setName_(history.getName());
                bean.setIcon_(history.getIcon());
                bean.setPackage_(history.getPackageName());
                bean.setAppid_(history.getAppId());
                bean.setTagName_(history.getTagName());
                bean.setMemo_(history.getMemo());
                bean.setLastPlayTime(history.getLastPlayTime());
                bean.setCtype_(3);
                bean.setDetailId_(detailId + history.getAppId());
                bean.setNonAdaptType_(history.getNonAdaptType()); //兼容性
                bean.setBtnDisable_(history.getBtnDisable()); //按钮状态
                dataSource.add(bean);
            }
            return dataSource;
        } else {
            // Server mode returns a new list, so callers that clear the adapter list do not empty
            // MyAppListRepository.
            List<CardBean> dataSource = new ArrayList<>();
            List<MyAppListCardBean> list = MyAppListRepository.getInstance().getCardBeans();
            dataSource.addAll(list);
            return dataSource;
        }
    }

    protected void setResponseLayout(String layoutName) {
        // Builds one layout and one data block that share the id layoutName.hashCode(), so the
        // data is tied to that layout. The request stored with it has empty ids and page 1, and
        // the response is given response and return codes 0.
        List<BaseDetailResponse.LayoutData<CardBean>> layoutDatas = new ArrayList<>();
        BaseDetailResponse.LayoutData<CardBean> layoutData = new BaseDetailResponse.LayoutData<>();
        layoutData.setDataList(buildDataList());
        layoutData.setLayoutId_(layoutName.hashCode());
        layoutData.setLayoutName_(layoutName);
        layoutDatas.add(layoutData);

        List<BaseDetailResponse.Layout> layouts = new ArrayList<>();
        BaseDetailResponse.Layout layout = new BaseDetailResponse.Layout();
        layout.setLayoutId_(layoutName.hashCode());
        layout.setLayoutName_(layoutName);
        layout.setMaxRows_(-1);
        layouts.add(layout);

        DetailResponse detailResponse = new DetailResponse();
        detailResponse.setLayoutData_(layoutDatas);
        detailResponse.setLayout_(layouts);

        cachedTabResult = new TaskFragment.ResultPair(DetailRequest.newInstance("", "", AppFrameworkUtils.getServiceType(getActivity()), 1), detailResponse);
        cachedTabResult.response.setResponseCode(0);
        cachedTabResult.response.setRtnCode_(0);
    }

    protected String getLayoutName() {
        return "myrecordlistcard";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees the data as ready from the start in
        // local mode.
        if (TextUtils.equals(requestType, "NoRequest")) {
            setDataReady(true);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the live card list of the first chunk. Returns null when there is no provider, no
     * chunk, or a null first chunk; a non-null result may still be empty.
     */
    protected List<CardBean> getCardDataList() {
        if (cardDataProvider == null) {
            AppLogger2.logWarning(TAG, "provider is null");
            return null;
        }
        List<CardChunk> cardChunkList = cardDataProvider.getCardChunks();
        if (CollectionUtils.isEmpty(cardChunkList)) {
            AppLogger2.logWarning(TAG, "provider.getDataItems() is empty");
            return null;
        }

        CardChunk rdcList = cardChunkList.get(0);//第一个CardChunk
        if (rdcList == null) {
            AppLogger2.logWarning(TAG, "the first cardChunk is null");
            return null;
        }
        return rdcList.cards;
    }

    protected void broadcastRefresh() {
        AppLogger2.logInfo(TAG, "notifyRefreshData");

        // Sent through LocalBroadcastManager on the application context, so only receivers in this
        // process get it.
        Intent intent = new Intent("MiniGame.action.REFRESH_MY_APP_LIST");
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
    }

    protected void requestRefresh() {
        //刷新数据
        nextPageNum = 1;
        awaitingRefresh = true;
        execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // 最近游玩类型，不需要请求服务端。
        if (TextUtils.equals(requestType, "NoRequest")) {
            // Uses the cachedTabResult prepared in onAttach, so the local list appears without any
            // server request.
            dispatchCompleted(MyAppListFragment.this, cachedTabResult);
            cardAdapter.notifyDataSetChanged();
        }
        return rootView;
    }

    @Override
    protected DetailRequest newDetailRequest(String detailId, String nextPageToken, int loadNextPageNum) {
        DetailRequest request = super.newDetailRequest(detailId, nextPageToken, loadNextPageNum);
        // Each page asks for up to 50 items.
        request.setMaxResults_(50); //设置最大的请求条数
        return request;
    }

    /**
     * Mirrors the adapter list into MyAppListRepository. An empty list clears the cache. A single
     * item that is not a MyAppListCardBean aborts the sync and leaves the previous cache as it
     * was.
     */
    protected void syncAppCache() {
        List<CardBean> dataSource = getCardDataList();
        if (CollectionUtils.isEmpty(dataSource)) {
            MyAppListRepository.getInstance().clear();
            return;
        }

        List<MyAppListCardBean> list = new ArrayList<>();
        for (CardBean cardBean : dataSource) {
            if (!(cardBean instanceof MyAppListCardBean)) {
                AppLogger2.logWarning(TAG, "cardBean is not instanceof MyAppListCardBean");
                return;
            }

            MyAppListCardBean appListCardBean = (MyAppListCardBean) cardBean;
            list.add(appListCardBean);
        }

        MyAppListRepository.getInstance().updateCardBeans(list);
    }

    @Override
    public void onLoadResult(int code, BaseCardHolder cardHolder) {
        CardBean cardBean = cardHolder.getCardBean();
        // Codes 20 and 21 come from MyAppListCard's pin menu and cast the bean to
        // MyAppListCardBean without a type check; an unpinned card sends 20, which leads to a
        // request of type 3.
        if (code == 20) {
            requestTopChange(((MyAppListCardBean) cardBean).getAppid_(), true);
            return;
        }

        if (code == 21) {
            requestTopChange(((MyAppListCardBean) cardBean).getAppid_(), false);
            return;
        }

        // Code 24 opens the quick-app engine's manage page for the card's package.
        if (code == 24) {
            QuickAppEngineAgent.jumpToRpkManagePage(getActivity(), cardBean.getPackage_());
            return;
        }

        // Every other code, including 0 from a plain card click, is logged and handed to the base
        // class.
        AppLogger2.logWarning(TAG, "cardBean is not instanceof MyAppListCardBean or RecentPlayRecordBean");

        super.onLoadResult(code, cardHolder);
    }

    @Override
    protected boolean shouldScrollTop() {
        if (TextUtils.equals(requestType, "NoRequest")) {
            return false;
        }
        return super.shouldScrollTop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume reads the data again, from play history in local mode and from
        // MyAppListRepository otherwise.
        if (TextUtils.equals(requestType, "NoRequest")) {
            setResponseLayout(getLayoutName());
            dispatchCompleted(MyAppListFragment.this, cachedTabResult);
        } else {
            List<CardBean> dataSource = getCardDataList();
            if (dataSource == null) {
                AppLogger2.logWarning(TAG, "dataSource is null.");
                return;
            }

            dataSource.clear();
            dataSource.addAll(buildDataList());
            cardAdapter.notifyDataSetChanged();

            setContentVisibility(!dataSource.isEmpty());
        }
    }

    private void requestTopChange(String appId, boolean isTop) {
        // Pin uses type 3 and unpin type 4, each for a single app id.
        ManageUserPreferReq req = ManageUserPreferReq.createReq(appId, isTop ? 3 : 4);
        ServerAgent.invokeServer(req, new TopChangeCallBack(MyAppListFragment.this, isTop));
    }

    @Override
    protected void handleTaskResult(TaskFragment.ResultPair result) {
        super.handleTaskResult(result);
        // 最近游玩类型下不需要处理以下缓存数据
        if (TextUtils.equals(requestType, "NoRequest")) {
            if (getExecuteListener() != null) {
                getExecuteListener().onCompleted(this, result);
            }
            return;
        }

        // Server mode notifies the listener only for ordinary loads, but syncs the repository for
        // every result, reloads included.
        if (!awaitingRefresh && getExecuteListener() != null) {
            getExecuteListener().onCompleted(MyAppListFragment.this, result);
        }

        syncAppCache();

        if (!awaitingRefresh) {
            return;
        }

        // Ends the reload started by requestRefresh and broadcasts only after the repository holds
        // the new data.
        awaitingRefresh = false;
        broadcastRefresh();
    }

}
