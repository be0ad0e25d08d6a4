/*
 * Holds the data for the permission settings card: a name used as the entry title and a list of
 * items, each with a title and text. DetailPermissionGeneralCard reads both to fill its entry row
 * and passes them on when it opens the permission page.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailpermission;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

/**
 * 权限设置卡片的数据Bean
 */
public class DetailPermissionBean extends BaseDistCardBean {
    private static final long serialVersionUID = 8031286466446642L;
    /**
     * May be null or empty, and the card then hides its entry row.
     */
    private List<DetailPermissionItemBean> list_;
    private String name_;
    /**
     * 获取list_
     *
     * @return list_
     */
    public List<DetailPermissionItemBean> getList_() {
        return list_;
    }

    /**
     * 获取name_，权限名称
     *
     * @return 权限名称
     */
    @Override
    public String getName_() {
        return name_;
    }

    /**
     * 设置 list_
     *
     * @param list_
     */
    public void setList_(List<DetailPermissionItemBean> list_) {
        this.list_ = list_;
    }

    /**
     * 设置 name_
     *
     * @param name_
     */
    @Override
    public void setName_(String name_) {
        this.name_ = name_;
    }

    /**
     * One permission entry parsed as a JsonBean; the card row shows only the first item's title,
     * as its memo.
     */
    public static class DetailPermissionItemBean extends JsonBean {
        /**
         * 权限的内容
         */
        private String text_;
        /**
         * 权限的标题
         */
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
