/*
 * Card bean for a list of linked detail entries, holding a title, an icon URL, an app id and a
 * list of DetailItem entries. Each entry pairs a detail id with a display name. It only stores
 * values through getters and setters, and overrides the parent's app id accessors to use its own
 * field.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailclick;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

public class DetailClickBean extends BaseDistCardBean {
    /**
     * One entry in the list; DetailClickGeneralCard shows its name and opens its detail id when
     * tapped.
     */
    public static class DetailItem extends JsonBean {
        private String detailId_;

        private String name_;

        public String getDetailId_() { return this.detailId_; }

        public String getName_() { return this.name_; }

        public void setDetailId_(String detailId) {
            this.detailId_ = detailId;
        }

        public void setName_(String name) {
            this.name_ = name;
        }
    }

    private String appid_;

    private String iconUrl_;

    /**
     * May be null; the card checks for null and for an empty list before binding.
     */
    private List<DetailItem> list_;

    private String title_;

    @Override
    public String getAppid_() { return this.appid_; }

    public String getIconUrl_() { return this.iconUrl_; }

    public List<DetailItem> getList_() { return this.list_; }

    public String getTitle_() { return this.title_; }

    @Override
    public void setAppid_(String appid) {
        this.appid_ = appid;
    }

    public void setIconUrl_(String iconUrl) {
        this.iconUrl_ = iconUrl;
    }

    public void setList_(List<DetailItem> list) {
        this.list_ = list;
    }

    public void setTitle_(String title) {
        this.title_ = title;
    }
}
