/*
 * Carries a titled list of DetailPermissionBean.DetailPermissionItemBean entries as a Protocol,
 * with the data held in the nested Request. Callers fill a Request through setList and setTitle
 * and attach it with setRequest, and receivers read it back through getRequest.
 */
package com.huawei.appgallery.detail.detailbase.common.protocol;

import com.huawei.appgallery.detail.detailbase.basecard.detailpermission.DetailPermissionBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

import java.util.List;

public class DetailPermissionProtocol implements Protocol {
    /**
     * Stays null until setRequest is called, so getRequest can return null.
     */
    private Request request;

    /**
     * The setters store the list reference and the title exactly as passed, with no copy and no
     * null check.
     */
    public static class Request implements Protocol.Request {
        private List<DetailPermissionBean.DetailPermissionItemBean> list;
        private String title;

        public List<DetailPermissionBean.DetailPermissionItemBean> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<DetailPermissionBean.DetailPermissionItemBean> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public DetailPermissionProtocol.Request getRequest() {
        return request;
    }

    public void setRequest(DetailPermissionProtocol.Request request) {
        this.request = request;
    }
}
