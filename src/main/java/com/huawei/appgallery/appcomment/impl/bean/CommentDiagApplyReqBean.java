/*
 * Builds the review dialog apply request: the parent constructor takes the app id, and this class
 * keeps a version name of its own. The static block pairs the method string with
 * CommentDiagApplyResBean when the class is first initialized, which is before any instance
 * exists.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

public class CommentDiagApplyReqBean extends JfasReqBean {
    public static final String APIMETHOD = "client.jfas.review.dialog.apply";
    private String applyAppVersionName_;

    static {
        ServerReqRegister.registerResponse(APIMETHOD, CommentDiagApplyResBean.class);
    }

    public CommentDiagApplyReqBean(String appId, String applyAppVersionName) {
        super(appId);
        // A null version name is replaced with an empty string, so the field is never null after
        // construction.
        if (applyAppVersionName == null) {
            applyAppVersionName = "";
        }
        this.applyAppVersionName_ = applyAppVersionName;
    }

    @Override
    public String method() {
        return APIMETHOD;
    }
}
