/*
 * A card-list fragment for the welfare centre that reloads its data when the network comes back
 * after a disconnect or a failed load. onInitHook calls bindConnection, which registers
 * messageHandler with a NetworkConnectivityListener. A disconnect sets needReconnect and clears
 * PointsCardManager. A later connect with needReconnect set calls refreshList. dispatchCompleted
 * also sets needReconnect from each response, and it scrolls to the top on the first non-empty
 * result after attach. onReleaseView calls unbindConnection to stop listening and drop pending
 * messages.
 */
package com.huawei.appgallery.welfarecenter.business.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.store.bean.detail.DetailGESRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.BaseListFragmentRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.FilterDataLayout;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appmarket.sdk.foundation.net.NetworkConnectivityListener;
import com.tortetia.litegames.PointsCardManager;
import com.tortetia.litegames.WelfareCenterTab;

/**
 * 福利中心Fragment
 */
public class WelfareCenterFragment extends AppListFragment {

    /**
     * Created lazily by bindConnection and reused on later binds. While it is null,
     * unbindConnection returns without doing anything.
     */
    private NetworkConnectivityListener connectionClient;
    /**
     * 重连标识
     */
    private boolean needReconnect = false;
    /**
     * Set to true again in each onAttach and cleared after the first dispatch that has cards, so
     * the auto-scroll happens once per attach.
     */
    private boolean needScrollToTop = true;

    /**
     * Bound to the main looper, so state changes and reloads triggered by connectivity run on the
     * UI thread.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            // Only what == 0 is handled, the same 0 that bindConnection passes to registerHandler.
            if (message.what != 0) {
                WelfareCenterTab.INSTANCE.d("WelfareCenterFragment", "received extra msg");
                return;
            }
            // Events are dropped while the activity is not on top. A disconnect seen then does not
            // set needReconnect, and a connect seen then does not reload.
            if (!ActivityUtil.isTopActivity(getActivity())) {
                WelfareCenterTab.INSTANCE.d("WelfareCenterFragment", "WelfareCenter is not showing");
                return;
            }

            // arg1 carries the connectivity state, converted back to a State here. States other
            // than NOT_CONNECTED and CONNECTED change nothing.
            NetworkConnectivityListener.State connectState = NetworkConnectivityListener.State.valueOf(message.arg1);
            if (connectState == NetworkConnectivityListener.State.NOT_CONNECTED) {
                // 通道断开
                needReconnect = true;
                // 清空福利中心积分数据
                PointsCardManager.getInstance().clear();
            } else if (connectState == NetworkConnectivityListener.State.CONNECTED) {
                // 通道恢复，重新连接后重新加载数据
                if (needReconnect) {
                    // needReconnect is not cleared here; dispatchCompleted resets it from the
                    // reload's response.
                    refreshList();
                }
            }
        }
    };

    private void bindConnection() {
        if (connectionClient == null) {
            connectionClient = new NetworkConnectivityListener();
        }
        connectionClient.registerHandler(messageHandler, 0);
        connectionClient.startListening(ApplicationWrapper.getInstance().getContext());
    }

    private void refreshList() {
        // If cards are already loaded, refresh() reloads them in place. Otherwise the first page
        // is requested from scratch by resetting nextPageNum to 1 before execute().
        if (!cardDataProvider.hasNoChunks()) {
            refresh();
        } else {
            nextPageNum = 1;
            execute();
        }
    }

    private void unbindConnection() {
        if (connectionClient == null) {
            return;
        }
        connectionClient.stopListening();
        connectionClient.unregisterHandler(messageHandler);
        // Clears queued connectivity messages, so none is handled after the listener is stopped.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onReleaseView() {
        super.onReleaseView();
        unbindConnection();
    }

    @Override
    public boolean dispatchCompleted(TaskFragment fragment, TaskFragment.ResultPair result) {
        // A failed response makes the next CONNECTED event reload the list. A successful one
        // clears the flag, so a reconnect then reloads only if a disconnect was handled in
        // between.
        needReconnect = !result.response.isResponseSucc();
        boolean enable = super.dispatchCompleted(fragment, result);
        // Runs once per attach: on the first completed load that has cards and an execute
        // listener.
        if (needScrollToTop && !cardDataProvider.getCardChunks().isEmpty()
                && getExecuteListener() != null) {
            needScrollToTop = false;
            getExecuteListener().onCompleted(fragment, result);
            // 首次展示数据时自动滚动到最顶端
            listView.scrollToPosition(0);
        }
        return enable;
    }

    @Override
    protected void onInitHook() {
        bindConnection();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        needScrollToTop = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points data in PointsCardManager is emptied each time the fragment is created, before
        // any load.
        PointsCardManager.getInstance().clear();
    }

    @Override
    protected DetailRequest newDetailRequest(String id, String trace, int mediaId) {
        DetailRequest request;
        // Ids starting with "gss|proxy_" get a GES detail request; empty or other ids get a plain
        // DetailRequest. Both receive the same spinner and filter settings.
        if (!TextUtils.isEmpty(id) && id.startsWith("gss|proxy_")) {
            request = DetailGESRequest.newGESInstance(id, trace, AppFrameworkUtils.getServiceType(getActivity()),
                    mediaId);
        } else {
            request = DetailRequest.newInstance(id, trace, AppFrameworkUtils.getServiceType(getActivity()),
                    mediaId);
        }

        request.setSpinner_(getSpinnerInfo());
        request.setDataFilterSwitch_(FilterDataLayout.getCacheFilterString());
        return request;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-notifies the card data so the list redraws under the new configuration.
        cardDataProvider.notifyDataChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 修改下拉控件
        AppListFragmentProtocol protocol = (AppListFragmentProtocol) getProtocol();
        // With no protocol or request, the list keeps its default over-scroll behaviour.
        if (protocol == null) {
            WelfareCenterTab.INSTANCE.w("WelfareCenterFragment", "protocol is null");
            return;
        }

        BaseListFragmentRequest request = protocol.getRequest();
        if (request == null) {
            WelfareCenterTab.INSTANCE.w("WelfareCenterFragment", "protocol.request is null");
            return;
        }

        if (request.getStyle() == 1) {
            // 关闭流式布局顶部回弹
            listView.enableOverScroll(false);
        }
    }
}
