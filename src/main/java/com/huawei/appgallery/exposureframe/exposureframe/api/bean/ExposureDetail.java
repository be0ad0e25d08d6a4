package com.huawei.appgallery.exposureframe.exposureframe.api.bean;

import android.text.TextUtils;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.ArrayList;
import java.util.List;

/**
 * The exposures of one layout at one moment: either items with their own times and areas, or
 * only the exposed detail ids. It carries the layout id, the step of the page, when the layout
 * was shown and the time of the report.
 */
public class ExposureDetail extends JsonBean {
    @NetworkTransmission
    private ArrayList<ExposureDetailInfo> detailInfos;

    private ArrayList<String> detailIdList_;

    private String layoutId_;

    private long ts_;

    @NetworkTransmission
    private int step;

    @NetworkTransmission
    private long layoutTime;

    @NetworkTransmission
    private String scene = "";

    public ExposureDetail() {
    }

    public ExposureDetail(List<ExposureDetailInfo> detailInfos) {
        this.detailInfos = detailInfos == null ? null : new ArrayList<>(detailInfos);
    }

    public ExposureDetail(ExposureDetailInfo detailInfo) {
        this.detailInfos = new ArrayList<>();
        this.detailInfos.add(detailInfo);
    }

    /**
     * A detail reported now for the one item the id names, or null for an empty id.
     */
    public static ExposureDetail createExposureDetail(String detailId) {
        if (TextUtils.isEmpty(detailId)) {
            return null;
        }
        ExposureDetail detail = new ExposureDetail();
        ArrayList<String> idList = new ArrayList<>();
        idList.add(detailId);
        detail.setDetailIdList_(idList);
        detail.setTs_(System.currentTimeMillis());
        return detail;
    }

    public ArrayList<ExposureDetailInfo> getDetailInfos() {
        return detailInfos;
    }

    public void setDetailInfos(List<ExposureDetailInfo> detailInfos) {
        this.detailInfos = detailInfos == null ? null : new ArrayList<>(detailInfos);
    }

    public ArrayList<String> getDetailIdList_() {
        return detailIdList_;
    }

    public void setDetailIdList_(List<String> detailIdList) {
        this.detailIdList_ = detailIdList == null ? null : new ArrayList<>(detailIdList);
    }

    public String getLayoutId_() {
        return layoutId_;
    }

    public void setLayoutId_(String layoutId) {
        this.layoutId_ = layoutId;
    }

    public long getTs_() {
        return ts_;
    }

    public void setTs_(long ts) {
        this.ts_ = ts;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public long getLayoutTime() {
        return layoutTime;
    }

    public void setLayoutTime(long layoutTime) {
        this.layoutTime = layoutTime;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * The length of this detail's JSON text, by which uploads are cut into batches.
     */
    public int getLength() {
        try {
            return toJson().length();
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return 0;
        }
    }
}
