/*
 * Turns server layout descriptions into card chunks for an info-flow feed and tells a callback
 * whether a page produced content. analyseLayouts first lets onAnalyseLayoutsStart clear the
 * loading and end chunks. It then builds one chunk per supported layout, styles each from the
 * provider's CSS sheet and adds them all in a single call. After the layout data is parsed,
 * onAnalyseLayoutDatasEnd refreshes the provider's chunks and footer and chooses between the
 * empty-page and page-loaded callbacks. The removing, appending, refreshing and page-loaded steps
 * act only when the provider is an InfoFlowDataProvider.
 */
package com.huawei.appmarket.service.infoflow.manager;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.tortetia.litegames.AppLog;
import com.tortetia.litegames.CollectionUtils;
import com.tortetia.litegames.ProviderCreator;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowLayoutCreator extends ProviderCreator {
    /**
     * May be null; every use checks it, so the creator also works without a listener.
     */
    private InfoFlowCallback callback;

    /**
     * Receives the outcome of each parsed page; onPageLoaded gets the count passed to
     * onAnalyseLayoutDatasEnd.
     */
    public interface InfoFlowCallback {
        void onEmptyPage();

        void onPageLoaded(int i);
    }

    public InfoFlowLayoutCreator(InfoFlowCallback infoFlowCallback) {
        this.callback = infoFlowCallback;
    }

    @Override
    protected void analyseLayouts(CardDataProvider cardDataProvider, List<BaseDetailResponse.Layout> list, String str) {
        // A null provider or an empty list returns before the start hook, so the loading and end
        // chunks stay in place.
        if (CollectionUtils.isEmpty(list) || cardDataProvider == null) {
            AppLog.warn("InfoFlowProviderCreator", "analyseLayouts, provider = " + cardDataProvider);
            return;
        }
        AppLog.info("InfoFlowProviderCreator", new StringBuilder(32).append("analyseLayouts, already hava layout size = ").append(cardDataProvider.getLayoutSize()).append(", receive new layout size: ").append(list.size()).toString());
        // Runs before any new chunk is added, so the loading and end chunks are removed ahead of
        // the new content.
        onAnalyseLayoutsStart(cardDataProvider, list);
        ArrayList arrayList = new ArrayList();
        for (BaseDetailResponse.Layout layout : list) {
            String layoutName_ = layout.getLayoutName_();
            // A card type of -1 is skipped with a warning, and the remaining layouts are still
            // processed.
            if (layout.getCardType() == -1) {
                AppLog.warn("InfoFlowProviderCreator", "analyseLayouts, unsupport card: " + layoutName_);
            } else {
                CardChunk h = createCardChunk(cardDataProvider, layout, str);
                if (h != null) {
                    // Each chunk is styled with the provider's shared sheet and the selector named
                    // by its own layout.
                    h.setCss(cardDataProvider.cssSheet, layout.getCssSelector());
                    arrayList.add(h);
                } else {
                    AppLog.warn("InfoFlowProviderCreator", "analyseLayouts, cardChunk == null");
                }
            }
        }
        // Nothing is added when every layout was skipped or produced no chunk; for example, three
        // layouts all of type -1 add nothing.
        if (!arrayList.isEmpty()) {
            cardDataProvider.addChunks(arrayList, 0);
        }
        onAnalyseLayoutsEnd(cardDataProvider, list);
    }

    @Override
    protected void onAnalyseLayoutDatasEnd(CardDataProvider cardDataProvider, BaseDetailRequest baseDetailRequest, BaseDetailResponse baseDetailResponse, int i) {
        // Any other provider type is reported as an empty page, so the caller still gets a result.
        if (!(cardDataProvider instanceof InfoFlowDataProvider)) {
            InfoFlowCallback infoFlowCallback = this.callback;
            if (infoFlowCallback != null) {
                infoFlowCallback.onEmptyPage();
            }
            AppLog.error("InfoFlowProviderCreator", "onAnalyseLayoutDatasEnd, provider not instanceof InfoFlowDataProvider = " + cardDataProvider);
            return;
        }
        int reqPageNum_ = baseDetailRequest.getReqPageNum_();
        InfoFlowDataProvider infoFlowDataProvider = (InfoFlowDataProvider) cardDataProvider;
        infoFlowDataProvider.updateChunks();
        infoFlowDataProvider.updateFooter();
        InfoFlowCallback infoFlowCallback2 = this.callback;
        if (infoFlowCallback2 != null) {
            // If i <= 0 the page is reported as empty. Otherwise a page after the first, or a
            // first page while cached data exists, gets onPageLoaded(i). A first page without a
            // cache fires no callback and is only debug-logged; for example, i = 5 with reqPageNum
            // 1 and no cache gives no callback.
            if (i <= 0) {
                infoFlowCallback2.onEmptyPage();
            } else if (reqPageNum_ > 1 || infoFlowDataProvider.hasCachedData()) {
                this.callback.onPageLoaded(i);
            } else if (AppLog.isDebugEnabled()) {
                AppLog.debug("InfoFlowProviderCreator", "onAnalyseLayoutDatasEnd, reqNum = " + reqPageNum_);
            }
        }
    }

    @Override
    protected CardChunk createCardChunk(CardDataProvider cardDataProvider, BaseDetailResponse.Layout layout, String str) {
        // Builds the chunk from the layout id, card type and maximum rows; the fourth argument is
        // null and str is passed through.
        return cardDataProvider.createChunk(layout.getLayoutId_(), layout.getCardType(), layout.getMaxRows_(), null, str);
    }

    @Override
    protected void addCards(CardDataProvider cardDataProvider, CardChunk cardChunk, List<CardBean> list) {
        // Cards are appended only for an InfoFlowDataProvider; for any other provider they are
        // dropped without a log.
        if (cardDataProvider instanceof InfoFlowDataProvider) {
            ((InfoFlowDataProvider) cardDataProvider).appendCards(cardChunk, list);
        }
    }

    /**
     * Empty hook that runs after the chunks are added; subclasses can override it.
     */
    protected void onAnalyseLayoutsEnd(CardDataProvider cardDataProvider, List<BaseDetailResponse.Layout> list) {
    }

    protected void onAnalyseLayoutsStart(CardDataProvider cardDataProvider, List<BaseDetailResponse.Layout> list) {
        if (!(cardDataProvider instanceof InfoFlowDataProvider)) {
            AppLog.error("InfoFlowProviderCreator", "onAnalyseLayoutsStart, provider not instanceof InfoFlowDataProvider = " + cardDataProvider);
        } else if (!list.isEmpty()) {
            InfoFlowDataProvider infoFlowDataProvider = (InfoFlowDataProvider) cardDataProvider;
            if (infoFlowDataProvider.hasLoadingChunk()) {
                infoFlowDataProvider.removeLoadingChunk();
            }
            if (infoFlowDataProvider.hasEndChunk()) {
                infoFlowDataProvider.removeEndChunk();
            }
        }
    }
}
