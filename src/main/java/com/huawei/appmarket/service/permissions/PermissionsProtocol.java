/*
 * Holds the launch parameters of the permission page. PermissionsActivity reads the request code
 * and the permission array from the Request, and closes at once when the Request or its array is
 * null or empty.
 */
package com.huawei.appmarket.service.permissions;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

/**
 * 权限申请页（permissions.activity）的启动参数：请求码、调用方类型和要申请的权限。
 */
public class PermissionsProtocol implements Protocol {
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public static class Request implements Protocol.Request {
        private int requestCode;

        private int callerType;

        /**
         * Holds the very array passed to the constructor, not a copy, so later changes the caller
         * makes to it show through to the page.
         */
        private String[] permissions;

        /**
         * The only field with a setter; the other three are fixed when the Request is constructed.
         */
        private boolean showRequestDialog;

        /**
         * Leaves the request code at 0 and permissions null, which PermissionsActivity treats as
         * nothing to request.
         */
        public Request() {
        }

        public Request(int requestCode, int callerType, String[] permissions) {
            this.requestCode = requestCode;
            this.callerType = callerType;
            this.permissions = permissions;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public int getCallerType() {
            return callerType;
        }

        public String[] getPermissions() {
            return permissions;
        }

        public boolean isShowRequestDialog() {
            return showRequestDialog;
        }

        public void setShowRequestDialog(boolean showRequestDialog) {
            this.showRequestDialog = showRequestDialog;
        }
    }
}
