/*
 * Immutable card description, filled only through its nested Builder2. A builder is either empty
 * or seeded from a BaseCardBean. Its setters can then override the detail id and the name, and
 * build() copies every builder field into a new CardInfo2. The builder has no setters for appId,
 * packageName, ctype, submitType or detailType, so those come only from the bean.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

public class CardInfo2 {
    private String detailId;
    private String anchor;
    private String name;
    private String appId;
    private String packageName;
    private int ctype;
    private int submitType;
    private int detailType;

    /**
     * Private, so every instance comes from Builder2. All eight values are copied at build time,
     * which means later changes to the builder do not affect instances already built.
     */
    private CardInfo2(Builder2 builder) {
        this.detailId = builder.detailId;
        this.anchor = builder.anchor;
        this.name = builder.name;
        this.appId = builder.appId;
        this.packageName = builder.packageName;
        this.ctype = builder.ctype;
        this.submitType = builder.submitType;
        this.detailType = builder.detailType;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getAppId() {
        return appId;
    }

    public int getCtype() {
        return ctype;
    }

    public String getDetailId() {
        return detailId;
    }

    public int getDetailType() {
        return detailType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public int getSubmitType() {
        return submitType;
    }

    public static class Builder2 {
        private String detailId;
        private String anchor;
        private String name;

        private String appId;
        private String packageName;
        private int ctype;
        private int submitType;
        private int detailType;

        public Builder2() {
        }

        /**
         * The name is not taken from the bean and stays null until setName is called. ctype and
         * submitType are read only when the bean is a BaseDistCardBean. For any other bean they
         * keep the int default of 0.
         */
        public Builder2(BaseCardBean cardBean) {
            this.detailId = cardBean.getDetailId_();
            this.anchor = cardBean.getAnchor();
            this.appId = cardBean.getAppid_();
            this.packageName = cardBean.getPackage_();
            this.detailType = cardBean.detailType_;
            if (cardBean instanceof BaseDistCardBean) {
                this.ctype = ((BaseDistCardBean) cardBean).getCtype_();
                this.submitType = ((BaseDistCardBean) cardBean).getSubmitType_();
            }
        }

        /**
         * Each call returns a new instance, so one builder can produce several cards with the
         * builder's current values.
         */
        public CardInfo2 build() {
            return new CardInfo2(this);
        }

        /**
         * Setters return this so that calls can be chained before build().
         */
        public Builder2 setDetailId(String detailId) {
            this.detailId = detailId;
            return this;
        }

        public Builder2 setName(String name) {
            this.name = name;
            return this;
        }

    }
}
