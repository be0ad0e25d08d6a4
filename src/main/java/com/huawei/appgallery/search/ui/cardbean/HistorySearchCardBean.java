/*
 * Holds the search-history keywords for a card and the index of the keyword the user picked.
 * setList_ expands a detail-id template for each keyword and stores the results, and the getters
 * read the keyword and detail id at selectedIndex.
 */
package com.huawei.appgallery.search.ui.cardbean;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.SearchCategory;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class HistorySearchCardBean extends BaseDistCardBean {
    private static final String TAG = "HistorySearchCardBean";
    /**
     * Regex form of the placeholder, with dollar and braces escaped so they match literally.
     */
    private static final String DETAILID_REPLACED_STR = "\\$\\{keyword\\}";
    /**
     * The UTF-8-encoded form of the placeholder, used to replace it when it appears already
     * encoded inside the template.
     */
    private static final String DETAILID_REPLACED_STR_ENCODE;
    private static final long serialVersionUID = -6554781885743674496L;
    private List<KeywordInfo> historyList;

    private int selectedIndex = -1;

    static {
        DETAILID_REPLACED_STR_ENCODE = StringUtils.encode2utf8("${keyword}");
    }

    @Override
    public String getCardId() {
        return "searchhistorycard";
    }

    /**
     * Returns an empty string when the list is empty or the index is past its end.
     */
    public String getKeyWord() {
        if (CollectionUtils.isEmpty(historyList) || selectedIndex >= historyList.size()
            || getList_().get(selectedIndex) == null) {
            return "";
        }
        return getList_().get(selectedIndex).getKeyword_();
    }

    public String getKeywordDetailId() {
        return CollectionUtils.isEmpty(historyList) || historyList.size() <= selectedIndex
                || historyList.get(selectedIndex) == null
                ? "" : historyList.get(selectedIndex).getDetailId_();
    }

    public List<KeywordInfo> getList_() {
        return historyList;
    }

    /**
     * Keeps the list unchanged when it is empty or the template is empty. Otherwise it builds a
     * new list that skips null items and items with empty keywords, and writes the expanded detail
     * id into each kept KeywordInfo object, changing the caller's objects in place.
     */
    public void setList_(List<KeywordInfo> list, String detailId) {
    	if(CollectionUtils.isEmpty(list) || TextUtils.isEmpty(StringUtils.nullStrToEmpty(detailId))){
    		this.historyList = list;
			SearchCategory.SEARCH.i(TAG, " originList or detailId is empty.");
    		return;
    	}
    	
    	List<KeywordInfo> keywordInfos = new ArrayList<>();
    	for(KeywordInfo infoItem : list){
    	    if (infoItem == null || TextUtils.isEmpty(infoItem.getKeyword_())) {
                continue;
            }
    		try{
    			// For example, template "q=${keyword}" with keyword "cat" gives "q=cat";
    			// quoteReplacement makes any dollar sign or backslash in the keyword literal text.
    			String itemDetailId = detailId.replaceAll(DETAILID_REPLACED_STR, 
						Matcher.quoteReplacement(infoItem.getKeyword_()));
        		itemDetailId = itemDetailId.replaceAll(DETAILID_REPLACED_STR_ENCODE,
                        Matcher.quoteReplacement(StringUtils.encode2utf8(infoItem.getKeyword_())));
        		infoItem.setDetailId_(itemDetailId);
    		} catch (Exception e){
				SearchCategory.SEARCH.e(TAG, "detailId replaceAll error.");
    		}
    		keywordInfos.add(infoItem);
    	}
    	this.historyList = keywordInfos;
    }
    
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
