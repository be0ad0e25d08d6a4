package com.huawei.appgallery.foundation.ui.framework.filter;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

/**
 * Card event card bean, support the filter type inside event.
 * 带过滤属性的事件卡片bean。
 *
 */
public class BaseEventCardBean extends BaseCardBean {

    //tipfilter: the filter which work before showing toast, dialog etc.
    //点击后触发弹框等之前，进行过滤的过滤器。
    public static final String FILTER_TIP = "tipfilter";

    //displayfilter: the filter which work before displaying the cards or fragment.
    //显示卡片或fragment之前，进行过滤的过滤器。
    public static final String FILTER_DISPLAY = "displayfilter";

    //clickfilter: the filter which work before click action.
    //点击时，进行过滤的过滤器。
    public static final String FILTER_CLICK = "clickfilter";

    /**
     * Empty or null turns filtering off entirely, because CardEventFilterManager only filters
     * beans with a non-empty filter type. Otherwise this value is the key looked up in the
     * precondition JSON.
     */
    private String filterType;

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getFilterType() {
        return filterType;
    }
}
