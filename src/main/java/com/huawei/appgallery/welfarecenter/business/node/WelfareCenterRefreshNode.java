/*
 * A page node that fetches its layout data again and rewrites its first card after a login result
 * or when the page resumes after a pause. onCreate subscribes to login results through
 * LoginResultConsumer, and setLifecycleOwner registers the node as a lifecycle observer. Both
 * paths call reLoad. reLoad checks login, network and layout id, then sends a request whose
 * NodeReloadCallback hands the response to notifyReLoad. notifyReLoad copies chunk metadata onto
 * the first returned CardBean and binds it to card 0. onDestroy removes the observer and disposes
 * the subscription. The callback and the consumer hold the node through WeakReference, so a
 * pending request or subscription does not keep it reachable.
 */
package com.huawei.appgallery.welfarecenter.business.node;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.welfarecenter.business.bean.request.LayoutDetailRequest;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.taskstream.Consumer;
import com.huawei.hmf.taskstream.Disposable;
import com.tortetia.litegames.BaseCardHolder;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ModuleLoader3;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.PointsCardManager;
import com.tortetia.litegames.WelfareCenterTab;

import java.lang.ref.WeakReference;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

/*
 * 可自行刷新的Node基类：登录成功或页面重新可见时重新请求布局数据并刷新第一张卡片
 */
public abstract class WelfareCenterRefreshNode extends BaseNode implements LifecycleEventObserver {
    private static final String TAG = "WelfareCenterRefreshNode";

    /**
     * The last chunk passed to setData. notifyReLoad reads layout name, source URI and first-chunk
     * flag from it. It is null until setData runs.
     */
    private CardChunk currentCardChunk;
    /**
     * Set only by setLifecycleOwner when self reload is on. onDestroy uses it to unregister the
     * observer.
     */
    private Lifecycle lifecycle;
    /**
     * Starts true, so the first ON_RESUME after registering does not reload. Only ON_PAUSE clears
     * it, so each resume that follows a pause reloads exactly once.
     */
    private boolean hasEntry = true;

    /**
     * Handle of the login-result subscription. It stays null when hasAddAccountObserver returns
     * false, and it is reset to null after onDestroy.
     */
    private Disposable loginResultDisposable;

    /**
     * 子类有自己独特的登陆观测需求，需重写此接口为false，并在子类中管理其登录观测
     *
     * @return 是否订阅登录结果
     */
    public boolean hasAddAccountObserver() {
        return true;
    }

    /**
     * 是否需要自控制刷新或者是否需要设置动态生命周期
     *
     * @return boolean
     */
    public boolean isOpenSelfReload() {
        return true;
    }

    /**
     * Externally supplied page URI. reLoad uses it only when no chunk source URI has been
     * recorded.
     */
    private String pageUri;
    /**
     * Source URI of the current chunk, copied in setData. If it is empty when reLoad runs, it is
     * filled from pageUri and kept for later requests.
     */
    private String currentPageUri;

    public String getPageUri() {
        return pageUri;
    }

    public void setPageUri(String pageUri) {
        this.pageUri = pageUri;
    }


    /**
     * 此接口的目的是为了让子类能重写请求实现类,在具体业务逻辑中,如果不需要对请求逻辑进行修改,那么不需要
     * 重写此方法
     *
     * @param pageUri 页面uri
     * @param layoutId 布局id
     * @return RequestBean
     */
    BaseRequestBean getRequestBean(String pageUri, String layoutId) {
        // Default request: a layout detail request built from the page URI and the layout id
        // rendered as a string.
        return LayoutDetailRequest.createNewInstance(pageUri, layoutId);
    }


    /**
     * Routes the server response back to the node without holding a strong reference to it. The
     * constructor casts its argument, so passing any BaseNode that is not a
     * WelfareCenterRefreshNode throws ClassCastException.
     */
    public static class NodeReloadCallback implements IServerCallBack {
        private final WeakReference<WelfareCenterRefreshNode> nodeRef;

        public NodeReloadCallback(BaseNode node) {
            this.nodeRef = new WeakReference<>((WelfareCenterRefreshNode) node);
        }

        @Override
        public void notifyResult(RequestBean request, ResponseBean responseBean) {
            WelfareCenterTab.INSTANCE.d(TAG, "notifyResult");
            if (nodeRef == null) {
                WelfareCenterTab.INSTANCE.e(TAG, "node Ref is null");
                return;
            }
            // If the node has already been collected, the response is dropped and nothing is
            // logged.
            WelfareCenterRefreshNode node = nodeRef.get();
            if (node != null) {
                WelfareCenterTab.INSTANCE
                        .d(TAG, "notifyResult call notifyReLoad");
                // The node is passed both as the receiver and as the argument, so notifyReLoad
                // reads cards and chunk from the same node.
                node.notifyReLoad(node, responseBean);
            }
        }

        /**
         * Nothing happens before posting; all handling is in notifyResult.
         */
        @Override
        public void prePostResult(RequestBean request, ResponseBean responseBean) {

        }

    }

    public WelfareCenterRefreshNode(Context context) {
        super(context, 1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (hasAddAccountObserver()) {
            addAccountObserver();
        }
    }

    @Override
    public void onDestroy() {
        // Unregister before the base teardown so no further lifecycle events reach a destroyed
        // node.
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
        if (loginResultDisposable != null) {
            // Disposing and nulling the handle makes a second onDestroy call a no-op for the
            // subscription.
            loginResultDisposable.dispose();
            loginResultDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Reacts to login results while holding the node weakly. Result code 102 triggers reLoad, 103
     * clears PointsCardManager, and every other code is ignored.
     */
    private static class LoginResultConsumer implements Consumer<LoginResultBean> {
        private final WeakReference<WelfareCenterRefreshNode> nodeRef;

        LoginResultConsumer(WelfareCenterRefreshNode node) {
            this.nodeRef = new WeakReference<>(node);
        }

        @Override
        public void accept(LoginResultBean loginResultBean) {
            WelfareCenterTab.INSTANCE.w(TAG, "return login result");
            if (loginResultBean == null) {
                return;
            }
            if (loginResultBean.getResultCode() == 102) {
                WelfareCenterRefreshNode node = nodeRef.get();
                if (node != null) {
                    // reLoad checks the login state again itself, so this call still does nothing
                    // if the session is not logged in.
                    node.reLoad();
                }
            } else if (loginResultBean.getResultCode() == 103) {
                PointsCardManager.getInstance().clear();
            }
        }
    }

    /**
     * 将重新获取到的数据设置到node的第一张卡片上
     * @param node 当前node，需要重写刷新的Node
     * @param responseBean responseBean中包含重新获取到的数据
     */
    public void notifyReLoad(WelfareCenterRefreshNode node, ResponseBean responseBean) {
        if (node == null || responseBean == null) {
            WelfareCenterTab.INSTANCE.e(TAG, "notifyReLoad node or responseBean is null");
            return;
        }
        // Any response that is not a BaseDetailResponse is ignored without logging.
        if (responseBean instanceof BaseDetailResponse) {
            Class<? extends WelfareCenterRefreshNode> aClass = node.getClass();
            String name = aClass.getSimpleName();
            List<BaseDetailResponse.LayoutData> layoutDataList
                    = ((BaseDetailResponse) responseBean).getLayoutData_();
            if (CollectionUtils.isEmpty(layoutDataList)) {
                WelfareCenterTab.INSTANCE
                        .i(TAG, name + " DetailResponse.LayoutData is isEmpty");
                return;
            }
            // Only the first LayoutData and its first CardBean are used. For example, a response
            // with two layouts of three cards each updates only card 0 from the first layout's
            // first bean.
            BaseDetailResponse.LayoutData layoutData = layoutDataList.get(0);
            if (layoutData == null) {
                WelfareCenterTab.INSTANCE
                        .i(TAG, name + " node.LayoutData is null");
                return;
            }
            List<CardBean> dataList = layoutData.getDataList();
            if (CollectionUtils.isEmpty(dataList)) {
                WelfareCenterTab.INSTANCE
                        .i(TAG, name + " card.DataList is empty");
                return;
            }
            WelfareCenterTab.INSTANCE.d(TAG, name + "start to set data to card");
            CardBean cardBean = dataList.get(0);
            // Without card holder 0 or a non-null bean, nothing is bound and the refresh is
            // silently skipped.
            BaseCardHolder card = node.getCard(0);
            if (cardBean != null && card != null) {
                CardChunk cardChunk = node.getCardChunk();
                // With no chunk recorded yet, the bean is bound without page, layout or
                // first-chunk metadata.
                if (cardChunk != null) {
                    cardBean.setPageSelected(fragmentSelected);
                    cardBean.setLayoutID(String.valueOf(layoutId));
                    cardBean.setLayoutName(cardChunk.getName());
                    cardBean.setPageUri(cardChunk.getSourceUri());
                    cardBean.setFirstChunk(cardChunk.isFirstChunk());
                }
                WelfareCenterTab.INSTANCE.d(TAG, name + "set data to card");
                // The bean is handed to PointsCardManager first and then bound to the first card
                // holder.
                PointsCardManager.getInstance().dispatchCard(cardBean);
                card.setCardBean(cardBean);
            }
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
        // Trace: register while resumed, with hasEntry true, so there is no reload. ON_PAUSE sets
        // it false. The next ON_RESUME sets it true and calls reLoad. Repeated resumes without a
        // pause do nothing.
        if (event == Lifecycle.Event.ON_PAUSE) {
            hasEntry = false;
        } else if (event == Lifecycle.Event.ON_RESUME && isOpenSelfReload()) {
            if (!hasEntry) {
                hasEntry = true;
                reLoad();
            }
        }
    }

    /**
     * 重新从服务端获取数据
     */
    public void reLoad() {
        // Guards run in order: login, active network, then layout id. Any failed guard logs and
        // returns without sending a request.
        if (!UserSession.getInstance().isLoginSuccessful()) {
            WelfareCenterTab.INSTANCE.i(TAG, "no need to reload when no login");
            return;
        }
        if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
            WelfareCenterTab.INSTANCE.i(TAG, "No NetWork");
            return;
        }
        if (TextUtils.isEmpty(String.valueOf(layoutId))) {
            WelfareCenterTab.INSTANCE.i(TAG, " Current node layoutId is null");
            return;
        }
        WelfareCenterTab.INSTANCE.i(TAG,
                WelfareCenterRefreshNode.this.getClass().getSimpleName()
                        + ": send a client.getLayoutDetail request");
        if (TextUtils.isEmpty(currentPageUri)) {
            currentPageUri = getPageUri();
        }
        // The request is asynchronous. The result arrives later in
        // NodeReloadCallback.notifyResult, which forwards it to notifyReLoad.
        ServerAgent.invokeServer(getRequestBean(currentPageUri, String.valueOf(layoutId)),
                new NodeReloadCallback(this));
    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup viewGroup) {
        // cardChunk must be non-null. The chunk and its source URI are recorded before the base
        // class binds the data.
        currentCardChunk = cardChunk;
        currentPageUri = cardChunk.getSourceUri();
        return super.setData(cardChunk, viewGroup);
    }

    /**
     * 无需自行反注册
     *
     * @param lifecycleOwner lifecycleOwner
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // With self reload off, the node never observes the lifecycle, so only login results can
        // trigger reLoad.
        if (!isOpenSelfReload() || lifecycleOwner == null) {
            return;
        }
        lifecycle = lifecycleOwner.getLifecycle();
        if (lifecycle != null) {
            // A LifecycleRegistry replays events up to the current state to a new observer. A
            // replayed ON_RESUME finds hasEntry true and does not reload.
            lifecycle.addObserver(this);
        }
    }

    /**
     * 订阅LoginResult
     */
    private void addAccountObserver() {
        // The account module is loaded by name, and its login-result stream is subscribed with a
        // weak consumer. The resulting handle is kept for disposal in onDestroy.
        IAccountManager accountManager = ModuleLoader3.loadModule("Account",
                IAccountManager.class);
        loginResultDisposable = accountManager.getLoginResult()
                .subscribe(new LoginResultConsumer(this));
    }

    public CardChunk getCardChunk() {
        return currentCardChunk;
    }

}
