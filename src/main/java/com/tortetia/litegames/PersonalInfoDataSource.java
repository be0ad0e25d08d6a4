/*
 * Protocol request that receives a NavigationInfo through setDataSource.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

public interface PersonalInfoDataSource extends Protocol.Request {
    void setDataSource(NavigationInfo dataSource);
}
