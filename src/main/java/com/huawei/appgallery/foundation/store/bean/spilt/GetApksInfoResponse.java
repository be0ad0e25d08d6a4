/*
 * Maps the server's split APK reply: a list of ModuleInfo entries, each with a target, a value, a
 * title string id and its SplitApkInfo files, and each file lists Slice pieces with a hash and an
 * index. isOK reports success from the two codes inherited from BaseResponseBean.
 */
package com.huawei.appgallery.foundation.store.bean.spilt;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class GetApksInfoResponse extends BaseResponseBean {

    /**
     * Returned as held, not copied, so changes made through getModuleInfos reach this response.
     */
    private List<ModuleInfo> targetInfo_;

    private String resultDesc_;

    public List<ModuleInfo> getModuleInfos() {
        return this.targetInfo_;
    }

    public String getResultDesc() {
        return this.resultDesc_;
    }

    /**
     * True only when both the inherited response code and rtnCode_ are 0; for example, codes 0 and
     * 1 give false.
     */
    public boolean isOK() {
        return getResponseCode() == 0 && getRtnCode_() == 0;
    }

    public static class ModuleInfo extends JsonBean {

        private String bundleTarget_;

        private String featureValue_;

        private List<SplitApkInfo> apks_;

        private int featureTitleStringId_;

        public List<SplitApkInfo> getApkInfos() {
            return this.apks_;
        }

        /**
         * Returns featureTitleStringId_, set through setFeatureTitleStringId; it is 0 when never
         * set.
         */
        public int getFeatureTitleResId() {
            return this.featureTitleStringId_;
        }

        /**
         * Deprecated; it returns featureValue_ exactly as getValue does.
         */
        @Deprecated
        public String getModule() {
            return this.featureValue_;
        }

        public String getTarget() {
            return this.bundleTarget_;
        }

        public String getValue() {
            return this.featureValue_;
        }

        public void setApks(List<SplitApkInfo> apks_) {
            this.apks_ = apks_;
        }

        public void setBundleTarget(String bundleTarget_) {
            this.bundleTarget_ = bundleTarget_;
        }

        public void setFeatureTitleStringId(int titleResId) {
            this.featureTitleStringId_ = titleResId;
        }

        public void setFeatureValue(String featureValue_) {
            this.featureValue_ = featureValue_;
        }
    }

    /**
     * Offers getters only; no method in this class changes its fields.
     */
    public static class SplitApkInfo extends JsonBean {

        private String sha256_;

        private String url_;

        private int fileType_;

        private long fileSize_;

        private List<Slice> slices_;

        public long getFileSize() {
            return this.fileSize_;
        }

        public int getFileType() {
            return this.fileType_;
        }

        public String getSha256() {
            return this.sha256_;
        }

        public List<Slice> getSlices() {
            return this.slices_;
        }

        public String getUrl() {
            return this.url_;
        }
    }

    public static class Slice extends JsonBean {

        private String hash_;

        /**
         * Held as a string and read through getSlice, whereas sliceNum_ is an int.
         */
        private String sliceIndex_;

        private int sliceNum_;

        public String getHash() {
            return this.hash_;
        }

        public String getSlice() {
            return this.sliceIndex_;
        }

        public int getSliceNum() {
            return this.sliceNum_;
        }

        public void setHash(String hash_) {
            this.hash_ = hash_;
        }

        public void setSliceIndex(String sliceIndex_) {
            this.sliceIndex_ = sliceIndex_;
        }

        public void setSliceNum(int sliceNum_) {
            this.sliceNum_ = sliceNum_;
        }
    }
}
