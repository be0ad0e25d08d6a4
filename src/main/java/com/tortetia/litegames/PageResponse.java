/*
 * Read contract for a paged server response that builds a page: layouts, CSS as JSON, typed layout
 * data, title and tab info, paging state and response codes. Only the page number can be changed
 * through it, and toJson declares the reflection exceptions it may throw.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface PageResponse<T> {
    List<BaseDetailResponse.Layout> getLayout();

    JSONObject getCss();

    List<BaseDetailResponse.LayoutData<T>> getLayoutData();

    String getReturnTabId();

    String getName();

    String getStatKey();

    int getPageNum();

    int getHasNextPage();

    ResponseBean.ResponseSource getResponseType();

    int getResponseCode();

    BaseDetailResponse.DataFilterSwitch getDataFilterSwitch();

    String getTitleType();

    int getTitleIconType();

    ArrayList<StartupResponse.TabInfo> getTabInfo();

    void setPageNum(int pageNum);

    String toJson() throws IllegalAccessException, IllegalArgumentException;

    int getRtnCode();
}
