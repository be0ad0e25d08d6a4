package com.huawei.appgallery.jointreqkit.api.bean;

/**
 * Joint request sent to the game service server: the common joint fields of
 * {@link BaseJointRequestBean}, addressed to "ges.url" instead of the joint server.
 */
public class BaseGESJointRequestBean extends BaseJointRequestBean {
    /**
     * Server key of the game service server.
     */
    public static final String GES_URL = "ges.url";

    public BaseGESJointRequestBean() {
        targetServer = GES_URL;
    }
}
