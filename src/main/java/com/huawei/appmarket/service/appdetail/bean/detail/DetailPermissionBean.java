/*
 * Card bean describing a permission section: a name plus a list of DetailPermissionItemBean
 * entries, each with a title and text, filled and read through plain getters and setters.
 */
package com.huawei.appmarket.service.appdetail.bean.detail;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

public class DetailPermissionBean extends BaseDistCardBean {
    private static final long serialVersionUID = 8031286466446642L;
    private String name_;
    private List<DetailPermissionItemBean> list_;

    public List<DetailPermissionItemBean> getList_() {
        return list_;
    }

    /**
     * Overrides the base card's name accessors so the name is held in this class's own name_
     * field.
     */
    @Override
    public String getName_() {
        return name_;
    }

    public void setList_(List<DetailPermissionItemBean> list_) {
        this.list_ = list_;
    }

    @Override
    public void setName_(String name_) {
        this.name_ = name_;
    }

    /**
     * Static nested bean, so items can be created without an enclosing permission bean.
     */
    public static class DetailPermissionItemBean extends JsonBean {
        private String text_;
        private String title_;

        public String getText_() {
            return text_;
        }

        public String getTitle_() {
            return title_;
        }

        public void setText_(String text_) {
            this.text_ = text_;
        }

        public void setTitle_(String title_) {
            this.title_ = title_;
        }

    }
}
