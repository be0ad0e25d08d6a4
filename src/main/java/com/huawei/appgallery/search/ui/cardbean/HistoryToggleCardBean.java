/*
 * Holds a history keyword list and a selected index for the history bubble card. getKeyWord reads
 * the keyword at that index and returns an empty string when the list is empty, the index is past
 * its end, or the entry is null.
 */
package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;

public class HistoryToggleCardBean extends BaseDistCardBean {
    private List<KeywordInfo> historyList;

    /**
     * Starts at -1, meaning nothing is selected, until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    @Override
    public String getCardId() {
        return "searchhistorybubblecard";
    }

    /**
     * @return the historyList
     */
    public List<KeywordInfo> getHistoryList() {
        return historyList;
    }

    public String getKeyWord() {
        if (CollectionUtils.isEmpty(historyList) || selectedIndex >= historyList.size()
            || getHistoryList().get(selectedIndex) == null) {
            return "";
        }
        return getHistoryList().get(selectedIndex).getKeyword_();
    }

    /**
     * @param historyList the historyList to set
     */
    public void setHistoryList(List<KeywordInfo> historyList) {
        this.historyList = historyList;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
