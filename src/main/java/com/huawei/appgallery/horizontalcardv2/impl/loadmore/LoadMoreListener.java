/*
 * Pages more items into a provider. onLoadMore asks for the next page only when loading is
 * allowed, no request is running and the provider reports another page; requestData sends a
 * LoadMoreRequest built by the provider through ServerAgent. The page counter starts at 2, a
 * refresh resets it to 1, and it grows by one after each successful response, whose items go to
 * provider.onResponseParsed. The loading flag blocks overlapping requests until the callback runs.
 */
package com.huawei.appgallery.horizontalcardv2.impl.loadmore;

import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.HorizontalCardV2Layout;
import com.tortetia.litegames.SNodeDataProvider;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class LoadMoreListener{
    /**
     * Set to true when a request is sent and cleared in the callback whatever the outcome, so a
     * failed request does not block later ones.
     */
    private boolean loading = false;
    /**
     * Cleared once the provider has no next page; AbsSNodeRecyclerView sets it again on each
     * touch-down.
     */
    private boolean enableLoad = true;
    private final SNodeDataProvider provider;
    /**
     * Starts at 2, so the first load-more asks for page 2 without any earlier request from this
     * listener.
     */
    private int reqPageNum = 2;

    public LoadMoreListener(SNodeDataProvider provider) {
        this.provider = provider;
    }

    public SNodeDataProvider getProvider() {
        return provider;
    }

    public void setEnableLoad(boolean enableLoad) {
        this.enableLoad = enableLoad;
    }

    public void onLoadMore() {
        if (provider == null) {
            return;
        }
        HorizontalCardV2Layout.INSTANCE.i("LoadMoreListener", "onLoadMore hasNextPage: " + provider.isHasNextPage() + ", enableLoad " + enableLoad + ", isLoading " + loading);
        if (enableLoad && !loading) {
            // enableLoad follows hasNextPage, so after the last page further calls do nothing
            // until a touch re-enables them.
            enableLoad = provider.isHasNextPage();
            if (provider.isHasNextPage()) {
                requestData(false);
            }
        }
    }

    public void requestData(final boolean refresh) {
        if (provider == null) {
            HorizontalCardV2Layout.INSTANCE.e("LoadMoreListener", "provider null");
            loading = false;
            return;
        }
        loading = true;
        LoadMoreRequest request = provider.createLoadMoreRequest();
        if (refresh) {
            reqPageNum = 1;
        }
        request.setReqPageNum(reqPageNum);
        HorizontalCardV2Layout.INSTANCE.i("LoadMoreListener", "reqData refresh " + refresh + ", reqPageNum " + reqPageNum + ", uri " + request.getUri() + ", layoutId " + request.getLayoutId());

        ServerAgent.invokeServer(request, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean request, ResponseBean responseBean) {
                HorizontalCardV2Layout.INSTANCE.i("LoadMoreListener", "notifyResult " + responseBean);
                if (request instanceof LoadMoreRequest && responseBean instanceof DetailResponse) {
                    DetailResponse detailResponse = (DetailResponse) responseBean;
                    if (responseBean.isResponseSucc()) {
                        provider.onResponseParsed(detailResponse, ((LoadMoreRequest) request).getReqPageNum());
                        // The counter moves on only after success, so a failed page is asked for
                        // again next time; for example, a refresh sends page 1 and its success
                        // makes the next request page 2.
                        reqPageNum++;
                        provider.setLoadMoreEnabled(true);
                        provider.setNoNetworkNotified(true);
                    } else if (responseBean.getErrCause().equals(ResponseBean.ErrorCause.NO_NETWORK)) {
                        provider.setLoadMoreEnabled(false);
                        provider.processNoNetwork();
                    }
                }

                loading = false;
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            }
        });
    }
}
