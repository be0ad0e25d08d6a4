/*
 * Fills a card data provider from one tab detail response. It applies any CSS first, then creates
 * a card chunk for each supported layout. It then appends each layout's cards to the chunk with
 * the matching id, dropping repeats and filtered beans. Finally it records paging state and
 * signals the page end. The layout chunks must exist before their data arrives, which fixes that
 * order.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.forum.base.api.request.JGWTabDetailRequest;
import com.huawei.appgallery.forum.base.card.ForumCardBean;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

/**
 * Package-private constructor, so outside code reaches this class through
 * ForumDetailResponseHandler.INSTANCE.
 */
public class ForumDetailProviderBuilder implements ForumDetailResponseHandler {

    ForumDetailProviderBuilder() {
    }

    /**
     * An empty or null list leaves existing chunks untouched; new layouts are added on top of any
     * chunks already in the provider.
     */
    private void analyseLayouts(CardDataProvider provider, List<BaseDetailResponse.Layout> layouts) {
        if (CollectionUtils.isEmpty(layouts)) {
            ForumLog.error("JGWDetailProviderBuilder", "layouts isEmpty");
            return;
        }
        ForumLog.warn("JGWDetailProviderBuilder",
                "analyseLayouts, already hava layout, size = " + provider.getChunkCount() + ", receive new layout, size: " + layouts.size());
        for (BaseDetailResponse.Layout layout : layouts) {
            long layoutId = layout.getLayoutId_();
            int cardType = layout.getCardType();
            // A card type of -1 marks an unsupported layout, so no chunk is created and that
            // layout's data later finds no chunk.
            if (cardType == -1) {
                ForumLog.error("JGWDetailProviderBuilder", "analyseLayouts, unsupport card: " + layout);
                continue;
            }

            // A null chunk is skipped, so no CSS rule is bound for that layout.
            CardChunk cardChunk = provider.addCardChunk(layoutId, cardType, layout.getMaxRows_(), null);
            if (cardChunk == null) {
                ForumLog.error("JGWDetailProviderBuilder", "analyseLayouts, cardChunk == null");
                continue;
            }

            // 为Chunk应用css规则
            cardChunk.bindRule(provider.cssStyleSheet, layout.getCssSelector());
        }
    }

    /**
     * Returns the number of beans received across all matched layouts, counted before duplicates
     * and filtered beans are removed. For example, five beans with two repeats give 5, while three
     * are appended.
     */
    private int analyseLayoutDatas(CardDataProvider provider, List<BaseDetailResponse.LayoutData<CardBean>> layoutDatas, String domainId, String uri) {
        if (CollectionUtils.isEmpty(layoutDatas)) {
            ForumLog.error("JGWDetailProviderBuilder", "analyseLayoutDatas, layoutdatas is empty");
            return 0;
        }
        int dataCount = 0;
        for (BaseDetailResponse.LayoutData<CardBean> layoutData : layoutDatas) {
            long layoutId = layoutData.getLayoutId_();
            CardChunk chunk = provider.findChunkById(layoutId);
            if (chunk == null) {
                ForumLog.error("JGWDetailProviderBuilder", "analyseLayoutDatas, item == null");
                continue;
            }

            // A layout whose id has no chunk, or whose list is null, contributes nothing to the
            // count.
            if (layoutData.getDataList() == null) {
                ForumLog.error("JGWDetailProviderBuilder", "analyseLayoutDatas, layoutData.getDataList() == null, layoutId:" + layoutId);
                continue;
            }
            dataCount += layoutData.getDataList().size();
            for (ListIterator<CardBean> dataListItr = layoutData.getDataList().listIterator(); dataListItr.hasNext(); ) {
                // Each element must be a BaseCardBean, or this cast throws.
                BaseCardBean cardBean = (BaseCardBean) dataListItr.next();

                // Forum beans are tagged with the response's domain id and the request's uri
                // before any filtering.
                if (cardBean instanceof ForumCardBean) {
                    ((ForumCardBean) cardBean).setDomainId(domainId);
                    ((ForumCardBean) cardBean).setHostUri(uri);
                }
                // When markSeen returns true, the bean is dropped. The continue is needed because
                // filterBean may call remove again, and a second remove after one next throws
                // IllegalStateException.
                if (chunk.markSeen(cardBean.getCardId())) {
                    ForumLog.info("JGWDetailProviderBuilder", "analyseLayoutDatas, Node has bean filtered: " + cardBean.getClass().getSimpleName());
                    dataListItr.remove();
                    continue;
                }
                filterBean(dataListItr, cardBean);
            }
            // The list has been pruned in place through the iterator, so only surviving beans are
            // appended.
            chunk.appendCards(layoutData.getDataList());
        }
        return dataCount;
    }

    /**
     * Drops the bean through the caller's iterator when filter(0) returns true; removing through
     * the iterator avoids a ConcurrentModificationException during the caller's loop.
     */
    private void filterBean(ListIterator<CardBean> dataListItr, BaseCardBean bean) {
        if (!bean.filter(0)) {
            return;
        }

        dataListItr.remove();

        ForumLog.warn("JGWDetailProviderBuilder", "filter, bean: " + bean.getClass().getSimpleName());
    }

    @Override
    public void applyResponse(CardDataProvider provider, RequestBean request, ResponseBean response) {
        // Unchecked casts, so callers must pass a tab detail request and response; the presenter
        // checks both types before calling.
        JGWTabDetailRequest detailRequest = (JGWTabDetailRequest) request;
        JGWTabDetailResponse detailResponse = (JGWTabDetailResponse) response;
        List<BaseDetailResponse.Layout> layouts = detailResponse.getLayout_();
        List<BaseDetailResponse.LayoutData<CardBean>> layoutDatas = detailResponse.getLayoutData_();
        String domainId = detailResponse.getDomainId_();
        String uri = detailRequest.getUri_();

        // 有css 样式才处理
        JSONObject css = detailResponse.getCss();
        // Without CSS in the response, the provider keeps whatever stylesheet it already had.
        if (css != null) {
            ForumLog.warn("JGWDetailProviderBuilder", "res.getCss(): " + css);
            CSSStyleSheet cssStyleSheet = CSSStyleSheet.parse(css);
            provider.cssStyleSheet = cssStyleSheet;
        }

        // The stylesheet must be set before this call, because chunks bind their rules to
        // provider.cssStyleSheet as they are created.
        analyseLayouts(provider, layouts);
        int dataCount = analyseLayoutDatas(provider, layoutDatas, domainId, uri);
        // Any nonzero hasNextPage value allows loading another page.
        provider.setHasMore(detailResponse.getHasNextPage_() != 0);
        // Saves the max id and requested page number in the provider's arguments; these keys hold
        // the paging position reached.
        provider.getArguments().putString("MaxPageId", detailResponse.getMaxId_());
        // 记录请求的PageNum
        provider.getArguments().putInt("ReqPageNum", detailRequest.getReqPageNum_());
        // Called after all cards are appended, so listeners see the complete page.
        provider.notifyPageEnd();
        ForumLog.warn("JGWDetailProviderBuilder", "buildProvider, receive new layoutdata, size: " + dataCount);
    }
}
