package com.huawei.fastapp.commons.bi.constants;

/**
 * BI constants
 *
 */
public interface StartUpSuccessRateBIConstants {

    /**
     * cancelOpen
     */
    String CANCEL_OPEN = "cancelOpen";
    /**
     * sdkReceive
     */
    String SDK_RECEIVE = "sdkReceive";
    /**
     * receive_common_error
     */
    String RECEIVE_COMMON_ERROR = "receive_common_error";
    /**
     * pageNotFound
     */
    String PAGE_NOT_FOUND = "pageNotFound";
    /**
     * renderCommonError
     */
    String RENDER_COMMON_ERROR = "renderCommonError";
    /**
     * gradeRestriction
     */
    String GRADE_RESTRICTION = "gradeRestriction";
    /**
     * renderSuccess
     */
    String RENDER_SUCCESS = "renderSuccess";
    /**
     * backToGround
     */
    String BACK_TO_GROUND = "backToGround";
    /**
     * loadFailure
     */
    String LOAD_FAILURE = "loadFailure";
    /**
     * local
     */
    String LOCAL = "local";
    /**
     * download
     */
    String DOWNLOAD = "download";
    /**
     * preCheck
     */
    String PRE_CHECK = "preCheck";

    /**
     * startAntiGame
     */
    String START_ANTI_GAME = "startAntiGame";

    /**
     * getAppInfo
     */
    String GET_APP_INFO = "getAppInfo";

    /**
     * startDownload
     */
    String START_DOWNLOAD = "startDownload";

    /**
     * startLoadRpk
     */
    String START_LOAD_RPK = "startLoadRpk";

    /**
     * startRender
     */
    String START_RENDER = "startRender";

    /**
     * postCheck
     */
    String POST_CHECK = "postCheck";

    /**
     * checkGrade
     */
    String CHECK_GRADE = "checkGrade";

}
