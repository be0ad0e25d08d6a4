/*
 * Holds a Request that carries a title and a list of permission descriptions. The Request is
 * stored through setRequest and read back through getRequest, and neither value is checked, so
 * both stay null until set.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailservicecard.protocol;

import com.huawei.appgallery.detail.detailbase.card.appdetailservicecard.AppPermission;
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

import java.util.List;

public class DetailServicePermissionProtocol implements Protocol {
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public static class Request implements Protocol.Request {
        /**
         * Stores the caller's list reference as given, so later changes made through that
         * reference show up here.
         */
        private List<AppPermission.PermissionDesc> list;
        private String title;

        public List<AppPermission.PermissionDesc> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<AppPermission.PermissionDesc> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
