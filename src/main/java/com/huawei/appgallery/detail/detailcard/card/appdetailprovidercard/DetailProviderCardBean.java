/*
 * Holds a detail card's provider name and title on top of the base card bean, with both fields
 * marked for JSON mapping and the accessors only reading or writing them.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetailprovidercard;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.JsonField;

public class DetailProviderCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = -5853501642289418123L;
    @JsonField
    private String providerName;
    @JsonField
    private String name;

    /**
     * The title lives in the field called name, so getTitleName and setTitleName both go through
     * that field.
     */
    public String getTitleName() {
        return name;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setTitleName(String name) {
        this.name = name;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
}
