/*
 * Immutable set of fields describing one card click for analytics, created only through its nested
 * Builder. The Builder can be seeded from a card bean and then adjusted with chained setters
 * before build copies its values. Fields never set stay null for strings and 0 for ints.
 */
package com.huawei.appgallery.foundation.ui.framework.dispatcher;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

public class CardReportData {
    private String detailId;

    private String serviceType;

    private int cType;

    public int getCtype() {
        return cType;
    }

    private int submitType;

    public int getSubmitType() {
        return submitType;
    }

    private int detailType;

    public int getDetailType() {
        return detailType;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getAppId() {
        return appId;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getPackageName() {
        return packageName;
    }

    private String anchor;

    private String appId;
    private String packageName;

    /**
     * Private, so every instance comes from Builder.build; all eight fields are copied once and
     * never change.
     */
    private CardReportData(Builder builder) {
        this.detailId = builder.detailId;
        this.anchor = builder.anchor;
        this.serviceType = builder.serviceType;
        this.appId = builder.appId;
        this.packageName = builder.packageName;
        this.cType = builder.cType;
        this.submitType = builder.submitType;
        this.detailType = builder.detailType;
    }

    public static class Builder {

        private String detailId;
        private String anchor;
        private String serviceType;
        private String appId;
        private String packageName;
        private int cType;
        private int submitType;
        private int detailType;

        public Builder() {
        }

        /**
         * The bean must be non-null. cType and submitType are read only from a BaseDistCardBean
         * and stay 0 for other beans. The bean never supplies serviceType, which needs the setter.
         */
        public Builder(BaseCardBean cardBean) {
            this.detailId = cardBean.getDetailId_();
            this.anchor = cardBean.getAnchor();
            this.appId = cardBean.getAppid_();
            this.packageName = cardBean.getPackage_();
            this.detailType = cardBean.detailType_;
            if (cardBean instanceof BaseDistCardBean) {
                this.cType = ((BaseDistCardBean) cardBean).getCtype_();
                this.submitType = ((BaseDistCardBean) cardBean).getSubmitType_();
            }
        }


        /**
         * Setters return the builder for chaining and override any value seeded from a bean.
         * appId, packageName and the int fields can only come from the bean constructor.
         */
        public Builder detailId(String detailId){
            this.detailId = detailId;
            return this;
        }

        public Builder anchor(String anchor){
            this.anchor = anchor;
            return this;
        }

        public Builder serviceType(String serviceType){
            this.serviceType = serviceType;
            return this;
        }

        /**
         * Copies the builder's current values, so later setter calls do not change data already
         * built.
         */
        public CardReportData build(){
            return new CardReportData(this);
        }
    }
}
