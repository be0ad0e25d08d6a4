/*
 * Turns a BaseDetailResponse into card chunks and beans inside a CardDataProvider. parseResponse
 * sets page state and the stylesheet first. It then creates one chunk per layout and fills each
 * chunk with its layout data, after filtering duplicates and filtered beans. Last, it sets the
 * has-more flag. Subclasses customise the flow through empty protected hooks called at fixed
 * points: onPrepare, onLayoutDataReady, onDataLoaded, onBeanAccepted, onLastLayoutData,
 * onChunkFilled and processDataList.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;
import java.util.ListIterator;

public class DataProviderCreator {

    /**
     * The order matters. The stylesheet must be set before analyseLayouts, because each new chunk
     * binds its rule from provider.cssStyleSheet. Chunks must exist before analyseLayoutDatas,
     * because data is matched to chunks by layout id. The forFragment flag only decides whether
     * notifyPageEnd fires at the end.
     */
    public void parseResponse(CardDataProvider provider, BaseDetailRequest request,
            BaseDetailResponse response, boolean forFragment) {
        onPrepare(provider, request, response);

        List<BaseDetailResponse.Layout> layouts = response.getLayout_();
        List<BaseDetailResponse.LayoutData<CardBean>> layoutDatas = response.getLayoutData_();
        provider.cssStyleSheet = CSSStyleSheet.parse(response.getCss());
        // The page type flag is true only when the response came from a cache update.
        provider.updatePageType(response.getResponseType() == ResponseBean.ResponseSource.UPDATE_CACHE);
        // Stores the next page number, for example request page 1 gives pageStatus 2.
        provider.pageStatus = request.getReqPageNum_()+1;

        analyseLayouts(provider, layouts, request.getUri_());
        int books = analyseLayoutDatas(provider, layoutDatas);
        // books is the number of beans actually appended after filtering and processDataList.
        onLayoutDataReady(provider, request, response, books);

        int hasNextPage = response.getHasNextPage_();
        // Only 0 means there is no next page; any other value, including negative ones, means more
        // pages exist.
        if (0 == hasNextPage) {
            provider.setHasMore(false);
        } else {
            provider.setHasMore(true);
        }
        onDataLoaded(provider, request, response);

        if (forFragment) {
            provider.notifyPageEnd();
        }
    }

    protected void onPrepare(CardDataProvider provider, BaseDetailRequest request, BaseDetailResponse response) {
    }

    protected void onLayoutDataReady(CardDataProvider provider, BaseDetailRequest request,
            BaseDetailResponse response, int books) {
    }

    protected void onDataLoaded(CardDataProvider provider, BaseDetailRequest request, BaseDetailResponse response) {
    }

    /**
     * Adds one chunk per supported layout to the provider, which may already hold chunks from
     * earlier pages. It returns early when the layout list is empty or the provider is null.
     */
    protected void analyseLayouts(CardDataProvider provider, List<BaseDetailResponse.Layout> layouts, final String uri) {
        if (CollectionUtils.isEmpty(layouts) || provider == null) {
            AppLogger2.logWarning("DataProviderCreator", "analyseLayouts, provider = " + provider);
            return;
        }
        AppLogger2.logInfo("DataProviderCreator",new StringBuilder(32).append("analyseLayouts, already hava layout size = ")
                .append(provider.getChunkCount())
                .append(", receive new layout size: ")
                .append(layouts.size()).toString());

        for (BaseDetailResponse.Layout layout : layouts) {
            String layoutName = layout.getLayoutName_();
            int cardType = layout.getCardType();
            // A card type of -1 marks an unsupported layout, so no chunk is created for it and its
            // data will find no chunk later.
            if (cardType == -1) {
                AppLogger2.logWarning("DataProviderCreator", "analyseLayouts, unsupport card: " + layoutName);
                continue;
            }
            // A null chunk is only logged; the loop goes on with the next layout.
            CardChunk cardChunk = createCardChunk(provider, layout, uri);

            if (cardChunk != null) {
                cardChunk.bindRule(provider.cssStyleSheet, layout.getCssSelector());
                cardChunk.setName(layoutName);
                cardChunk.setSourceUri(provider.getPageTag());
            } else {
                AppLogger2.logError("DataProviderCreator", "analyseLayouts, cardChunk == null");
            }
        }
    }

    /**
     * Overridable factory; the default registers the chunk in the provider by layout id, card type
     * and max rows, tagged with the page uri.
     */
    protected CardChunk createCardChunk(CardDataProvider provider, BaseDetailResponse.Layout layout, final String uri) {
        return provider.addCardChunkWithTag(layout.getLayoutId_(), layout.getCardType(), layout.getMaxRows_(), null, uri);
    }

    /**
     * 过滤级别
     */
    protected int getFilterLevel(BaseDetailResponse.LayoutData<CardBean> layoutData) {
        // The default level 0 is passed to BaseCardBean.filter for every layout unless a subclass
        // overrides this.
        return 0;
    }

    /**
     * 判重和过滤，被移除的bean会从iterator中删除
     *
     * @param chunk   目标存放的组
     * @param bean    数据包装bean
     */
    protected void filterBean(BaseDetailResponse.LayoutData<CardBean> layoutData,CardChunk chunk, ListIterator<CardBean> iterator, BaseCardBean bean) {
        // markSeen returning true is treated as a duplicate card id in this chunk. The bean is
        // removed through the iterator so the list and the iteration stay consistent. Only beans
        // that pass both checks reach onBeanAccepted.
        if (chunk.markSeen(bean.getCardId())) {
            iterator.remove();
            AppLogger2.logInfo("DataProviderCreator",new StringBuilder(32)
                            .append("filter, node isDuplicate = ").append(bean.getClass()
                                    .getSimpleName()).append(", cardId = ")
                            .append(bean.getCardId()).toString());
        } else if (bean.filter(getFilterLevel(layoutData))) {
            iterator.remove();
            AppLogger2.logInfo("DataProviderCreator",new StringBuilder(32)
                            .append("filter, bean: ").append(bean.getClass()
                                    .getSimpleName()).append(", cardId = ")
                            .append(bean.getCardId()).toString());
        } else {
            onBeanAccepted(chunk, bean);
        }
    }

    protected void onBeanAccepted(CardChunk chunk, BaseCardBean bean) {
        // hook
    }

    /**
     * @return 新增的数据包装Bean的个数
     */
    protected int analyseLayoutDatas(CardDataProvider provider, List<BaseDetailResponse.LayoutData<CardBean>> layoutDatas) {
        // Returns 0 for a null or empty list, so onLastLayoutData and onChunkFilled are not called
        // at all.
        if (CollectionUtils.isEmpty(layoutDatas)) {
            AppLogger2.logWarning("DataProviderCreator", "analyseLayoutDatas, layoutdatas is empty");
            return 0;
        }

        int layoutDatasSize = layoutDatas.size();
        int datasize = 0;

        for (int i = 0; i < layoutDatasSize; i++) {
            BaseDetailResponse.LayoutData<CardBean> layoutData = layoutDatas.get(i);
            long layoutId = layoutData.getLayoutId_();
            CardChunk chunk = provider.findChunkById(layoutId);
            // Data whose layout id has no chunk, for example from a skipped card type of -1, is
            // dropped and not counted.
            if (chunk == null) {
                AppLogger2.logWarning("DataProviderCreator", "analyseLayoutDatas, cardChunk == null");
                continue;
            }
            chunk.setSwipeDownRefresh(layoutData.getSwipeDownRefresh_());

            List<CardBean> cardBeans = layoutData.getDataList();
            if (cardBeans == null) {
                AppLogger2.logWarning("DataProviderCreator", "analyseLayoutDatas, dataList == null, layoutId:" + layoutId);
                continue;
            }
            // Walks the beans from the end backwards. Each bean must be a BaseCardBean, because of
            // the cast below.
            ListIterator<CardBean> iterator = cardBeans.listIterator(cardBeans.size());
            while (iterator.hasPrevious()) {
                // Filtering stops once the list holds fewer whole lines than maxLine, or when the
                // per-line count is 0. For example, with 2 cards per line and maxLine 3, a list of
                // 8 gives 8/2=4, so filtering goes on. After removals bring it to 5, 5/2=2 is
                // below 3 and the earlier beans are kept unchecked.
                if (chunk.node.getCardNumberPreLine() == 0
                        || cardBeans.size() / chunk.node.getCardNumberPreLine() < chunk.maxLine) {
                    break;
                }

                BaseCardBean bean = (BaseCardBean) iterator.previous();
                setLayoutId(bean, layoutData);
                // 1. 过滤
                // 2. 判重
                filterBean(layoutData,chunk, iterator, bean);
            }

            // The count and appendCards both use the list returned by processDataList, not the
            // filtered input.
            cardBeans = processDataList(cardBeans);
            // The hook fires only when the last entry of layoutDatas has a chunk and a data list;
            // otherwise the continue statements skip it.
            if (i == layoutDatasSize - 1) {
                onLastLayoutData(provider, chunk, cardBeans);
            }

            datasize += cardBeans.size();
            chunk.appendCards(cardBeans);

            onChunkFilled(chunk);
        }
        AppLogger2.logInfo("DataProviderCreator",
                "analyseLayoutDatas, receive new layoutdata, size: " + datasize);
        return datasize;
    }

    /**
     * hook1，处理最后一个layoutData
     *
     * @param newdataList 刚添加的数据列表
     */
    protected void onLastLayoutData(CardDataProvider provider, CardChunk chunk, List<CardBean> newdataList) {
        // hook
    }

    /**
     * hook2
     */
    protected void onChunkFilled(CardChunk chunk) {
        // hook
    }

    /**
     * hook3
     *
     * @return 对刚获取的卡片进行处理
     */
    protected List<CardBean> processDataList(List<CardBean> dataList) {
        return dataList;
    }

    /**
     * Writes the layout id as a decimal string. Any exception is only logged, and the bean is
     * still filtered and appended.
     */
    private void setLayoutId(BaseCardBean bean, BaseDetailResponse.LayoutData<CardBean> layoutData){
        try {
            bean.setLayoutID(String.valueOf(layoutData.getLayoutId_()));
        } catch (Exception e) {
            AppLogger2.logWarning("DataProviderCreator",
                    "layoutData.getLayoutId_()  cast error");
        }
    }
}
