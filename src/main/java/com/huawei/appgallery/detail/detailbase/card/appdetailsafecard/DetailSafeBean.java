/*
 * Holds the data for the security check card. It has two lists: app labels, each a name and a
 * type, and security detection entries, each with a name, an icon URL, a detector name and a
 * description. Both lists are set through plain setters and may be null; DetailSafeCard treats
 * null and empty alike. A label whose type equals APP_NOT_SAFE is drawn in red by the card.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailsafecard;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

/**
 * 安全检测卡片对应的bean
 */
public class DetailSafeBean extends BaseCardBean {

    /**
     * Compared against LabelName.getType(); labels with any other type value keep the default text
     * color.
     */
    public static final int APP_NOT_SAFE = 1;

    /**
     * description of app label's name.
     */

    private List<LabelName> labelNames_;

    private List<SafeDetect> safeLabels_;

    /**
     * 自带标签信息
     */

    public List<LabelName> getLabelNames() {
        return labelNames_;
    }

    /**
     * 安全标签信息
     */
    public List<SafeDetect> getSafeLabels() {
        return safeLabels_;
    }

    public void setLabelNames(List<LabelName> labelName) {
        this.labelNames_ = labelName;
    }

    public void setSafeLabels(List<SafeDetect> safeLabels) {
        this.safeLabels_ = safeLabels;
    }

    /**
     * 自带标签信息
     */
    public static class LabelName extends JsonBean {

        private String name_;

        /**
         * Matched against APP_NOT_SAFE to choose the label's text color.
         */
        private int type_;

        public String getName() {
            return name_;
        }

        public int getType() {
            return type_;
        }

        public void setName(String name) {
            this.name_ = name;
        }

        public void setType(int type) {
            this.type_ = type;
        }
    }

    /**
     * 安全标签信息
     */
    public static class SafeDetect extends JsonBean {

        /**
         * Shown together with the detector name only when both are non-blank; if either one is
         * blank, both lines are hidden.
         */
        private String detectorDesc_;

        private String detectorName_;

        private String name_;

        /**
         * URL of the icon image that the card loads beside the detection name.
         */
        private String url_;

        public String getDetectorDesc() {
            return detectorDesc_;
        }

        public String getDetectorName() {
            return detectorName_;
        }

        public String getName() {
            return name_;
        }

        public String getUrl() {
            return url_;
        }

        public void setDetectorDesc(String detectorDesc) {
            this.detectorDesc_ = detectorDesc;
        }

        public void setDetectorName(String detectorName) {
            this.detectorName_ = detectorName;
        }

        public void setName(String name) {
            this.name_ = name;
        }

        public void setUrl(String url) {
            this.url_ = url;
        }
    }
}
