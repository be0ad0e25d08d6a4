/*
 * Carries one video item of a horizontal slide. Its thumb-up state (ContentThumb), tag list and
 * open counts are marked @NetworkTransmission, and the unmarked underscore fields hold editor
 * text, images, a portal URL and an image tag, each reached through a plain getter and setter.
 */
package com.huawei.gamebox.service.store.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appmarket.service.store.awk.bean.SubstanceListCardBean;
import com.huawei.gamebox.service.store.bean.thumb.ContentThumb;

import java.util.ArrayList;
import java.util.List;

public class HorizontalSlideVideoItemCardBean extends SubstanceListCardBean {
    public static final String IMG_TAG_HORIZENTAL = "H";
    public static final int VIDEO_TAG_LAND_SCAPE = 0;
    private static final long serialVersionUID = 5699755510604782064L;
    @NetworkTransmission
    private ContentThumb contentThumb;
    @NetworkTransmission
    private int sevenDaysOpenCount;
    @NetworkTransmission
    public List<TagVo> tagVos;
    @NetworkTransmission
    private int weekOpenCount;
    private String editorDescribe_;
    /**
     * Declared as ArrayList rather than List, so setImages accepts only an ArrayList and getImages
     * returns one.
     */
    private ArrayList<String> images_;
    private String portalUrl_;
    private String imageTag_;

    @Override
    public boolean filterStyleType() {
        return false;
    }

    public ContentThumb getContentThumb() {
        return this.contentThumb;
    }

    public String getEditorDescribe() {
        return this.editorDescribe_;
    }

    public String getImageTag() {
        return this.imageTag_;
    }

    public ArrayList<String> getImages() {
        return this.images_;
    }

    public String getPortalUrl() {
        return this.portalUrl_;
    }

    public int getSevenDaysOpenCount() {
        return this.sevenDaysOpenCount;
    }

    public List<TagVo> getTagVos() {
        return this.tagVos;
    }

    public int getWeekOpenCount() {
        return this.weekOpenCount;
    }

    public void setContentThumb(ContentThumb contentThumb) {
        this.contentThumb = contentThumb;
    }

    public void setEditorDescribe(String editorDescribe_) {
        this.editorDescribe_ = editorDescribe_;
    }

    public void setImageTag(String imageTag_) {
        this.imageTag_ = imageTag_;
    }

    public void setImages(ArrayList<String> images_) {
        this.images_ = images_;
    }

    public void setPortalUrl(String portalUrl_) {
        this.portalUrl_ = portalUrl_;
    }

    public void setSevenDaysOpenCount(int sevenDaysOpenCount) {
        this.sevenDaysOpenCount = sevenDaysOpenCount;
    }

    public void setTagVos(List<TagVo> tagVos) {
        this.tagVos = tagVos;
    }

    public void setWeekOpenCount(int weekOpenCount) {
        this.weekOpenCount = weekOpenCount;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
