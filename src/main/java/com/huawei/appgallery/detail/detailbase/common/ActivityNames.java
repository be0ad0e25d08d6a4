/*
 * Declares string constants that identify detail-page activities, adding to the constants
 * inherited from BaseActivityNames so that both sets are reachable through one type.
 */
package com.huawei.appgallery.detail.detailbase.common;

import com.huawei.gamebox.BaseActivityNames;

/**
 * Interface fields are implicitly public static final, so callers inline these values at compile
 * time; changing a value means recompiling every user.
 */
public interface ActivityNames extends BaseActivityNames{
    String    GALLERY_ACTIVITY                 = "gallery.activity";
    String    PERMISSION_ACTIVITY              = "detail.permission.activity";
    String    SERVICE_PERMISSION_ACTIVITY      = "detail.service.permission.activity";
    String    REPORT_ACTIVITY                  = "detail.report.activity";
    String    GRADE_DESCRIPTION_ACTIVITY       = "gradedescription.activity";
    String    APP_DETAIL_COMMENT_ACTIVITY      = "appdetailcomment_activity";
    String    APP_ABOUT_ACTIVITY               = "appabout_activity";
}
