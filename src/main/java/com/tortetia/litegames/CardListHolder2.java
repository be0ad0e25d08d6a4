/*
 * Accumulates the cards of a paged horizontal card list. Each appendResponse call reads the paging
 * flag and takes the items of the first layout's first horizontal module. It stages the new items
 * in pendingCards, filters them by the layout's installed and updatable switches, then moves the
 * survivors into cards. pageSize grows by one for each response that is accepted. Exposure records
 * collect in their own list, and the remaining fields are plain values that callers set and read.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.component.NormalCardComponentData;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IDisplayConfig;
import com.huawei.appgallery.horizontalcard.api.bean.HorizontalModuleCardBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class CardListHolder2<T extends BaseCardBean> {
    private String cardListTitle;
    /**
     * Committed cards, in arrival order. getCards returns this same list and setCards swaps it
     * out, so later appends go into whatever list was last set.
     */
    private List<T> cards = new ArrayList();
    /**
     * Staging area for one response: it is filled, filtered and emptied within a single
     * appendResponse call, so it is empty between calls.
     */
    private List<T> pendingCards = new ArrayList<>();
    private String nextUrl;
    private String cardListUrl;
    private long cacheTime;
    private NormalCardComponentData componentData;
    private CSSRule cssRule;
    private boolean hasNextPage = true;
    /**
     * Starts at 2 and rises by one for each response whose horizontal module has items, so after
     * three such responses it reads 5.
     */
    private int pageSize = 2;
    private int layoutFlags;
    private int pageIndex = 1;
    private ArrayList<ExposureDetailInfo> exposureDetails = new ArrayList<>();

    public void setCardListTitle(String cardListTitle) {
        this.cardListTitle = cardListTitle;
    }

    /**
     * Removes pending cards whose filter(filterFlags) is true. It stops once one card is left, so a
     * non-empty batch never filters down to nothing. Cards after that point are not checked.
     */
    private void filterCards(int filterFlags) {
        if (CollectionUtils.isEmpty(this.pendingCards)) {
            return;
        }
        ListIterator<T> listIterator = this.pendingCards.listIterator(0);
        while (listIterator.hasNext() && this.pendingCards.size() > 1) {
            // Removing through the iterator lets the list shrink during the walk without a
            // ConcurrentModificationException.
            if (listIterator.next().filter(filterFlags)) {
                listIterator.remove();
            }
        }
    }

    private void filterByLayout(BaseDetailResponse.LayoutData<CardBean> layoutData) {
        int updatableFlag = 0;
        // Builds a bit mask in which the installed switch gives 1 and the updatable switch gives
        // 2. A switch is on only when its value is exactly 1. With both on the mask is 1 | 2 = 3,
        // and with only updatable on it is 2.
        int installedFlag = layoutData.getIsInstalledFilter_() == 1 ? 1 : 0;
        if (layoutData.getIsUpdatableFilter_() == 1) {
            updatableFlag = 2;
        }
        filterCards(installedFlag | updatableFlag);
    }

    public void appendResponse(DetailResponse<CardBean> detailResponse) {
        IDisplayConfig displayConfig;
        if (detailResponse == null) {
            return;
        }
        // The paging flag is set before any layout check, so even a response with no usable cards
        // updates hasNextPage. A value of 0 means no more pages, and any other value means more.
        if (detailResponse.getHasNextPage_() == 0) {
            setHasNextPage(false);
        } else {
            setHasNextPage(true);
        }
        List<BaseDetailResponse.LayoutData<CardBean>> layoutDataList = detailResponse.getLayoutData_();
        if (CollectionUtils.isEmpty(layoutDataList)) {
            return;
        }
        // Only the first layout entry and its first card are examined.
        BaseDetailResponse.LayoutData<CardBean> layoutData = layoutDataList.get(0);
        if (layoutData == null || CollectionUtils.isEmpty(layoutData.getDataList())) {
            return;
        }
        CardBean cardBean = layoutData.getDataList().get(0);
        // Any card type other than a horizontal module leaves the lists unchanged.
        if (cardBean instanceof HorizontalModuleCardBean) {
            HorizontalModuleCardBean horizontalModuleCardBean = (HorizontalModuleCardBean) cardBean;
            if (CollectionUtils.isEmpty(horizontalModuleCardBean.getList())) {
                return;
            }
            this.pageSize++;
            // Taking the display config from the first stored card makes appended cards match
            // those already shown. The module's own config is used only for the first batch.
            if (!this.cards.isEmpty()) {
                displayConfig = this.cards.get(0).getDisplayConfig();
            } else {
                displayConfig = horizontalModuleCardBean.getDisplayConfig();
            }
            for (int i = 0; i < horizontalModuleCardBean.getList().size(); i++) {
                T t = (T) ((BaseCardBean) horizontalModuleCardBean.getList().get(i));
                // Cards already stored or already staged are skipped, judged by equals, so a card
                // repeated within one response is added only once.
                if (!this.cards.contains(t) && !this.pendingCards.contains(t)) {
                    t.setDisplayConfig(displayConfig);
                    this.pendingCards.add(t);
                }
            }
            horizontalModuleCardBean.filterStyleType();
            filterByLayout(layoutData);
            // filterCards keeps at least one card from a non-empty batch, so any new item means at
            // least one card is appended.
            if (!CollectionUtils.isEmpty(this.pendingCards)) {
                this.cards.addAll(this.pendingCards);
                this.pendingCards.clear();
            }
        }
    }

    public void addExposureDetail(ExposureDetailInfo exposureDetailInfo) {
        this.exposureDetails.add(exposureDetailInfo);
    }

    public String getNextUrl() {
        return this.nextUrl;
    }

    public int getLayoutFlags() {
        return this.layoutFlags;
    }

    public NormalCardComponentData getComponentData() {
        return this.componentData;
    }

    public CSSRule getCssRule() {
        return this.cssRule;
    }

    public List<T> getCards() {
        return this.cards;
    }

    public ArrayList<ExposureDetailInfo> getExposureDetails() {
        return this.exposureDetails;
    }

    public long getCacheTime() {
        return this.cacheTime;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public String getCardListTitle() {
        return this.cardListTitle;
    }

    public boolean hasNextPage() {
        return this.hasNextPage;
    }

    public void clearExposureDetails() {
        // A fresh list is assigned instead of clearing the old one, so a list already returned by
        // getExposureDetails keeps its entries.
        this.exposureDetails = new ArrayList<>();
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setLayoutFlags(int layoutFlags) {
        this.layoutFlags = layoutFlags;
    }

    public void setComponentData(NormalCardComponentData componentData) {
        this.componentData = componentData;
    }

    public void setCssRule(CSSRule cssRule) {
        this.cssRule = cssRule;
    }

    public void setCards(List<T> cards) {
        this.cards = cards;
    }

    public void setCardListUrl(String cardListUrl) {
        this.cardListUrl = cardListUrl;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
