/*
 * Pages data into an SNodeDataProvider. onLoadMore checks the flags and whether a next page
 * exists, then requestData sends the provider's load-more request with the current page number.
 * The asynchronous callback passes successful DetailResponses to the provider, advances the page
 * and clears loading.
 */
package com.huawei.appgallery.horizontalcardv2.impl.loadmore;

import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.HorizontalCardV2Log;
import com.tortetia.litegames.SNodeDataProvider;
import com.tortetia.litegames.ServerRequester;

public class LoadMoreController {


    private final SNodeDataProvider provider;
    /**
     * Set while a request is in flight, so onLoadMore ignores further calls until the callback
     * clears it.
     */
    private boolean loading = false;
    private boolean enableLoad = true;
    /**
     * The first onLoadMore asks for page 2, and a refresh resets this to 1.
     */
    private int reqPageNum = 2;

    public LoadMoreController(SNodeDataProvider provider) {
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
        HorizontalCardV2Log.LOG.i("LoadMoreListener", "onLoadMore hasNextPage: " + provider.hasNextPage() + ", enableLoad " + enableLoad
                + ", isLoading " + loading);
        if (enableLoad && !loading) {
            // Once no next page exists, enableLoad stays false and later calls do nothing until
            // setEnableLoad re-enables it.
            enableLoad = provider.hasNextPage();
            if (provider.hasNextPage()) {
                requestData(false);
            }
        }
    }

    public void requestData(boolean refresh) {
        if (provider == null) {
            HorizontalCardV2Log.LOG.e("LoadMoreListener", "provider null");
            loading = false;
            return;
        }

        loading = true;
        LoadMoreRequest request = provider.getLoadMoreRequest();
        if (refresh) {
            // A refresh restarts at page 1, and success then moves the counter to 2.
            reqPageNum = 1;
        }
        request.setReqPageNum(reqPageNum);

        HorizontalCardV2Log.LOG.i("LoadMoreListener", "reqData refresh " + refresh + ", reqPageNum " + reqPageNum
                + ", uri " + request.getUri() + ", layoutId " + request.getLayoutId());

        ServerRequester.sendRequest(request, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean request, ResponseBean response) {
                HorizontalCardV2Log.LOG.i("LoadMoreListener", "notifyResult " + response);
                if (request instanceof LoadMoreRequest && response instanceof DetailResponse) {
                    if (response.isResponseSucc()) {
                        DetailResponse dr = (DetailResponse)response;
                        provider.onLoadMoreResponse(dr, ((LoadMoreRequest) request).getReqPageNum());
                        // The counter advances only on success, so a failed page is requested
                        // again next time.
                        reqPageNum++;
                    }
                }
                // Cleared on failure too, so loading can be retried.
                loading = false;
            }

            @Override
            public void preNotifyResult(RequestBean requestBean, ResponseBean responseBean) {

            }
        });


    }

}
