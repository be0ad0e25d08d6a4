package com.huawei.appgallery.search.ui.bean;

import com.huawei.gamebox.BaseBean;

/**
 * Holds a search word with its tag, subtitle and icon in public fields.
 */
public class SearchWordBean extends BaseBean {

    public String keyword;
    public String tag;
    public String subtitle;
    public String iconUrl;

}
