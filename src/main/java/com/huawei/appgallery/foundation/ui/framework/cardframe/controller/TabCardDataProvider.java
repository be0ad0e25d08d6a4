/*
 * A card data provider for a tab page that also holds the request and detail response it was built
 * from. It can return the cards around a given app, taken from chunks whose names are in
 * CardPreloader's tag list.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.tortetia.litegames.CardPreloader;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TabCardDataProvider extends CardDataProvider {
    // 请求
    private RequestBean request;
    // 响应
    private BaseDetailResponse detailResponse;

    public TabCardDataProvider(Context context) {
        super(context);
    }

    /**
     * A chunk with an empty or null name never matches, even if the tag list holds an empty
     * string.
     */
    private boolean isChunkInList(final CardChunk chunk, final List<String> tags) {
        for (String tag : tags) {
            if (!TextUtils.isEmpty(chunk.getName()) && chunk.getName().equals(tag)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Cards are gathered in chunk order and then in card order, which is the order
     * getAdjacentCards scans.
     */
    private List<CardBean> collectSelectedCards() {
        final List<CardBean> cardBeans = new ArrayList<>();
        if (getCardChunks() != null) {
            for (final CardChunk chunk : getCardChunks()) {
                if (isChunkInList(chunk, CardPreloader.getTags())) {
                    cardBeans.addAll(chunk.cards);
                }
            }
        }
        return cardBeans;
    }

    /**
     * Returns up to 10 cards before the target, then a new empty BaseDistCardBean in the target's
     * place, then up to 10 cards after it. The target is the BaseDistCardBean whose appid and
     * layout id both match, and both sides stay within the target's page. An empty appId gives an
     * empty list. When no card matches, the result is the cards since the last page end, then the
     * placeholder, with nothing after it.
     */
    public List<CardBean> getAdjacentCards(String appId, String layoutId) {
        List<CardBean> allCards = collectSelectedCards(); // 使用获取所有卡片的方法
        List<CardBean> adjacentCards = new ArrayList<>(); // 最终结果
        List<CardBean> previousCards = new ArrayList<>(); // 用于存储CardBean前面的卡片
        List<CardBean> nextCards = new ArrayList<>(); // 用于存储CardBean后面的卡片
        boolean appFound = false; // 标记是否找到了满足条件的CardBean
        if (StringUtils.isEmpty(appId)) {
            return adjacentCards;
        }
        // Cards that are not BaseDistCardBean are ignored on both sides. A second matching card
        // after the first is skipped and not added. layoutId must be non-null once a card's appid
        // matches.
        for (CardBean cardBean : allCards) {
            if (cardBean instanceof BaseDistCardBean) {
                if (appId.equals(((BaseDistCardBean) cardBean).getAppid_()) && layoutId.equals(cardBean.getLayoutID())) {
                    appFound = true; // 找到满足条件的CardBean
                } else if (!appFound) {
                    previousCards.add(cardBean); // 添加到前面的列表中
                    // Keeps a sliding window: when an 11th card is added, the oldest one is
                    // dropped.
                    if (previousCards.size() > 10) {
                        previousCards.remove(0); // 保持前面列表的长度为10
                    }
                    // A page-last card before the target clears the window, itself included, so
                    // only cards from the target's page stay.
                    if (cardBean.isPageLast()) {
                        previousCards.clear();
                    }
                } else {
                    // The check runs before adding, so at most 10 cards follow the target.
                    if (nextCards.size() == 10) {
                        // 后面已经有10个元素，停止
                        break;
                    }
                    boolean pageLast = cardBean.isPageLast();
                    nextCards.add(cardBean); // 添加到后面的列表中
                    // A page-last card after the target is kept and then ends the scan.
                    if (pageLast) {
                        break;
                    }
                }
            }
        }
        adjacentCards.addAll(previousCards); // 将前面的卡片添加到最终结果中
        adjacentCards.add(new BaseDistCardBean());
        adjacentCards.addAll(nextCards); // 将后面的卡片添加到最终结果中
        return adjacentCards;
    }

    public RequestBean getRequest() {
        return request;
    }

    public BaseDetailResponse getDetailResponse() {
        return detailResponse;
    }

    public void setRequest(final RequestBean request) {
        this.request = request;
    }

    public void setDetailResponse(final BaseDetailResponse detailResponse) {
        this.detailResponse = detailResponse;
    }

    /**
     * Also drops the stored request and response, so they never describe chunks that are gone.
     */
    @Override
    public void clearChunks() {
        super.clearChunks();
        detailResponse = null;
        request = null;
    }
}
