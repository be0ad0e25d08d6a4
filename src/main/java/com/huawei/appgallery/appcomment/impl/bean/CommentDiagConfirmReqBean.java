/*
 * Builds the review dialog confirm request from an app id, passed to the parent, and a dialog
 * number. Like the apply request, its static block pairs the method string with its response class
 * on first class initialization.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

public class CommentDiagConfirmReqBean extends JfasReqBean {
    public static final String APIMETHOD = "client.jfas.review.dialog.confirm";
    private String dialogNo_;

    static {
        ServerReqRegister.registerResponse(APIMETHOD, CommentDiagConfirmResBean.class);
    }

    public CommentDiagConfirmReqBean(String appId, String dialogNo) {
        super(appId);
        // The empty default is overwritten on the next line, so a null dialogNo is stored as null.
        // The apply request, by contrast, turns null into an empty string.
        this.dialogNo_ = "";
        this.dialogNo_ = dialogNo;
    }

    public String getDialogNo() {
        return this.dialogNo_;
    }

    @Override
    public String method() {
        return APIMETHOD;
    }

    /**
     * Replaces the dialog number after construction, with no null check.
     */
    public void setDialogNo(String dialogNo) {
        this.dialogNo_ = dialogNo;
    }
}
