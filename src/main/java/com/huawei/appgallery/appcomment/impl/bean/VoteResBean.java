/*
 * Response type for the vote call. It holds return-code constants for vote outcomes, including
 * 400027 for a repeated vote and 400028 for a cancelled one; toString shows only the return code.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class VoteResBean extends BaseResponseBean {
    public static final int IT_FAIL = 1;
    public static final int ST_FAIL = 2;
    public static final int VOTE_CANCEL = -1;
    public static final int VOTE_SUCCESS = 0;
    public static final int REVIEW_CONTENT_REPEATED_VOTE = 400027;
    public static final int REVIEW_CONTENT_CANCEL_VOTE = 400028;

    public VoteResBean() {
    }

    @Override
    public String toString() {
        return "ResultResponse [rtnCode_=" + getRtnCode_() + "]";
    }

}
