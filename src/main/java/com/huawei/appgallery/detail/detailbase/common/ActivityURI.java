/*
 * Extends the base activity URI set with string keys for the detail screens, such as report,
 * permissions, grade description, gallery, comments and about.
 */
package com.huawei.appgallery.detail.detailbase.common;

import com.huawei.appmarket.support.app.BaseActivityURI;

public interface ActivityURI extends BaseActivityURI {
    String DETAIL_REPORT_ACTIVITY = "detail.report.activity";

    String DETAIL_PERMISSION_ACTIVITY = "detail.permission.activity";

    String DETAIL_SERVICE_PERMISSION_ACTIVITY="detail.service.permission.activity";

    String GRADE_DESCRIPTION="gradedescription.activity";
    String GALLERY_ACTIVITY="gallery.activity";

    /**
     * These two keys use an underscore before "activity" rather than a dot.
     */
    String APP_DETAIL_COMMENT_ACTIVITY="appdetailcomment_activity";
    String APP_ABOUT_ACTIVITY = "appabout_activity";
}
