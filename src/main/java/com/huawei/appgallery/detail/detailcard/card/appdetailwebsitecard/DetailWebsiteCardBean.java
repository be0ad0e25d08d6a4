/*
 * Holds a detail card's website and title on top of the base card bean, with both fields marked
 * for JSON mapping and plain accessors over them.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetailwebsitecard;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.JsonField;

public class DetailWebsiteCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = -5853501642289418123L;
    @JsonField
    private String website;
    @JsonField
    private String name;

    /**
     * As in the provider card, the title is backed by the field name rather than a field named for
     * the title.
     */
    public String getTitleName() {
        return name;
    }

    public String getWebsite() {
        return website;
    }

    public void setTitleName(String name) {
        this.name = name;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
