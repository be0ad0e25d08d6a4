/*
 * Serializable bean for a normal app list card, adding display-field codes, score and
 * download-count text, intro prefix and suffix, and UI flags such as expand, first-enter,
 * first-show, hidden divider and position. Two beans are equal by app id, the view type is the
 * bean's own itemCardType, and getIntro_ passes the inherited intro through TextProcessor. The
 * request field is transient and so left out of Java serialization, unlike the response.
 */
package com.huawei.appgallery.foundation.card.base.normal.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.component.NormalCardComponentData;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IComponentData;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.tortetia.litegames.TextProcessor;

public class NormalCardBean extends BaseDistCardBean {
    /**
     * Display-field codes: the COMPONENT_DATA_ and plain CUSTOM_ sets share the values for third
     * level (0), download desc (3), score with download desc (4) and score (5), and the default -1
     * equals the initial value of customDisplayField_.
     */
    public static final int COMPONENT_DATA_CUSTOM_DISPLAY_FIELD_DEFAULT = -1;
    public static final int COMPONENT_DATA_CUSTOM_DISPLAY_FIELD_DOWNLOAD_DESC = 3;
    public static final int COMPONENT_DATA_CUSTOM_DISPLAY_FIELD_MEMO = 1;
    public static final int COMPONENT_DATA_CUSTOM_DISPLAY_FIELD_SCORE = 5;
    public static final int COMPONENT_DATA_CUSTOM_DISPLAY_FIELD_SCORE_DOWNLOAD_DESC = 4;
    public static final int COMPONENT_DATA_CUSTOM_DISPLAY_FIELD_SCORE_NUM = 2;
    public static final int COMPONENT_DATA_CUSTOM_DISPLAY_FIELD_THIRD_LEVEL = 0;
    public static final int CUSTOM_DISPLAY_FIELD_DOWNLOAD_DESC = 3;
    public static final int CUSTOM_DISPLAY_FIELD_SCORE = 5;
    public static final int CUSTOM_DISPLAY_FIELD_SCORE_DOWNLOAD_DESC = 4;
    public static final int CUSTOM_DISPLAY_FIELD_TAG_LIST = 7;
    public static final int CUSTOM_DISPLAY_FIELD_THIRD_LEVEL = 0;
    /**
     * VIEW_TYPE_CARD equals the initial itemCardType, so getItemViewType reports a card until
     * setItemViewType changes it.
     */
    public static final int VIEW_TYPE_CARD = 0;
    public static final int VIEW_TYPE_LOADING = 1;
    private static final long serialVersionUID = -7512213897370741820L;
    private long alphaTestTimestamp_;
    private int displayField_;
    @Nullable
    private String downCountDesc_;
    private String downloadRecommendUri_;
    private String introPre_;
    private String introSuf_;
    private boolean isExpand;
    /**
     * isFirstEnter starts true, while firstShow and isHideLine start false.
     */
    private boolean isFirstEnter = true;
    private boolean isHideLine = false;
    private int itemCardType = 0;
    private int position;
    @NetworkTransmission
    private String rateCount;
    /**
     * The request is transient, so it is null after Java deserialization even when it was set
     * before.
     */
    private transient BaseDetailRequest request;
    private BaseDetailResponse response;
    @Nullable
    private String score_;
    /**
     * Starts at -1, the default display-field code.
     */
    private int customDisplayField_ = -1;
    private boolean firstShow = false;

    @Override
    public boolean equals(Object obj) {
        // Beans of any other type, or null, are never equal to this one.
        if (obj == null || !(obj instanceof NormalCardBean)) {
            return false;
        }
        NormalCardBean normalCardBean = (NormalCardBean) obj;
        // A bean whose own app id is null or empty equals nothing, including itself. Otherwise the
        // ids are compared with String.equals, so a null id on the other bean gives false.
        if (TextUtils.isEmpty(getAppid_())) {
            return false;
        }
        return getAppid_().equals(normalCardBean.getAppid_());
    }

    public long getAlphaTestTimestamp_() {
        return this.alphaTestTimestamp_;
    }

    @Override
    public Class<? extends IComponentData> getComponentDataClass() {
        // The card framework is told to use NormalCardComponentData for this bean.
        return NormalCardComponentData.class;
    }

    public int getCustomDisplayField_() {
        return this.customDisplayField_;
    }

    public int getDisplayField_() {
        return this.displayField_;
    }

    @Nullable
    public String getDownCountDesc_() {
        return this.downCountDesc_;
    }

    public String getDownloadRecommendUri() {
        return this.downloadRecommendUri_;
    }

    public String getIntroPre_() {
        return this.introPre_;
    }

    public String getIntroSuf_() {
        return this.introSuf_;
    }

    @Override
    public String getIntro_() {
        // The inherited intro is processed again on every call, and the result is not stored.
        return TextProcessor.process(super.getIntro_());
    }

    @Override
    public int getItemViewType() {
        return this.itemCardType;
    }

    public int getPosition() {
        return this.position;
    }

    public String getRateCount() {
        return this.rateCount;
    }

    public BaseDetailRequest getRequest() {
        return this.request;
    }

    public BaseDetailResponse getResponse() {
        return this.response;
    }

    @Nullable
    public String getScore_() {
        return this.score_;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public boolean isExpand() {
        return this.isExpand;
    }

    public boolean isFirstEnter() {
        return this.isFirstEnter;
    }

    public boolean isFirstShow() {
        return this.firstShow;
    }

    public boolean isHideLine() {
        return this.isHideLine;
    }

    public void setAlphaTestTimestamp_(long alphaTestTimestamp_) {
        this.alphaTestTimestamp_ = alphaTestTimestamp_;
    }

    public void setCustomDisplayField_(int customDisplayField_) {
        this.customDisplayField_ = customDisplayField_;
    }

    public void setDisplayField_(int displayField_) {
        this.displayField_ = displayField_;
    }

    public void setDownCountDesc_(@Nullable String downCountDesc_) {
        this.downCountDesc_ = downCountDesc_;
    }

    public void setDownloadRecommendUri(String downloadRecommendUri_) {
        this.downloadRecommendUri_ = downloadRecommendUri_;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setFirstEnter(boolean isFirstEnter) {
        this.isFirstEnter = isFirstEnter;
    }

    public void setFirstShow(boolean firstShow) {
        this.firstShow = firstShow;
    }

    public void setHideLine(boolean isHideLine) {
        this.isHideLine = isHideLine;
    }

    public void setIntroPre_(String introPre_) {
        this.introPre_ = introPre_;
    }

    public void setIntroSuf_(String introSuf_) {
        this.introSuf_ = introSuf_;
    }

    @Override
    public void setItemViewType(int itemCardType) {
        this.itemCardType = itemCardType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRateCount(String rateCount) {
        this.rateCount = rateCount;
    }

    public void setRequest(BaseDetailRequest request) {
        this.request = request;
    }

    public void setResponse(BaseDetailResponse response) {
        this.response = response;
    }

    public void setScore_(@Nullable String score_) {
        this.score_ = score_;
    }
}
