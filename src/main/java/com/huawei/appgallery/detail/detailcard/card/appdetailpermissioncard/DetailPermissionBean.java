/*
 * Card data for the app permission row, filled from network JSON through the fields marked
 * @NetworkTransmission. It carries two alternative permission sources, a grouped groupList and a
 * flat list of items, plus intro and guideline text. DetailPermissionGeneralCard prefers groupList
 * and shows intro as the memo when it has entries, and otherwise shows the title of the first flat
 * item.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetailpermissioncard;

import com.huawei.appgallery.detail.detailcard.common.CommonPermissionGroupBean;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

public class DetailPermissionBean extends BaseDistCardBean {
    private static final long serialVersionUID = 8031286466446642L;
    @NetworkTransmission
    private List<CommonPermissionGroupBean> groupList;
    @NetworkTransmission
    private String guideline;
    @NetworkTransmission
    private String intro;
    @NetworkTransmission
    private List<CommonPermissionGroupBean.DetailPermissionItemBean> list;

    public List<CommonPermissionGroupBean> getGroupList() {
        return this.groupList;
    }

    public String getGuideline() {
        return this.guideline;
    }

    public String getIntro() {
        return this.intro;
    }

    public List<CommonPermissionGroupBean.DetailPermissionItemBean> getList() {
        return this.list;
    }

    public void setGroupList(List<CommonPermissionGroupBean> list2) {
        this.groupList = list2;
    }

    public void setGuideline(String str) {
        this.guideline = str;
    }

    public void setIntro(String str) {
        this.intro = str;
    }

    public void setList(List<CommonPermissionGroupBean.DetailPermissionItemBean> list2) {
        this.list = list2;
    }
}
