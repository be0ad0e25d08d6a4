/*
 * Holds hot-search words for a card: the full list_, a separate avalibleList, a label, a maximum
 * row count, and the selected index. The selected word's name and detail id are always read from
 * avalibleList, not list_, so the index must refer to avalibleList. refreshBtnAnalytic reports a
 * refresh-button event that carries the layout id together with the caller's service type and tab
 * id.
 */
package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.search.ui.bean.HotWordInfo;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.SearchCategory;

import java.util.LinkedHashMap;
import java.util.List;

public class HotWordCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = -7512983427370741820L;

    /**
     * The list that getWordInfo indexes into with selectedIndex; it is separate from list_.
     */
    private List<HotWordInfo> avalibleList;

    private String labelTitle_;

    private List<HotWordInfo> list_;

    private int maxRows_;

    private int selectedIndex = -1;

    /**
     * Returns null when avalibleList is empty or the index is at or past its size; for example,
     * index 3 on a list of 3 gives null.
     */
    private HotWordInfo getWordInfo() {
        if (CollectionUtils.isEmpty(getAvalibleList()) || getAvalibleList().size() <= selectedIndex) {
            return null;
        }
        return getAvalibleList().get(selectedIndex);
    }

    @Override
    public boolean filter(int expid) {
        return super.filter(expid);
    }

    /**
     * @return the avalibleList
     */
    public List<HotWordInfo> getAvalibleList() {
        return avalibleList;
    }

    @Override
    public String getCardId() {
        // The card id is the layout name, so different hot-word layouts produce different ids.
        return getLayoutName();
    }

    public String getKeyWord() {
        // getWordInfo is called twice, once to check for null and once to read the value, so the
        // result depends on avalibleList staying the same between the two calls.
        return getWordInfo() == null ? "" : getWordInfo().getName_();
    }

    public String getKeywordDetailId() {
        return getWordInfo() == null ? "" : getWordInfo().getDetailId_();
    }

    /**
     * @return the labelTitle_
     */
    public String getLabelTitle_() {
        return labelTitle_;
    }

    /**
     * @return the list_
     */
    public List<HotWordInfo> getList_() {
        return list_;
    }

    /**
     * @return the maxRows_
     */
    public int getMaxRows_() {
        return maxRows_;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void refreshBtnAnalytic(String serviceType, String tabId) {
        // LinkedHashMap keeps the arguments in the order they are put: layoutId, serviceType,
        // tabId.
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>();
        reportArgs.put("layoutId", getLayoutID());
        reportArgs.put("serviceType", serviceType);
        reportArgs.put("tabId", tabId);
        AnalyticsUtils.onEventWithMap("250303", reportArgs);
        SearchCategory.SEARCH.i("HotWordCardBean", "refreshBtnAnalytic, layoutId = " + getLayoutID()
                + ", tabId = " + tabId + " serviceType = " + serviceType);
    }

    public void setAvalibleList(List<HotWordInfo> avalibleList) {
        this.avalibleList = avalibleList;
    }

    /**
     * @param labelTitle_ the labelTitle_ to set
     */
    public void setLabelTitle_(String labelTitle_) {
        this.labelTitle_ = labelTitle_;
    }

    /**
     * @param list_ the list_ to set
     */
    public void setList_(List<HotWordInfo> list_) {
        this.list_ = list_;
    }

    /**
     * @param maxRows_ the maxRows_ to set
     */
    public void setMaxRows_(int maxRows_) {
        this.maxRows_ = maxRows_;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
