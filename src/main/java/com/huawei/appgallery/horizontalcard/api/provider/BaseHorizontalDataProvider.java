/*
 * Holds the items of a paged horizontal card and merges each newly loaded page into them. addData
 * reads the first layout of a detail response and takes the item list of its first module bean. It
 * stages the items not already held in tempData, gives them one shared display config, and trims
 * them by the layout's installed and updatable filter flags. The remaining items are then appended
 * to data. The class also tracks whether another page exists, the next page number (starting at
 * 2), card metadata, and exposure records that callers collect and reset.
 */
package com.huawei.appgallery.horizontalcard.api.provider;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.component.NormalCardComponentData;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IDisplayConfig;
import com.huawei.appgallery.horizontalcard.api.bean.BaseHorizontalModuleCardBean;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.tortetia.litegames.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class BaseHorizontalDataProvider<T extends NormalCardBean> {
    private String cardName;
    private int cardType;
    private long layoutId;
    private NormalCardComponentData mComponentData;
    private boolean hasMore;
    private List<T> data = new ArrayList<>();
    private CSSRule cssRule;
    private String fragmentUri;
    private int subCardNum;
    private ArrayList<ExposureDetailInfo> infos;
    /**
     * Staging list for a single page: it is filled, filtered and emptied within one addData call.
     */
    private List<T> tempData = new ArrayList<>();
    private int nextPageNum;
    private String tabUri;
    /**
     * Serves both as the smallest number of staged items filter leaves and as the value that marks
     * a layout filter flag as set.
     */
    private static final int MIN_NUM = 1;

    public BaseHorizontalDataProvider() {
        this.hasMore = true;
        // Rises by one for each response whose module bean carries a non-empty item list, even if
        // every item in it was a duplicate.
        this.nextPageNum = 2;
        this.subCardNum = MIN_NUM;
        this.infos = new ArrayList<>();
    }

    /**
     * Removes staged items whose filter(combineState) returns true, but stops once one item is
     * left, so a page is never filtered to nothing. Example: three staged items that all match;
     * the first two are removed, then the size is 1 and the loop ends.
     */
    private void filter(final int combineState) {
        if (ListUtils.isEmpty(this.tempData)) {
            return;
        }
        ListIterator<T> keyValuesIt = this.tempData.listIterator(0);
        while (keyValuesIt.hasNext() && this.tempData.size() > MIN_NUM) {
            if (keyValuesIt.next().filter(combineState)) {
                keyValuesIt.remove();
            }
        }
    }

    /**
     * Builds a bit mask where 1 means the installed flag is set and 2 means the updatable flag is
     * set. Both flags give 3; neither gives 0, which is still passed to filter.
     */
    private void filterWhich(final BaseDetailResponse.LayoutData<CardBean> layoutData) {
        int filterType = 0;
        if (layoutData.getIsInstalledFilter_() == MIN_NUM) {
            filterType = 1;
        }
        if (layoutData.getIsUpdatableFilter_() == MIN_NUM) {
            filterType |= 2;
        }
        this.filter(filterType);
    }

    public void addData(final DetailResponse<CardBean> responseBean) {
        if (responseBean == null) {
            return;
        }
        // Any nonzero value counts as having another page, and hasMore is updated even when the
        // checks below return early.
        if (responseBean.getHasNextPage_() == 0) {
            this.setHasMore(false);
        } else {
            this.setHasMore(true);
        }
        List<BaseDetailResponse.LayoutData<CardBean>> layoutDataList = responseBean.getLayoutData_();
        if (ListUtils.isEmpty(layoutDataList)) {
            return;
        }
        // Only the first layout, and within it only the first card bean, is read; any other
        // layouts are ignored.
        BaseDetailResponse.LayoutData<CardBean> layoutData = layoutDataList.get(0);
        if (layoutData == null) {
            return;
        }
        if (ListUtils.isEmpty(layoutData.getDataList())
                || !(layoutData.getDataList().get(0) instanceof BaseHorizontalModuleCardBean)) {
            return;
        }
        BaseHorizontalModuleCardBean carouselBean = (BaseHorizontalModuleCardBean) layoutData.getDataList().get(0);
        if (ListUtils.isEmpty(carouselBean.getList())) {
            return;
        }
        this.nextPageNum++;
        IDisplayConfig config;
        // Items from later pages reuse the config of the first item already held, so every page
        // shares one config; the first page takes it from the module bean.
        if (!this.data.isEmpty()) {
            config = this.data.get(0).getDisplayConfig();
        } else {
            config = carouselBean.getDisplayConfig();
        }
        for (int i = 0; i < carouselBean.getList().size(); i++) {
            T cardData = (T) carouselBean.getList().get(i);

            // Duplicates are detected with contains, so equality of the bean types decides which
            // items are skipped.
            if (!this.data.contains(cardData) && !this.tempData.contains(cardData)) {
                cardData.setDisplayConfig(config);
                this.tempData.add(cardData);
            }
        }
        carouselBean.filterStyleType();
        this.filterWhich(layoutData);
        // Clearing tempData after the append keeps the next call from re-adding this page.
        if (!ListUtils.isEmpty(this.tempData)) {
            this.data.addAll(this.tempData);
            this.tempData.clear();
        }
    }

    public void addExposureInfo(ExposureDetailInfo info) {
        this.infos.add(info);
    }

    public String getCardName() {
        return this.cardName;
    }

    public int getCardType() {
        return this.cardType;
    }

    public NormalCardComponentData getComponentData() {
        return this.mComponentData;
    }

    public CSSRule getCssRule() {
        return this.cssRule;
    }

    public List<T> getData() {
        return this.data;
    }

    public String getFragmentUri() {
        return this.fragmentUri;
    }

    public ArrayList<ExposureDetailInfo> getInfos() {
        return this.infos;
    }

    public long getLayoutId() {
        return this.layoutId;
    }

    public int getNextPageNum() {
        return this.nextPageNum;
    }

    public int getSubCardNum() {
        return this.subCardNum;
    }

    public String getTabUri() {
        return this.tabUri;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    /**
     * Replaces the list rather than clearing it, so a list already returned by getInfos keeps its
     * records.
     */
    public void reNewExposureInfos() {
        this.infos = new ArrayList<>();
    }

    public void setCardName(final String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(final int cardType) {
        this.cardType = cardType;
    }

    public void setComponentData(final NormalCardComponentData componentData) {
        this.mComponentData = componentData;
    }

    public void setCssRule(final CSSRule cssRule) {
        this.cssRule = cssRule;
    }

    /**
     * Stores the given list itself, and later addData calls append directly into it.
     */
    public void setData(final List<T> data) {
        this.data = data;
    }

    public void setFragmentUri(final String fragmentUri) {
        this.fragmentUri = fragmentUri;
    }

    public void setHasMore(final boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLayoutId(final long layoutId) {
        this.layoutId = layoutId;
    }

    public void setNextPageNum(final int nextPageNum) {
        this.nextPageNum = nextPageNum;
    }

    public void setSubCardNum(final int subCardNum) {
        this.subCardNum = subCardNum;
    }

    public void setTabUri(final String tabUri) {
        this.tabUri = tabUri;
    }
}
