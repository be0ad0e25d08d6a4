/*
 * Carries the parameters of one tab or page node as a mutable bean. Each setter stores its
 * argument as given, with no validation, copying or null check, and each getter returns the stored
 * field. Defaults come from field initialisers and the constructor: page level "secondarypage",
 * tab style TabType.HOME_TAB, tabPage false, and needShowTitle and selected true. Unset object and
 * String fields stay null and unset numbers stay 0, so readers must handle both.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;

public class TabNodeParams
{
    /**
     * Null until setFilterSwitch is called. The object is held by reference, so later changes to
     * it show through getFilterSwitch.
     */
    private BaseDetailResponse.DataFilterSwitch filterSwitch;
    private String engineerVersion;
    private int fragmentId;
    private int marginTop;
    private String origTabId;
    private String pageLevel;
    private String returnTabId;
    /**
     * Same reference rule as filterSwitch: setSpinnerItem keeps the caller's object itself.
     */
    private SpinnerItem spinnerItem;
    private int style;
    private String uri;
    private String title;
    private int contentType;
    private String traceId;
    private String statKey;
    private int swipeDownRefresh;
    private boolean tabPage = false;
    private boolean needShowTitle = true;
    private boolean selected = true;
    private boolean supportNetworkCache;
    /**
     * Read through getTabStyle but written through setTabType; both work on this one field.
     */
    private TabType tabStyle;
    private boolean enabled;
    private int position;
    private int count;
    private int totalCount;
    private String name;
    private boolean badgeHidden;
    private boolean selectable;
    private String moreUrl;
    private boolean highlighted;
    private int tabIndex;
    private String pageType;
    private String description;
    private int tabOffset;
    private String extraData;
    private String realTabId;
    
    /**
     * Sets the two non-boolean defaults. The boolean defaults come from the field declarations,
     * which Java runs before this body.
     */
    public TabNodeParams()
    {
        this.pageLevel = "secondarypage";
        this.tabStyle = TabType.HOME_TAB;
    }
    
    public BaseDetailResponse.DataFilterSwitch getFilterSwitch()
    {
        return this.filterSwitch;
    }
    
    public String getEngineerVersion()
    {
        return this.engineerVersion;
    }
    
    public int getFragmentId()
    {
        return this.fragmentId;
    }
    
    public int getMarginTop()
    {
        return this.marginTop;
    }
    
    public String getOrigTabId()
    {
        return this.origTabId;
    }
    
    public String getPageLevel()
    {
        return this.pageLevel;
    }
    
    public String getReturnTabId()
    {
        return this.returnTabId;
    }
    
    public SpinnerItem getSpinnerItem()
    {
        return this.spinnerItem;
    }
    
    public String getStatKey()
    {
        return this.statKey;
    }
    
    public int getStyle()
    {
        return this.style;
    }
    
    public int getSwipeDownRefresh()
    {
        return this.swipeDownRefresh;
    }
    
    public TabType getTabStyle()
    {
        return this.tabStyle;
    }
    
    public String getTitle()
    {
        return this.title;
    }
    
    public String getTraceId()
    {
        return this.traceId;
    }
    
    public String getUri()
    {
        return this.uri;
    }
    
    /**
     * True unless setNeedShowTitle(false) has been called.
     */
    public boolean isNeedShowTitle()
    {
        return this.needShowTitle;
    }
    
    public boolean isSelected()
    {
        return this.selected;
    }
    
    public boolean isSupportNetworkCache()
    {
        return this.supportNetworkCache;
    }
    
    public boolean isTabPage()
    {
        return this.tabPage;
    }
    
    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }
    
    public void setFilterSwitch(BaseDetailResponse.DataFilterSwitch paramDataFilterSwitch)
    {
        this.filterSwitch = paramDataFilterSwitch;
    }
    
    public void setEngineerVersion(String paramString)
    {
        this.engineerVersion = paramString;
    }
    
    public void setFragmentId(int paramInt)
    {
        this.fragmentId = paramInt;
    }
    
    public void setMarginTop(int paramInt)
    {
        this.marginTop = paramInt;
    }
    
    public void setNeedShowTitle(boolean paramBoolean)
    {
        this.needShowTitle = paramBoolean;
    }
    
    public void setOrigTabId(String paramString)
    {
        this.origTabId = paramString;
    }
    
    /**
     * Replaces the "secondarypage" default; passing null leaves getPageLevel returning null, not
     * the default.
     */
    public void setPageLevel(String paramString)
    {
        this.pageLevel = paramString;
    }
    
    public void setReturnTabId(String paramString)
    {
        this.returnTabId = paramString;
    }
    
    public void setSelected(boolean paramBoolean)
    {
        this.selected = paramBoolean;
    }
    
    public void setSpinnerItem(SpinnerItem paramSpinnerItem)
    {
        this.spinnerItem = paramSpinnerItem;
    }
    
    public void setStatKey(String paramString)
    {
        this.statKey = paramString;
    }
    
    public void setStyle(int paramInt)
    {
        this.style = paramInt;
    }
    
    public void setSupportNetworkCache(boolean paramBoolean)
    {
        this.supportNetworkCache = paramBoolean;
    }
    
    public void setSwipeDownRefresh(int paramInt)
    {
        this.swipeDownRefresh = paramInt;
    }
    
    public void setTabPage(boolean paramBoolean)
    {
        this.tabPage = paramBoolean;
    }
    
    /**
     * Passing null here makes getTabStyle return null instead of HOME_TAB.
     */
    public void setTabType(TabType paramTabType)
    {
        this.tabStyle = paramTabType;
    }
    
    public void setTitle(String paramString)
    {
        this.title = paramString;
    }
    
    public void setTraceId(String paramString)
    {
        this.traceId = paramString;
    }
    
    public void setUri(String paramString)
    {
        this.uri = paramString;
    }
    
    /**
     * 0 until setTabIndex is called.
     */
    public int getTabIndex()
    {
        return this.tabIndex;
    }
    
    public String getRealTabId()
    {
        return this.realTabId;
    }
    
    public void setEnabled(boolean paramBoolean)
    {
        this.enabled = paramBoolean;
    }
    
    public void setPosition(int paramInt)
    {
        this.position = paramInt;
    }
    
    public void setCount(int paramInt)
    {
        this.count = paramInt;
    }
    
    public void setTotalCount(int paramInt)
    {
        this.totalCount = paramInt;
    }
    
    public void setName(String paramString)
    {
        this.name = paramString;
    }
    
    public void setBadgeHidden(boolean paramBoolean)
    {
        this.badgeHidden = paramBoolean;
    }
    
    public void setSelectable(boolean paramBoolean)
    {
        this.selectable = paramBoolean;
    }
    
    public void setMoreUrl(String paramString)
    {
        this.moreUrl = paramString;
    }
    
    public void setHighlighted(boolean paramBoolean)
    {
        this.highlighted = paramBoolean;
    }
    
    /**
     * Accepts any int, negative included; nothing checks it against count or totalCount.
     */
    public void setTabIndex(int paramInt)
    {
        this.tabIndex = paramInt;
    }
    
    public void setPageType(String paramString)
    {
        this.pageType = paramString;
    }
    
    public void setDescription(String paramString)
    {
        this.description = paramString;
    }
    
    public void setTabOffset(int paramInt)
    {
        this.tabOffset = paramInt;
    }
    
    /**
     * Stored as an opaque string; this class never parses it.
     */
    public void setExtraData(String paramString)
    {
        this.extraData = paramString;
    }
}
