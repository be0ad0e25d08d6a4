package com.tortetia.litegames;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.FilterDataLayout;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean.LayoutDataBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.DetailResponseProcessor;

import java.util.List;

import org.json.JSONArray;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * Pre-loads the detail data of the first tab from the cached startup response.
 */
public class FirstTabPreloader {
    /**
     * Guards the lazy creation of instance in getInstance().
     */
    private static final Object lock = new Object();

    private static FirstTabPreloader instance;

    private long lastPreloadTime;

    /**
     * Pre-loads the first tab of the cached startup response.
     * @param cardDataHashCode The key used to look up the cached startup data.
     */
    public void preloadFirstTab(int cardDataHashCode) {
        // Nothing is sent unless cached data exists for this key and the protocol is agreed.
        if (TaskFragmentRegistry.getInstance().get(cardDataHashCode) == null) {
            return;
        }

        if (!ProtocolComponent.getComponent().isAgreeProtocol()) {
            return;
        }

        ResponseBean responseBean = TaskFragmentRegistry.getInstance().get(cardDataHashCode).response;
        // Only a StartupResponse is used; any other cached response ends the preload.
        if (!(responseBean instanceof StartupResponse)) {
            return;
        }

        StartupResponse.TabInfo firstTabInfo = findFirstTabInfo((StartupResponse)responseBean);
        // Without tab info the request is still built and sent, with an empty tab id.
        String firstTabId = "";
        if (firstTabInfo != null) {
            firstTabId = firstTabInfo.getTabId_();
        }

        DetailRequest detailRequest = DetailRequest.newInstance(firstTabId, cardDataHashCode, 1);
        detailRequest.setDataFilterSwitch_(FilterDataLayout.getCacheFilterString());
        String uri = detailRequest.getCacheID();
        detailRequest.setCacheID(uri);
        detailRequest.setRequestType(RequestBean.RequestType.REQUEST_NETWORK_REF_CACHE);
        detailRequest.setResponseProcessor(new DetailResponseProcessor(detailRequest.getUri_()));

        // The null check comes first, so ignored fields are added only for a found tab whose
        // engineer version passes isTypeTwo.
        if (firstTabInfo != null && DetailRequestHelper.isTypeTwo(firstTabInfo.getEngineerVersion())) {
            DetailRequestHelper.addIgnoredFields(detailRequest);
        }

        // The callback keeps the send time so onResult can report the elapsed milliseconds.
        // lastPreloadTime is written only after the request is handed off.
        ServerAgent.invokeServer(detailRequest, new PreloadCallback(System.currentTimeMillis()));
        AppLogger2.logVerbose("FirstTabPreload", "preLoadFirstTab firstTabId:" + firstTabId);
        setLastPreloadTime(System.currentTimeMillis());
    }

    /**
     * Finds the first TabInfo object within the provided StartupResponse object.
     * @param response The StartupResponse object to search for the first TabInfo object.
     * @return The first TabInfo object or null if no TabInfo object is found.
     */
    private StartupResponse.TabInfo findFirstTabInfo(StartupResponse response) {
        List<StartupResponse.TabInfo> tabInfoList = response.getTabInfo_();
        if (CollectionUtils.isEmpty(tabInfoList)) {
            return null;
        } else {
            // Takes the first tab, then its first nested tab if it has any: [A[A1, A2], B] gives
            // A1, and [B] gives B. Null for an empty list or a null first entry.
            StartupResponse.TabInfo tabInfo = tabInfoList.get(0);
            if (tabInfo == null) {
                return null;
            } else {
                if (!CollectionUtils.isEmpty(tabInfo.getTabInfo_())) {
                    tabInfo = tabInfo.getTabInfo_().get(0);
                }
                return tabInfo;
            }
        }
    }

    /**
     * Returns the single instance of FirstTabPreloader.
     * @return The single instance of FirstTabPreloader.
     */
    public static FirstTabPreloader getInstance() {
        // Synchronized on lock so concurrent first calls create only one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new FirstTabPreloader();
            }
            return instance;
        }
    }

    /**
     * Sets the last preload time for the first tab preloader.
     * @param lastPreloadTime The time in milliseconds at which the last preload occurred.
     */
    public void setLastPreloadTime(long lastPreloadTime) {
        this.lastPreloadTime = lastPreloadTime;
    }

    /**
     * Callback for the first tab pre-load request.
     */
    private static class PreloadCallback implements IServerCallBack {
        private final long requestTime;

        /**
         * Constructor for PreloadCallback.
         * @param requestTime The time when the callback is created.
         */
        public PreloadCallback(long requestTime) {
            this.requestTime = requestTime;
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            if (!(requestBean instanceof BaseDetailRequest) || !(responseBean instanceof BaseDetailResponse)) {
                return;
            }

            BaseDetailResponse detailResponse = (BaseDetailResponse)responseBean;
            // Only a successful response whose layout check passes records the URI in TabDataCache
            // and reports the duration.
            if (!detailResponse.isResponseSucc() || !isValidResponse(detailResponse)) {
                return;
            }

            BaseDetailRequest detailRequest = (BaseDetailRequest)requestBean;
            String uri = detailRequest.getUri_();
            TabDataCache.addKey(uri);
            StatisticsReporter.reportTimeError(String.valueOf(System.currentTimeMillis() - requestTime));
            AppLogger2.logVerbose("FirstTabPreload", "preLoadFirstTab addPreloadedCacheId:" + uri);
        }

        /**
         * Checks if the provided response is valid.
         * @param response The response object to be checked.
         * @return true if the response is valid; false otherwise.
         */
        private boolean isValidResponse(BaseDetailResponse response) {
            // For type two, the original data must give non-empty layout data and layout arrays,
            // and any exception while parsing counts as invalid. Otherwise both lists must be
            // non-empty.
            boolean isValid = false;
            if (DetailRequestHelper.isTypeTwo(response.getEngineerVersion())) {
                try {
                    String data = response.getOriginalData();
                    LayoutDataBean layoutData = new LayoutDataBean(data);
                    JSONArray layoutDataArray = layoutData.getLayoutData();
                    JSONArray layoutArray = layoutData.getLayout();
                    isValid = (layoutDataArray != null) && layoutDataArray.length() > 0
                            && (layoutArray != null) && layoutArray.length() > 0;
                } catch (Exception e) {
                    AppLogger2.logError("FirstTabPreload", "isValidResponse exception.");
                }
            } else {
                isValid = !CollectionUtils.isEmpty(response.getLayoutData_())
                        && !CollectionUtils.isEmpty(response.getLayout_());
            }

            return isValid;
        }
    }
}
