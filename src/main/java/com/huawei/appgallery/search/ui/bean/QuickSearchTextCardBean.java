/*
 * Card data for one quick-search text entry; each field is marked NetworkTransmission. filter
 * short-circuits to true for a card whose keyword is null or empty. Otherwise it defers to the
 * base class filter with the given spinner value. The nested interfaces name int values for type
 * and search word kind, but nothing in this class checks the fields against them.
 */
package com.huawei.appgallery.search.ui.bean;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class QuickSearchTextCardBean extends BaseDistCardBean {

    /**
     * TYPE_UNKNOWN is -1. An unset type field holds 0, which equals TYPE_ZERO rather than
     * TYPE_UNKNOWN.
     */
    public interface TypeValues {
        int TYPE_ONE = 1;

        int TYPE_ZERO = 0;

        int TYPE_TWO = 2;

        int TYPE_THREE = 3;

        int TYPE_UNKNOWN = -1;
    }

    public interface SearchWordTypes {
        int WORD_ZERO = 0;
        int WORD_ONE = 1;
    }

    @NetworkTransmission
    private String keyword;

    /**
     * Defaults to 0 until set.
     */
    @NetworkTransmission
    private int type;

    @NetworkTransmission
    private String searchWord;

    @NetworkTransmission
    private int contentType;

    @NetworkTransmission
    private String originalKeyword;

    @NetworkTransmission
    private String flagName;

    @NetworkTransmission
    private String gmsFlags;

    /**
     * Returns true for a null or empty keyword without consulting the base rule. Otherwise the
     * result is whatever the base filter returns for gsOutputSpinner.
     */
    @Override
    public boolean filter(int gsOutputSpinner) {
        if (TextUtils.isEmpty(getKeyword())) {
            return true;
        }
        return super.filter(gsOutputSpinner);
    }

    public String getKeyword() {
        return keyword;
    }

    public int getType() {
        return type;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getOriginalKeyword() {
        return originalKeyword;
    }

    public void setOriginalKeyword(String originalKeyword) {
        this.originalKeyword = originalKeyword;
    }

    public String getFlagName() {
        return flagName;
    }

    public void setFlagName(String flagName) {
        this.flagName = flagName;
    }

    public String getGmsFlags() {
        return gmsFlags;
    }

    public void setGmsFlags(String gmsFlags) {
        this.gmsFlags = gmsFlags;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }
}
