/*
 * Holds the reply to the dialog apply call: one ReviewDialogApply object, null until set, carrying
 * a dialog number string and four int values.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class CommentDiagApplyResBean extends BaseResponseBean {
    private ReviewDialogApply reviewDialogApply_;

    /**
     * A nested bean with no logic. Each int reads 0 and dialogNo_ reads null when the reply leaves
     * it out; no getter checks ranges, so a 0 cannot be told apart from a missing value.
     */
    public static class ReviewDialogApply extends JsonBean {
        private int dialogCnt_;
        private String dialogNo_;
        private int interval_;
        private int limitCnt_;
        private int minAppActivities_;

        public int getDialogCnt_() {
            return this.dialogCnt_;
        }

        public String getDialogNo_() {
            return this.dialogNo_;
        }

        public int getInterval_() {
            return this.interval_;
        }

        public int getLimitCnt_() {
            return this.limitCnt_;
        }

        public int getMinAppActivities_() {
            return this.minAppActivities_;
        }

        public void setDialogCnt_(int dialogCnt) {
            this.dialogCnt_ = dialogCnt;
        }

        public void setDialogNo_(String dialogNo) {
            this.dialogNo_ = dialogNo;
        }

        public void setInterval_(int interval) {
            this.interval_ = interval;
        }

        public void setLimitCnt_(int limitCnt) {
            this.limitCnt_ = limitCnt;
        }

        public void setMinAppActivities_(int minAppActivities) {
            this.minAppActivities_ = minAppActivities;
        }
    }

    /**
     * Returns null if the reply never set this object, so callers must check it before reading its
     * fields.
     */
    public ReviewDialogApply getReviewDialogApply_() {
        return this.reviewDialogApply_;
    }

    public void setReviewDialogApply_(ReviewDialogApply reviewDialogApply) {
        this.reviewDialogApply_ = reviewDialogApply;
    }
}
