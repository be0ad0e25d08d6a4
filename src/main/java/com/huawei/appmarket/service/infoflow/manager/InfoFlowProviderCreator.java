/*
 * Turns server layout descriptions into card chunks on a data provider and reports page results to
 * a LayoutLoadListener. analyseLayouts first clears the loading and error placeholders through
 * onAnalyseLayoutsStart. It then builds and style-binds one chunk per supported layout and adds
 * them in a single batch. onLayoutDataReady finishes an InfoFlowDataProvider and tells the
 * listener whether the page loaded or failed. onLastLayoutData forwards a chunk's card beans to an
 * InfoFlowDataProvider.
 */
package com.huawei.appmarket.service.infoflow.manager;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CollectionUtils;
import com.tortetia.litegames.DistCardController;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowProviderCreator extends DistCardController {
    /**
     * May be null; every use checks it first.
     */
    private LayoutLoadListener layoutManager;

    public InfoFlowProviderCreator(LayoutLoadListener layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    protected void analyseLayouts(CardDataProvider dataProvider, List<BaseDetailResponse.Layout> layoutList, String traceId) {
        // An empty or null list, or a null provider, is only logged, and no chunks are touched.
        if (CollectionUtils.isEmpty(layoutList) || dataProvider == null) {
            AppLogger2.logWarning("InfoFlowProviderCreator", "analyseLayouts, provider = " + dataProvider);
            return;
        }
        AppLogger2.logInfo("InfoFlowProviderCreator", new StringBuilder(32)
                .append("analyseLayouts, already hava layout size = ")
                .append(dataProvider.getChunkCount())
                .append(", receive new layout size: ")
                .append(layoutList.size()).toString());
        onAnalyseLayoutsStart(dataProvider, layoutList);
        List<CardChunk> chunkList = new ArrayList<>();
        for (BaseDetailResponse.Layout layout : layoutList) {
            String errorStr;
            String layoutName = layout.getLayoutName_();
            // Card type -1 marks an unsupported layout. It is skipped with a warning, as is a
            // layout whose chunk comes back null, and the remaining layouts are still processed.
            if (layout.getCardType() == -1) {
                errorStr = "analyseLayouts, unsupport card: " + layoutName;
            } else {
                CardChunk cardChunk = this.createCardChunk(dataProvider, layout, traceId);
                if (cardChunk != null) {
                    // The chunk is bound to the provider's stylesheet with this layout's CSS
                    // selector before it is collected.
                    cardChunk.bindRule(dataProvider.cssStyleSheet, layout.getCssSelector());
                    chunkList.add(cardChunk);
                    continue;
                }
                errorStr = "analyseLayouts, cardChunk == null";
            }
            AppLogger2.logWarning("InfoFlowProviderCreator", errorStr);
        }
        // Chunks are added in one call, and only when at least one was built.
        if (!chunkList.isEmpty()) {
            dataProvider.addCardChunks(chunkList, 0);
        }
        this.onAnalyseLayoutsEnd(dataProvider, layoutList);
    }

    @Override
    protected void onLayoutDataReady(CardDataProvider dataProvider, BaseDetailRequest request, BaseDetailResponse response, int layoutCount) {
        // A provider of any other type only triggers onLoadFailed and an error log.
        if (!(dataProvider instanceof InfoFlowDataProvider)) {
            if (this.layoutManager != null) {
                this.layoutManager.onLoadFailed();
            }
            AppLogger2.logError("InfoFlowProviderCreator", "onAnalyseLayoutDatasEnd, provider not instanceof InfoFlowDataProvider = " + dataProvider);
            return;
        }
        int number = request.getReqPageNum_();
        InfoFlowDataProvider provider = (InfoFlowDataProvider) dataProvider;
        // Finishing and notifying the provider happen before the listener check, so they run even
        // when no listener is set.
        provider.onLayoutDataEnd();
        provider.notifyDataLoaded();
        if (this.layoutManager == null) {
            return;
        }
        // With layouts present, page 1 or lower that is not refreshing is only logged, while any
        // other page gets onPageLoaded. For example, page 1 refreshing with 5 layouts gives
        // onPageLoaded(5), and page 3 with 0 layouts gives onLoadFailed.
        if (layoutCount > 0) {
            if (number <= 1 && !provider.isRefreshing()) {
                if (AppLogger2.isEnabled()) {
                    AppLogger2.logVerbose("InfoFlowProviderCreator", "onAnalyseLayoutDatasEnd, reqNum = " + number);
                }
                return;
            }
            this.layoutManager.onPageLoaded(layoutCount);
        } else {
            this.layoutManager.onLoadFailed();
        }
    }

    protected void onAnalyseLayoutsStart(CardDataProvider dataProvider, List<BaseDetailResponse.Layout> layoutList) {
        if (!(dataProvider instanceof InfoFlowDataProvider)) {
            AppLogger2.logError("InfoFlowProviderCreator", "onAnalyseLayoutsStart, provider not instanceof InfoFlowDataProvider = " + dataProvider);
            return;
        }
        // Placeholder loading and error chunks are removed only when the new layout list is
        // non-empty.
        if (!layoutList.isEmpty()) {
            InfoFlowDataProvider provider = (InfoFlowDataProvider) dataProvider;
            if (provider.hasLoadingChunk())
                provider.removeLoadingChunk();
            if (provider.hasErrorChunk())
                provider.removeErrorChunk();
        }
    }

    /**
     * Empty hook, called after the new chunks have been added.
     */
    protected void onAnalyseLayoutsEnd(CardDataProvider dataProvider, List<BaseDetailResponse.Layout> layoutList) {
    }

    @Override
    protected CardChunk createCardChunk(CardDataProvider dataProvider, BaseDetailResponse.Layout layout, String traceId) {
        // Passes the layout id, card type, max rows, null and the trace id to the provider.
        return dataProvider.createCardChunk(layout.getLayoutId_(), layout.getCardType(), layout.getMaxRows_(), null, traceId);
    }

    @Override
    protected void onLastLayoutData(CardDataProvider dataProvider, CardChunk cardChunk, List<CardBean> list) {
        if (dataProvider instanceof InfoFlowDataProvider)
            ((InfoFlowDataProvider) dataProvider).addLayoutData(cardChunk, list);
    }

    /**
     * Callbacks from onLayoutDataReady: onPageLoaded receives the layout count, and onLoadFailed
     * is called when there are no layouts or the provider has the wrong type.
     */
    public interface LayoutLoadListener {
        void onPageLoaded(int number);

        void onLoadFailed();
    }
}
