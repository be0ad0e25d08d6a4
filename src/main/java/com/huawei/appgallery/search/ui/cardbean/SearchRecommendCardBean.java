/*
 * Holds a titled list of recommended keywords and the index of the one the user picked.
 * getItemName and getItemDetailId both return an empty string when the index is negative, the list
 * is empty, the index is past the end, or the entry is null; otherwise they return that entry's
 * keyword or detail id.
 */
package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;

public class SearchRecommendCardBean extends BaseDistCardBean {
    private String labelTitle_;

    private List<KeywordInfo> recomList_;

    /**
     * Starts at -1, so both item getters return an empty string until an index is set.
     */
    private int selectedIndex = -1;

    @Override
    public String getCardId() {
        return "qrecommendcard";
    }

    public String getItemDetailId() {
        // For example, selectedIndex 2 on a list of two entries fails the size check and returns
        // an empty string.
        if (selectedIndex < 0 || CollectionUtils.isEmpty(getRecomList_()) || getRecomList_().size() <= selectedIndex
            || getRecomList_().get(selectedIndex) == null) {
            return "";
        }
        return getRecomList_().get(selectedIndex).getDetailId_();
    }

    public String getItemName() {
        if (selectedIndex < 0 || CollectionUtils.isEmpty(getRecomList_()) || getRecomList_().size() <= selectedIndex
            || getRecomList_().get(selectedIndex) == null) {
            return "";
        }
        return getRecomList_().get(selectedIndex).getKeyword_();
    }

    /**
     * @return the labelTitle_
     */
    public String getLabelTitle_() {
        return labelTitle_;
    }

    /**
     * @return the recomList_
     */
    public List<KeywordInfo> getRecomList_() {
        return recomList_;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * @param labelTitle_ the labelTitle_ to set
     */
    public void setLabelTitle_(String labelTitle_) {
        this.labelTitle_ = labelTitle_;
    }

    /**
     * @param recomList_ the recomList_ to set
     */
    public void setRecomList_(List<KeywordInfo> recomList_) {
        this.recomList_ = recomList_;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
