/*
 * Requests further pages of a horizontal card from the server when the list reports it needs more
 * items. The card sets the uri, layout id, paging state and result callback; onLoad sends a
 * request only when a callback is set, a next page exists and no request is in flight. The card's
 * callback moves the page number forward and clears the loading flag after each response.
 */
package com.huawei.litegames.service.store.cardv2.inlinetitlethreelinecard;

import com.huawei.appgallery.foundation.servicetype.ServiceType;
import com.huawei.appgallery.horizontalcard.api.HorizontalCardRequest;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.VersionInfoManager;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class InlineTitleThreeLineLoadMoreListener implements InlineTitleThreeLineRecyclerView.OnLoadListener {
    private static final int PAGE_SIZE = 12;
    /**
     * After a reset the first request asks for page 2, and each successful response moves it up by
     * one.
     */
    private static final int DEFAULT_PAGE_NUM = 2;
    private static final String LOG_TAG = "InlineTitleThreeLineLoadMoreListener";

    private int pageNum = DEFAULT_PAGE_NUM;
    private String uri;
    private String layoutId;
    private boolean hasNextPage;
    private boolean loading;
    private IServerCallBack callBack;

    private void requestNextPage() {
        AppLogger2.logInfo(LOG_TAG, " loadNextPage " + hasNextPage + " " + loading);
        // Loading is set before sending, so further onLoad calls are ignored until the callback
        // clears it.
        setLoading(true); // 正在请求加载下一页

        HorizontalCardRequest request = new HorizontalCardRequest();

        request.setUri_(uri);
        request.setLayoutId_(layoutId);
        request.setReqPageNum_(pageNum);
        request.setMaxResults_(PAGE_SIZE);

        List<String> list = new ArrayList<>();
        list.add("layout");
        list.add("layoutData");
        // These field names are sent so the server can leave those parts out of the reply.
        request.setResIgnoreFileds(list);

        request.setServiceType_(ServiceType.getServiceType(ActivityUtil.findActivity(ApplicationWrapper.getInstance().getContext())));
        request.setLocale_(VersionInfoManager.getVersionInfo());

        ServerAgent.invokeServer(request, callBack);
    }

    public void resetPageNum() {
        this.pageNum = DEFAULT_PAGE_NUM;
    }

    public void incrementPageNum() {
        pageNum++;
    }

    @Override
    public void onLoad() {
        // All three checks must pass: with no callback, no next page, or a request already
        // running, the call does nothing.
        if (callBack != null && hasNextPage && !loading) {
            requestNextPage();
        }
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setCallBack(IServerCallBack callBack) {
        this.callBack = callBack;
    }
}
