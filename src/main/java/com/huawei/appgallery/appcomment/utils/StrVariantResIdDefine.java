package com.huawei.appgallery.appcomment.utils;

import com.huawei.appgallery.appcomment.R;

/**
 * StrVariant字符串资源id定义类
 */
public interface StrVariantResIdDefine {

    /**
     * Resource ids used by the report flow. Each line comment names the StrVariant key that the id
     * matches.
     */
    interface ReportStrResId {
        // StrVariant key : appcomment_operation_report_type_copyright
        int COMMENT_OPERATION_REPORT_TYPE_COPYRIGHT = R.string.appcomment_operation_report_type_copyright;
        // StrVariant key : appcomment_operation_report_submit_error
        int COMMENT_OPERATION_REPORT_SUBMIT_ERROR = R.string.appcomment_operation_report_submit_error;
    }

    /**
     * Resource ids for comment texts. STAR1 to STAR5 are separate entries, one per rating bar
     * star.
     */
    interface CommentStrResId {
        // StrVariant key : appcomment_comment_stars_desc
        int COMMENT_COMMENT_STARS_DESC = R.string.appcomment_comment_stars_desc;

        // StrVariant key : appcomment_ratingbar_star1
        int COMMENT_RATINGBAR_STAR1 = R.string.appcomment_ratingbar_star1;

        // StrVariant key : appcomment_ratingbar_star2
        int COMMENT_RATINGBAR_STAR2 = R.string.appcomment_ratingbar_star2;

        // StrVariant key : appcomment_ratingbar_star3
        int COMMENT_RATINGBAR_STAR3 = R.string.appcomment_ratingbar_star3;

        // StrVariant key : appcomment_ratingbar_star4
        int COMMENT_RATINGBAR_STAR4 = R.string.appcomment_ratingbar_star4;

        // StrVariant key : appcomment_ratingbar_star5
        int COMMENT_RATINGBAR_STAR5 = R.string.appcomment_ratingbar_star5;

        // StrVariant key : appcomment_too_fast
        int COMMENT_TOO_FAST = R.string.appcomment_too_fast;
    }
}
