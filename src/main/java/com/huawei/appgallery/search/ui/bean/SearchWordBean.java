/*
 * Carries a search keyword with its tag, subtitle and icon URL as public fields.
 */
package com.huawei.appgallery.search.ui.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

public class SearchWordBean extends JsonBean {

    public String keyword;
    public String tag;
    public String subtitle;
    public String iconUrl;

}
