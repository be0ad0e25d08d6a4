/*
 * Holds six string codes, "3" through "8". Compare them with equals, because an int 3 will not
 * match the String.
 */
package com.huawei.openalliance.ad.ppskit.constant;

import com.huawei.openalliance.ad.ppskit.annotations.OuterVisible;

@OuterVisible
public interface PriorInstallWay {
    String PRIOR_INSTALL_WAY_HSF = "3";
    String PRIOR_INSTALL_WAY_HMS = "4";
    String PRIOR_INSTALL_WAY_AGD = "5";
    String PRIOR_INSTALL_WAY_AGD_MINI = "6";
    String PRIOR_INSTALL_WAY_AG_FULL = "7";
    String PRIOR_INSTALL_WAY_AGD_SPECIFIED = "8";
}
