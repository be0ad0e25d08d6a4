/*
 * Holds one card's app fields (name, icon, intro, package, detail id), which are parsed through
 * JsonBean, along with per-card display and exposure state that list code fills in at run time.
 * The layout id and detail id together form the card's id, and CardChunk.removeCard matches cards
 * on that id. CardChunk keeps the chunk-last flag up to date whenever its card list changes. The
 * exposure percentages start at -1, the show time starts at 0, and the page-selected flag starts
 * true until a setter changes them.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.bean;

import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IComponentData;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IDisplayConfig;
import com.huawei.appgallery.jsonkit.api.JsonBean;

/**
 * 卡片数据实体类
 */
public class CardBean extends JsonBean {

    /**
     * Starts true, so a card counts as on the selected page until setPageSelected(false) is
     * called.
     */
    private boolean isPageSelected = true;
    private boolean isFirstChunk = false;
    private int step;
    /**
     * CardChunk rewrites this flag each time its list changes: every card gets false except the
     * final one.
     */
    private boolean isChunkLast;
    private boolean isPageLast;
    private long cardShowTime = 0;
    /**
     * -1 is the value until a setter supplies one, which keeps it apart from a real 0 percent. The
     * vertical and horizontal values below use the same default.
     */
    private int exposureAreaPercent = -1;
    private int exposureVerticalPercent = -1;
    private int exposureHorizonPercent = -1;
    private String layoutID;
    private String layoutName;
    private String pageUri;
    private IComponentData componentData;
    private IDisplayConfig displayConfig;
    private boolean isAlreadyAttached;
    private boolean isAlreadyDetached;

    /**
     * 应用名称
     */
    private String name_;

    /**
     * 图标地址
     */
    private String icon_;

    private String gifIcon_;

    /**
     * 介绍
     */
    private String intro_;

    /**
     * app的包名
     */
    private String package_;

    /**
     * 详情id
     */
    private String detailId_;

    private int packingType_;

    public String getLayoutID() {
        return layoutID;
    }

    public void setLayoutID(String layoutID) {
        this.layoutID = layoutID;
    }

    public IComponentData getComponentData() {
        return componentData;
    }

    public void setComponentData(IComponentData componentData) {
        this.componentData = componentData;
    }

    public IDisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    public void setDisplayConfig(IDisplayConfig displayConfig) {
        this.displayConfig = displayConfig;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public String getPageUri() {
        return pageUri;
    }

    public void setPageUri(String pageUri) {
        this.pageUri = pageUri;
    }

    /**
     * Joins the layout id and detail id with a bar: layout "7" and detail "app1" give "7|app1". A
     * part that is not set prints as "null", so two cards with neither set share the id
     * "null|null".
     */
    public String getId() {
        return getLayoutID() + "|" + getDetailId_();
    }

    /**
     * 构造方法
     */
    public CardBean() {
    }

    public String getName_() {
        return name_;
    }

    public void setName_(String name_) {
        this.name_ = name_;
    }

    public String getIcon_() {
        return icon_;
    }

    public void setIcon_(String icon_) {
        this.icon_ = icon_;
    }

    public String getGifIcon_() {
        return gifIcon_;
    }

    public void setGifIcon_(String gifIcon_) {
        this.gifIcon_ = gifIcon_;
    }

    public String getIntro_() {
        return intro_;
    }

    public void setIntro_(String intro_) {
        this.intro_ = intro_;
    }

    public String getPackage_() {
        return package_;
    }

    public void setPackage_(String package_) {
        this.package_ = package_;
    }

    public String getDetailId_() {
        return detailId_;
    }

    public void setDetailId_(String detailId_) {
        this.detailId_ = detailId_;
    }

    public int getPackingType_() {
        return packingType_;
    }

    public void setPackingType_(int packingType_) {
        this.packingType_ = packingType_;
    }

    public int getExposureAreaPercent() {
        return exposureAreaPercent;
    }

    public void setExposureAreaPercent(int exposureAreaPercent) {
        this.exposureAreaPercent = exposureAreaPercent;
    }

    public int getExposureVerticalPercent() {
        return exposureVerticalPercent;
    }

    public void setExposureVerticalPercent(int exposureVerticalPercent) {
        this.exposureVerticalPercent = exposureVerticalPercent;
    }

    public int getExposureHorizonPercent() {
        return exposureHorizonPercent;
    }

    public void setExposureHorizonPercent(int exposureHorizonPercent) {
        this.exposureHorizonPercent = exposureHorizonPercent;
    }

    public boolean isPageSelected() {
        return isPageSelected;
    }

    public void setPageSelected(boolean pageSelected) {
        isPageSelected = pageSelected;
    }

    public boolean isFirstChunk() {
        return isFirstChunk;
    }

    public void setFirstChunk(boolean firstChunk) {
        isFirstChunk = firstChunk;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isChunkLast() {
        return isChunkLast;
    }

    public void setChunkLast(boolean chunkLast) {
        isChunkLast = chunkLast;
    }

    public boolean isPageLast() {
        return isPageLast;
    }

    public void setPageLast(boolean pageLast) {
        isPageLast = pageLast;
    }

    public long getCardShowTime() {
        return cardShowTime;
    }

    public void setCardShowTime(long cardShowTime) {
        this.cardShowTime = cardShowTime;
    }

    public boolean isAlreadyAttached() {
        return isAlreadyAttached;
    }

    public void setAlreadyAttached(boolean alreadyAttached) {
        isAlreadyAttached = alreadyAttached;
    }

    public boolean isAlreadyDetached() {
        return isAlreadyDetached;
    }

    public void setAlreadyDetached(boolean alreadyDetached) {
        isAlreadyDetached = alreadyDetached;
    }

    @Override
    public String toString() {
        // Lists only the app fields, prefixed by the runtime class name. Layout, exposure and
        // chunk state are left out. 128 is only the builder's starting capacity; it grows as
        // needed.
        return new StringBuilder(128).append(getClass().getName()).append(" {icon_: ").append(icon_)
                .append(", gifIcon_: ").append(gifIcon_).append(", name_: ").append(name_)
                .append(", intro_: ").append(intro_).append(", package_: ").append(package_)
                .append(", detailId_: ").append(detailId_).append("}").toString();
    }

    /**
     * Returns null in this class, so no component data type is declared here.
     */
    public Class<? extends IComponentData> getComponentDataClass() {
        return null;
    }

    /**
     * Returns null in this class, so no display config type is declared here.
     */
    public Class<? extends IDisplayConfig> getDisplayConfigClass() {
        return null;
    }
}
