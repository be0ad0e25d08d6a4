package com.huawei.appgallery.foundation.store.bean.detail;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The common bean of detail page response
 */
public class DetailResponse<T> extends BaseDetailResponse {
    /**
     * The detail page request was classified
     */
    public static final int NEED_FILTER = 1;

    /**
     * The column detail page.
     */
    public static final int CONTENT_TYPE_COLUMN_DETAIL = 1;

    /**
     * The secondary detail page.
     */
    public static final int CONTENT_TYPE_SECOND_DETAIL = 2;

    /**
     * The detail page.
     */
    public static final int CONTENT_TYPE_DETAIL = 3;

    /**
     * The classified listing page.
     */
    public static final int CONTENT_TYPE_CATEGORY = 4;

    /**
     * The info flow page.
     */
    public static final int CONTENT_TYPE_INFOFLOW = 8;

    /**
     * The immersive fragment page.
     */
    public static final int CONTENT_TYPE_IMMERSE_FRAGMENT = 15;

    /**
     * Video stream layout.
     */
    public static final int CONTENT_TYPE_VIDEOSTREAM = 16;

    /**
     * Video staggered (waterfall) layout.
     */
    public static final int CONTENT_TYPE_VIDEOSTAGGERED = 17;

    /**
     * Turn off the switch.
     */
    public static final int APP_TRACE_CLOSE = 0;

    /**
     * To enable the switch.
     */
    public static final int APP_TRACE_OPEN = 1;

    /**
     * Changing this UID makes previously serialized responses fail to deserialize.
     */
    private static final long serialVersionUID = -8781870565522099349L;

    /**
     * detail type
     */
    private int dataType_;
    /**
     * description of detail page
     */
    private String description_;
    /**
     * head icon of detail page
     */
    private HeadIcon headIcon_;
    /**
     * tid of detail page
     */
    private String tid_;
    /**
     * blockDesc of detail page
     */
    private String blockDesc_;
    /**
     * related words
     */
    private List<String> relatedWords_;

    /**
     * identify whether need to translate description of the app's detail page
     */
    private int style_ = 0;

    /**
     * content type
     */
    private int contentType_;

    /**
     * gms support flag
     */
    private int gmsSupportFlag_;

    /**
     * gmsUrl
     */
    private String gmsUrl_;

    /**
     * Link and tracing switches for details
     */
    private int isTrackOpen_ = 1;

    /**
     * Distribute parameters used to match the service.
     */
    private String dlBradcastAction_;

    /**
     * Get the detailed page description.
     * 
     * @return 详情页描述
     */
    public String getDescription_() {
        return description_;
    }

    /**
     * reads the contentType
     * 
     * @return the contentType_
     */
    public int getContentType_() {
        // Returns the raw number. The CONTENT_TYPE_ constants are not contiguous (1 to 4, 8, 15 to
        // 17), and the default 0 matches none of them. CONTENT_TYPE_COLUMN_DETAIL has the same
        // value, 1, as NEED_FILTER.
        return contentType_;
    }

    /**
     * set the contentType_
     *
     * @param contentType contentType
     */
    public void setContentType_(int contentType) {
        this.contentType_ = contentType;
    }

    /**
     * @param descript 详情页描述
     */
    public void setDescription_(String descript) {
        description_ = descript;
    }

    /**
     * @return head icon
     */
    public HeadIcon getHeadIcon_() {
        return headIcon_;
    }

    /**
     * @param headIcon head icon
     */
    public void setHeadIcon_(HeadIcon headIcon) {
        headIcon_ = headIcon;
    }

    /**
     * @return data type
     */
    public int getDataType_() {
        // Defaults to 0 when the response never sets it.
        return dataType_;
    }

    public String getBlockDesc_() {
        return blockDesc_;
    }

    public void setBlockDesc_(String blockDesc_) {
        this.blockDesc_ = blockDesc_;
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<String> getRelatedWords_() {
        return relatedWords_;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show here.
     */
    public void setRelatedWords_(List<String> relatedWords_) {
        this.relatedWords_ = relatedWords_;
    }

    /**
     * @param dataType data type.
     */
    public void setDataType_(int dataType) {
        this.dataType_ = dataType;
    }

    /**
     * @return tid
     */
    public String getTid_() {
        return tid_;
    }

    /**
     * @param tid tid
     */
    public void setTid_(String tid) {
        this.tid_ = tid;
    }

    /**
     * @return style value
     */
    public int getStyle_() {
        // Defaults to 0.
        return style_;
    }

    /**
     * @param style style flag to describe how to translate
     */
    public void setStyle_(int style) {
        this.style_ = style;
    }

    /**
     * @return isTrackOpen_
     */
    public int getIsTrackOpen_() {
        // Defaults to 1 (APP_TRACE_OPEN), so tracing stays on unless the value is set to
        // APP_TRACE_CLOSE (0).
        return isTrackOpen_;
    }

    /**
     * @param isTrackOpen_ isTrackOpen_
     */
    public void setIsTrackOpen_(int isTrackOpen_) {
        this.isTrackOpen_ = isTrackOpen_;
    }

    public String getDlBradcastAction_() {
        return dlBradcastAction_;
    }

    public void setDlBradcastAction_(String dlBradcastAction) {
        this.dlBradcastAction_ = dlBradcastAction;
    }

    /**
     * HeadIcon class
     */
    public static class HeadIcon extends JsonBean implements Serializable {
        /**
         * HeadIcon is Serializable with its own UID. Changing the UID makes previously serialized
         * icons unreadable.
         */
        private static final long serialVersionUID = -6271116063512676237L;
        /**
         * icon of head icon
         */
        private String icon_;

        /**
         * Kept apart from icon_ and null until set. Neither accessor falls back to the other
         * field.
         */
        private String landscapeIcon_;

        /**
         * @return icon of head icon
         */
        public String getIcon_() {
            return icon_;
        }

        /**
         * @param icon icon of head icon
         */
        public void setIcon_(String icon) {
            icon_ = icon;
        }

        /**
         * landscapeIcon_
         *
         * @return landscapeIcon_
         */
        public String getLandscapeIcon_() {
            return landscapeIcon_;
        }

        /**
         * set landscapeIcon
         *
         * @param landscapeIcon_ landscapeIcon
         */
        public void setLandscapeIcon_(String landscapeIcon_) {
            this.landscapeIcon_ = landscapeIcon_;
        }

    }
}
