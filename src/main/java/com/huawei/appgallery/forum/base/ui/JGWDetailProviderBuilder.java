/*
 * Fills a card data provider from a tab-detail response. It parses any CSS in the response into
 * the provider, creates one card chunk per layout with a supported card type, and then fills each
 * chunk with its layout's cards once per-card filters have pruned them. The steps run in a fixed
 * order: the CSS comes first because binding a chunk reads the stylesheet, and layouts come before
 * layout data because cards find their chunk by layout id. The method ends by storing the paging
 * state in the provider's arguments and notifying the provider.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.forum.base.Logger;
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
import com.tortetia.litegames.ListUtils;

import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

public class JGWDetailProviderBuilder implements IProviderBuilder {

    private static final String TAG = "JGWDetailProviderBuilder";

    JGWDetailProviderBuilder() {
    }

    /**
     * Returns how many cards arrived for layouts that have a chunk and a non-null list, counted
     * before any are removed. For example, a layout with 5 cards of which 2 are dropped still adds
     * 5. A null or empty input returns 0.
     */
    private int analyseLayoutDatas(CardDataProvider provider,
            List<BaseDetailResponse.LayoutData<CardBean>> layoutDatas, String domainId, String uri) {

        if (ListUtils.isEmpty(layoutDatas)) {
            Logger.e(TAG, "analyseLayoutDatas, layoutdatas is empty");
            return 0;
        }
        int dataSize = 0;
        for (BaseDetailResponse.LayoutData<CardBean> layoutData : layoutDatas) {
            long layoutId = layoutData.getLayoutId_();
            // Data whose layout got no chunk, such as a layout skipped for card type -1, is
            // ignored here.
            CardChunk item = provider.findChunkById(layoutId);
            if (item == null) {
                Logger.e(TAG, "analyseLayoutDatas, item == null");
                continue;
            }
            if (layoutData.getDataList() == null) {
                Logger.e(TAG, "analyseLayoutDatas, layoutData.getDataList() == null" + ", layoutId:" + layoutId);
                continue;
            }
            dataSize += layoutData.getDataList().size();
            // Removal goes through the iterator, so the list can shrink inside this loop without a
            // ConcurrentModificationException.
            for (ListIterator<CardBean> iterator = layoutData.getDataList().listIterator(); iterator.hasNext(); ) {
                // The cast expects every entry to be a BaseCardBean; any other CardBean throws
                // ClassCastException.
                BaseCardBean bean = (BaseCardBean)iterator.next();
                if (bean instanceof ForumCardBean) {
                    ForumCardBean fb = (ForumCardBean)bean;
                    // Forum cards get the response's domain id and the request's uri before any
                    // filtering happens.
                    fb.setDomainId(domainId);
                    fb.setHostUri(uri);
                }
                // When markSeen returns true, the card is removed and the continue skips filter(),
                // so the iterator is never asked to remove the same element twice.
                if (item.markSeen(bean.getCardId())) {
                    Logger.d(TAG, "analyseLayoutDatas, Node has bean filtered: " + bean.getClass().getSimpleName());
                    iterator.remove();
                    continue;
                }
                filter(iterator, bean);
            }
            // The chunk receives the pruned list, which is the same list object that was iterated.
            item.replaceCards(layoutData.getDataList());
        }

        return dataSize;
    }

    /**
     * Adds chunks alongside any the provider already holds, as the log of both counts reflects.
     */
    private void analyseLayouts(CardDataProvider provider, List<BaseDetailResponse.Layout> layouts) {
        if (ListUtils.isEmpty(layouts)) {
            Logger.e(TAG, "layouts isEmpty");
            return;
        }
        Logger.i(TAG, "analyseLayouts, already hava layout, size = " + provider.getChunkCount() +
                ", receive new layout, size: " + layouts.size());
        for (BaseDetailResponse.Layout layout : layouts) {
            long layoutId = layout.getLayoutId_();
            int cardtype = layout.getCardType();
            // A card type of -1 gets no chunk, so analyseLayoutDatas later skips this layout's
            // data.
            if (cardtype == -1) {
                Logger.e(TAG, "analyseLayouts, unsupport card: " + layout);
                continue;
            }
            CardChunk cardChunk = provider.addCardChunk(layoutId, cardtype, layout.getMaxRows_(), null);
            if (cardChunk != null) {
                // Reads provider.cssStyleSheet, so the CSS must be parsed before layouts are analysed.
                cardChunk.bindRule(provider.cssStyleSheet, layout.getCssSelector());
            } else {
                Logger.e(TAG, "analyseLayouts, cardChunk == null");
            }
        }
    }

    /**
     * Removes the bean when bean.filter(0) returns true. It relies on iterator.next() having just
     * returned this bean, with no removal since.
     */
    private void filter(ListIterator<CardBean> iterator, BaseCardBean bean) {
        if (!bean.filter(0)) {
            return;
        }
        iterator.remove();
        Logger.i(TAG, "filter, bean: " + bean.getClass().getSimpleName());
    }

    @Override
    public void buildProvider(CardDataProvider provider, RequestBean request, ResponseBean response) {
        // The casts tie this builder to tab-detail requests and responses; any other type throws
        // ClassCastException.
        final JGWTabDetailRequest jgwRequest = (JGWTabDetailRequest) request;
        final JGWTabDetailResponse jgwResponse = (JGWTabDetailResponse) response;

        List<BaseDetailResponse.Layout> layouts = jgwResponse.getLayout_();
        List<BaseDetailResponse.LayoutData<CardBean>> layoutDatas = jgwResponse.getLayoutData_();
        String domainId = jgwResponse.getDomainId_();
        String uri = jgwRequest.getUri_();

        JSONObject cssObj = jgwResponse.getCss();
        // With no CSS in the response, the provider keeps whatever stylesheet it already had.
        if (cssObj != null) {
            Logger.i(TAG, "res.getCss(): " + cssObj);
            provider.cssStyleSheet = CSSStyleSheet.parse(cssObj);
        }

        analyseLayouts(provider, layouts);

        int dataSize = analyseLayoutDatas(provider, layoutDatas, domainId, uri);

        // Any nonzero value, not only 1, means more pages exist.
        if (jgwResponse.getHasNextPage_() == 0) {
            provider.setHasMore(false);
        } else {
            provider.setHasMore(true);
        }

        // The page id and page number are written before notifyDataChanged, so anything reacting
        // to the notification can read them.
        provider.getArguments().putString("MaxPageId", jgwResponse.getMaxId_());
        provider.getArguments().putInt("ReqPageNum", jgwRequest.getReqPageNum_());
        provider.notifyDataChanged();

        Logger.i(TAG, "buildProvider, receive new layoutdata, size: " + dataSize);
    }

}
