/*
 * The answer holds a list of DetailInfoBean, one per app. convertDetailInfoToDistBean turns one of
 * them into a BaseDistCardBean for a download button and parses its text size and target SDK
 * through toLong. The outer setter and getter keep the list as given, and the nested bean offers
 * only getters.
 */
package com.huawei.appmarket.service.installdepend.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

/**
 * The store's answer to {@link GetDetailByIdReqBean}: the details of the asked app.
 */
public class GetDetailByIdResBean extends BaseResponseBean {
    /**
     * May be null or empty when the answer lists no app; nothing here checks, so callers must do
     * so before taking an element.
     */
    private List<DetailInfoBean> detailInfo_;

    public List<DetailInfoBean> getDetailInfo_() {
        return detailInfo_;
    }

    /**
     * Keeps the given list by reference, not a copy.
     */
    public void setDetailInfo_(List<DetailInfoBean> detailInfo) {
        this.detailInfo_ = detailInfo;
    }

    /**
     * One app: ids, name and icon, download file, age and prize data, and what the play history
     * shows of it.
     */
    public static class DetailInfoBean extends JsonBean {
        private String id_;

        private String detailId_;

        private String name_;

        private String icoUri_;

        private String versionCode_;

        /**
         * This is text, not a number; convertDetailInfoToDistBean parses it, so " 1048576 "
         * becomes 1048576 and "12 MB" becomes 0.
         */
        private String size_;

        private String sizeDesc_;

        private String description_;

        private String sha256_;

        private String url_;

        private String package_;

        private String productId_;

        /**
         * Also text; it is parsed as a long and then cast to int, so "29" gives 29, while a value
         * past the int range keeps only its low 32 bits.
         */
        private String targetSDK_;

        /**
         * isPrize_ and prizeState_ are text and, like description_, sSha2_, comment_, kindName_
         * and showDisclaimer_, are read only through getters; convertDetailInfoToDistBean does not
         * copy them.
         */
        private String isPrize_;

        private String prizeState_;

        private int maple_;

        private int nonAdaptType_;

        private int minAge_;

        private int ctype_;

        private int btnDisable_;

        private int packingType_;

        private int submitType_;

        private int showDisclaimer_;

        private List<String> sSha2_;

        private String comment_;

        private String kindName_;

        private String openCountDesc_;

        private String screenDirection_;

        public String getId_() {
            return id_;
        }

        public String getDetailId_() {
            return detailId_;
        }

        public String getName_() {
            return name_;
        }

        public String getIcoUri_() {
            return icoUri_;
        }

        public String getVersionCode_() {
            return versionCode_;
        }

        public String getSize_() {
            return size_;
        }

        public String getSizeDesc_() {
            return sizeDesc_;
        }

        public String getDescription_() {
            return description_;
        }

        public String getSha256_() {
            return sha256_;
        }

        public String getUrl_() {
            return url_;
        }

        public String getPackage_() {
            return package_;
        }

        public String getProductId_() {
            return productId_;
        }

        public String getTargetSDK_() {
            return targetSDK_;
        }

        public String getIsPrize_() {
            return isPrize_;
        }

        public String getPrizeState_() {
            return prizeState_;
        }

        public int getMaple_() {
            return maple_;
        }

        public int getNonAdaptType_() {
            return nonAdaptType_;
        }

        public int getMinAge_() {
            return minAge_;
        }

        public int getCtype_() {
            return ctype_;
        }

        public int getBtnDisable_() {
            return btnDisable_;
        }

        public int getPackingType() {
            return packingType_;
        }

        public int getSubmitType() {
            return submitType_;
        }

        public int getShowDisclaimer() {
            return showDisclaimer_;
        }

        public List<String> getsSha2() {
            return sSha2_;
        }

        public String getComment() {
            return comment_;
        }

        public String getKindName() {
            return kindName_;
        }

        public String getOpenCountDesc() {
            return openCountDesc_;
        }

        public String getScreenDirection() {
            return screenDirection_;
        }

        /**
         * The app as a card bean that a download button can take: ids, name and icon, the download
         * file (url, sha256, size, version) and the flags that decide the button. Size and target
         * SDK come as text; text that is no number leaves them 0.
         */
        public BaseDistCardBean convertDetailInfoToDistBean() {
            // Builds a new card bean on each call, so changes to the result do not touch this
            // bean's fields.
            BaseDistCardBean cardBean = new BaseDistCardBean();
            cardBean.setAppid_(id_);
            cardBean.setDetailId_(detailId_);
            cardBean.setName_(name_);
            cardBean.setIcon_(icoUri_);
            cardBean.setPackage_(package_);
            cardBean.setDownurl_(url_);
            cardBean.setSha256_(sha256_);
            cardBean.setVersionCode_(versionCode_);
            cardBean.setSize_(toLong(size_));
            cardBean.setSizeDesc_(sizeDesc_);
            cardBean.setTargetSDK_((int) toLong(targetSDK_));
            cardBean.setProductId_(productId_);
            cardBean.setCtype_(ctype_);
            cardBean.setMaple_(maple_);
            cardBean.setNonAdaptType_(nonAdaptType_);
            cardBean.setMinAge_(minAge_);
            cardBean.setBtnDisable_(btnDisable_);
            cardBean.setPackingType_(packingType_);
            cardBean.setSubmitType_(submitType_);
            cardBean.setOpenCountDesc_(openCountDesc_);
            // openCountDesc_ and screenDirection_ are passed on as given, null included.
            cardBean.setScreenDirection(screenDirection_);
            return cardBean;
        }

        /**
         * Parses text as a long and falls back to 0: null gives 0, surrounding spaces are trimmed,
         * "-5" gives -5, and text that is no number or lies beyond the long range makes parseLong
         * throw, which is caught and turned into 0.
         */
        private static long toLong(String text) {
            if (text == null) {
                return 0L;
            }
            try {
                // The trim is needed because parseLong rejects spaces; without it, " 42" would
                // throw and yield 0 instead of 42.
                return Long.parseLong(text.trim());
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
    }
}
