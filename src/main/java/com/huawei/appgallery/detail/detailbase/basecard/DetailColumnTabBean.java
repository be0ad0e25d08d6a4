/*
 * JsonBean subclass holding an id and a name as plain string properties. Both stay null until set,
 * and the setters do no validation.
 */
package com.huawei.appgallery.detail.detailbase.basecard;

import com.huawei.appgallery.jsonkit.api.JsonBean;

public class DetailColumnTabBean extends JsonBean {
    private String id;
    private String name;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
