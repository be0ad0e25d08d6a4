/*
 * Tab node parameters extended with four public text fields that callers read and write directly.
 */
package com.huawei.appgallery.search.ui.bean;

import com.tortetia.litegames.TabNodeParams;

public class SearchExtraBean extends TabNodeParams {
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
}
