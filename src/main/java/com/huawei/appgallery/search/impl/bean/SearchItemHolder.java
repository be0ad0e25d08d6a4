/*
 * Bundles one item's type code, layout data, app or keyword info and a selection flag, exposed
 * through plain getters and setters that do no checking.
 */
package com.huawei.appgallery.search.impl.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

public class SearchItemHolder
{
    /**
     * Intended values for type; setType accepts any int, and nothing ties the type to which of
     * appInfo or keywordInfo is actually set.
     */
    public static final int TYPE_APP = 1;

    public static final int TYPE_KEYWORD = 2;

    private int type;
    
    private BaseDetailResponse.LayoutData layoutData;

    private AppInfoBean appInfo;

    private KeywordInfo keywordInfo;

    /**
     * Public, so callers can change it directly as well as through setSelected; it starts as
     * false.
     */
    public boolean selected;

    public KeywordInfo getKeywordInfo()
    {
        return keywordInfo;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setLayoutData(BaseDetailResponse.LayoutData layoutData)
    {
        this.layoutData = layoutData;
    }

    public void setAppInfo(AppInfoBean appInfo)
    {
        this.appInfo = appInfo;
    }

    public void setKeywordInfo(KeywordInfo keywordInfo)
    {
        this.keywordInfo = keywordInfo;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public BaseDetailResponse.LayoutData getLayoutData()
    {
        return layoutData;
    }

    public AppInfoBean getAppInfo()
    {
        return appInfo;
    }

    public int getType()
    {
        return type;
    }

    public boolean isSelected()
    {
        return selected;
    }
}
