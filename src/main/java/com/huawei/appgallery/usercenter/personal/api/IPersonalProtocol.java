/*
 * Get/set contract for the parameters of a personal page: fragment ID, top margin, title and its
 * type, URI, tab list, stat key, page level, selection state and network-cache support. It extends
 * PojoObject, the hmf UI-protocol base type, so implementations act as plain data holders.
 * Implementations must keep the method names exactly as declared, including isSupportNetwrokCache.
 */
package com.huawei.appgallery.usercenter.personal.api;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.hmf.services.ui.PojoObject;

import java.util.List;

public interface IPersonalProtocol extends PojoObject {
    int getFragmentID();

    void setFragmentID(int id);

    int getMarginTop();

    void setMarginTop(int marginTop);

    boolean isNeedShowTitle();

    void setNeedShowTitle(boolean needShowTitle);

    String getUri();

    void setUri(String uri);

    String getTitle();

    void setTitle(String title);

    String getTitleType();

    void setTitleType(String titleType);

    boolean isSelected();

    void setSelected(boolean isSelected);

    List<StartupResponse.TabInfo> getTabInfo();

    void setTabInfo(List<StartupResponse.TabInfo> tabInfos);

    String getStatKey();

    void setStatKey(String statKey);

    String getPageLevel();

    void setPageLevel(String pageLevel);

    boolean isSupportNetwrokCache();

    void setSupportNetwrokCache(boolean isSupportNetwrokCache);
}
