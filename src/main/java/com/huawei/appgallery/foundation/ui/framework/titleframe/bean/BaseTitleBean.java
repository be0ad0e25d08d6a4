/*
 * Plain data holder for a page title: an id, a statistics key, a display name, a search flag with
 * search addresses, tab parameters, an icon type, a page level and a trace id. Each field has an
 * unchecked getter and setter. The name starts as the install text from ResourceStrings rather
 * than null, and that text is read when each bean is constructed. Subclasses such as
 * BottomSpinnerBaseTitleBean extend it with their own fields.
 */
package com.huawei.appgallery.foundation.ui.framework.titleframe.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.tortetia.litegames.PageParams;
import com.tortetia.litegames.ResourceStrings;

import java.util.List;

public class BaseTitleBean extends JsonBean {

    private String detailId;
    /**
     * 统计数据标识
     */
    private String statKey;

    /**
     * 标题名称
     */
    private String name_ = ResourceStrings.getInstance().getInstallText();

    /**
     *  是否支持搜索
     */
    private int isSupSearch_;

    /**
     * The getter and setter hand out and store this same list reference, and null is kept as
     * given.
     */
    private List<PageParams> tabItems;

    private String searchRecommendUri;

    private String searchSchema;

    /**
     * Zero until set, since no default is assigned.
     */
    private int titleIconType;

    private String pageLevel;

    private String traceId;

    public String getDetailId() {
        return detailId;
    }

    public String getStatKey() {
        return statKey;
    }

    /**
     * Returns the raw int, which is zero unless set; callers decide how to read it as a flag.
     */
    public int getIsSupSearch_() {
        return isSupSearch_;
    }

    public String getName_() {
        return name_;
    }

    public List<PageParams> getTabItems() {
        return tabItems;
    }

    public String getSearchRecommendUri() {
        return searchRecommendUri;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setStatKey(String statKey) {
        this.statKey = statKey;
    }

    public void setIsSupSearch_(int isSupSearch_) {
        this.isSupSearch_ = isSupSearch_;
    }

    public void setName_(String name_) {
        this.name_ = name_;
    }

    public void setTabItems(List<PageParams> tabItems) {
        this.tabItems = tabItems;
    }

    public void setSearchRecommendUri(String searchRecommendUri) {
        this.searchRecommendUri = searchRecommendUri;
    }

    public String getSearchSchema() {
        return searchSchema;
    }

    public void setSearchSchema(String searchSchema) {
        this.searchSchema = searchSchema;
    }

    public int getTitleIconType() {
        return titleIconType;
    }

    public void setTitleIconType(int titleIconType) {
        this.titleIconType = titleIconType;
    }

    public String getPageLevel() {
        return pageLevel;
    }

    public void setPageLevel(String pageLevel) {
        this.pageLevel = pageLevel;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
