/*
 * Carries a single Request value through the Protocol interface. The Request bundles a title, a
 * guideline string, a flat list of permission item beans, a list of permission group beans and a
 * flag marking a service-permission request. All members are plain getters and setters with no
 * checks, so whatever a caller sets is returned as is.
 */
package com.huawei.appgallery.detail.detailcard.protocol;

import com.huawei.appgallery.detail.detailcard.common.CommonPermissionGroupBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

import java.util.List;

public class DetailPermissionProtocol implements Protocol {
    /**
     * Null until setRequest is called. getRequest hands back this same object, so changes made
     * through it are seen by every holder of this protocol.
     */
    private Request request;

    public Request getRequest() {
        return this.request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    /**
     * Both lists are stored by reference as passed and stay null until set.
     * isServicePermissionRequest is false until set.
     */
    public static class Request implements Protocol.Request {
        private List<CommonPermissionGroupBean> groupList;
        private String guideline;
        private boolean isServicePermissionRequest;
        private List<CommonPermissionGroupBean.DetailPermissionItemBean> list;
        private String title;

        public List<CommonPermissionGroupBean.DetailPermissionItemBean> getList() {
            return this.list;
        }

        public String getGuideline() {
            return this.guideline;
        }

        public List<CommonPermissionGroupBean> getGroupList() {
            return this.groupList;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isServicePermissionRequest() {
            return this.isServicePermissionRequest;
        }

        public void setGroupList(List<CommonPermissionGroupBean> groupList) {
            this.groupList = groupList;
        }

        public void setGuideline(String guideline) {
            this.guideline = guideline;
        }

        public void setList(List<CommonPermissionGroupBean.DetailPermissionItemBean> list) {
            this.list = list;
        }

        public void setServicePermissionRequest(boolean isServicePermissionRequest) {
            this.isServicePermissionRequest = isServicePermissionRequest;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
