/*
 * Answers provider-style queries about an app's rating and its comments by sending a request
 * through ServerAgent and flattening the response into a MatrixCursor. Each public entry point
 * reads its parameters from a pair of arrays: a projection entry names a parameter, and the
 * selectionArgs entry at the same index holds its value. Each cursor starts with a row holding the
 * response codes and default values, so callers get the response status even when no data comes
 * back. Parsed data rows follow that first row.
 */
package com.huawei.appgallery.appcomment.provider;

import android.database.MatrixCursor;

import com.huawei.appgallery.appcomment.card.commentitemcard.CommentDetail;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentsLiteCardBean;
import com.huawei.appgallery.appcomment.card.commentitemcard.User;
import com.huawei.appgallery.appcomment.impl.bean.AppRatingReqBean;
import com.huawei.appgallery.appcomment.impl.bean.AppRatingResBean;
import com.huawei.appgallery.appcomment.impl.bean.GetCommentReqBean;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.tortetia.litegames.ListUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AppCommentManager {
    private static final int DEFALUT_VALUE_INT = 0;
    private static final String DEFALUT_VALUE_STRING = "";
    /**
     * The app id fills in %1$s, so app id "123" yields "forum|app_reviews_lite|123".
     */
    private static final String URI_LITE_MODEL = "forum|app_reviews_lite|%1$s";

    /**
     * Column order of the rating cursor; every row added in parseAppRatingResponse must list its
     * values in this same order.
     */
    private String[] COLUMN_GETAPPRATING = new String[]{"responseCode", "rtnCode", "appId", "appName", "icon", "versionName", "versionCode", "totalReviews", "stars", "averageScore"};
    /**
     * Column order of the comment cursor; the first four columns come from the response, the rest
     * from one comment's user and detail.
     */
    private String[] COLUMN_GETCOMMENT = new String[]{"responseCode", "rtnCode", "maxId", "hasNextPage", "accountId", "photoUrl", "accountName", "nickName", "operTimeStamp", "commentId", "commentInfo", "rating", "approveCounts", "liked"};

    /**
     * Adds one row for each item that is a CommentsLiteCardBean and has both a user and a detail;
     * other items are skipped. The response-level fields are repeated on every row. The same
     * cursor is returned, so an empty list leaves it unchanged.
     */
    private MatrixCursor getCommentsListBean(JGWTabDetailResponse response, MatrixCursor matrixCursor, List list) {
        if (!ListUtils.isEmpty(list)) {
            for (Object item : list) {
                if (item instanceof CommentsLiteCardBean) {
                    CommentsLiteCardBean commentsLiteCardBean = (CommentsLiteCardBean) item;
                    User commentUser = commentsLiteCardBean.getCommentUser();
                    CommentDetail commentDetail = commentsLiteCardBean.getCommentDetail();
                    if ((commentUser != null) && (commentDetail != null)) {
                        matrixCursor.addRow(new Object[]{
                                response.getResponseCode(),
                                response.getRtnCode_(),
                                response.getMaxId_(),
                                response.getHasNextPage_(),
                                commentUser.getAccountId(),
                                commentUser.getPhotoUrl(),
                                commentUser.getAccountName(),
                                commentUser.getNickName(),
                                commentUser.getOperTimeStamp(),
                                commentDetail.getCommentId(),
                                commentDetail.getCommentInfo(),
                                commentDetail.getRating(),
                                commentDetail.getApproveCounts(),
                                commentDetail.getLiked()});
                    }
                }
            }
        }
        return matrixCursor;
    }

    private MatrixCursor parseAppRatingResponse(ResponseBean responseBean) {
        MatrixCursor matrixCursor = new MatrixCursor(COLUMN_GETAPPRATING);
        // This default row is added before any parsing, so the cursor always carries responseCode
        // and rtnCode in its first row, even when the response is not an AppRatingResBean.
        matrixCursor.addRow(new Object[]{responseBean.getResponseCode(), responseBean.getRtnCode_(), DEFALUT_VALUE_STRING, DEFALUT_VALUE_STRING, DEFALUT_VALUE_STRING, DEFALUT_VALUE_STRING, DEFALUT_VALUE_STRING, DEFALUT_VALUE_INT, DEFALUT_VALUE_STRING, DEFALUT_VALUE_STRING});
        if (responseBean instanceof AppRatingResBean) {
            AppRatingResBean appRatingResBean = (AppRatingResBean) responseBean;
            AppRatingResBean.AppInfo appInfo = appRatingResBean.getAppInfo();
            AppRatingResBean.RatingInfo ratingInfo = appRatingResBean.getRatingInfo();
            // If either part is null, only the default row remains; a full parse gives two rows.
            if ((appInfo != null) && (ratingInfo != null)) {
                matrixCursor.addRow(new Object[]{responseBean.getResponseCode(), responseBean.getRtnCode_(), appInfo.getAppId(), appInfo.getAppName(), appInfo.getIcon(), appInfo.getVersionName(), appInfo.getVersionCode(), ratingInfo.getTotalReviews(), ratingInfo.getStars(), ratingInfo.getAverageScore()});
            }
        }
        return matrixCursor;
    }

    private MatrixCursor parseCommentResponse(ResponseBean responseBean) {
        MatrixCursor matrixCursor = new MatrixCursor(COLUMN_GETCOMMENT);
        String maxId = DEFALUT_VALUE_STRING;
        int hasNextPage = DEFALUT_VALUE_INT;
        if (responseBean instanceof JGWTabDetailResponse) {
            JGWTabDetailResponse jGWTabDetailResponse = (JGWTabDetailResponse) responseBean;
            hasNextPage = jGWTabDetailResponse.getHasNextPage_();
            maxId = jGWTabDetailResponse.getMaxId_();
        }

        // This status row is added first with the paging fields, so callers can read maxId and
        // hasNextPage even when no comment rows follow.
        matrixCursor.addRow(new Object[]{responseBean.getResponseCode(), responseBean.getRtnCode_(), maxId, hasNextPage, DEFALUT_VALUE_STRING, DEFALUT_VALUE_STRING, DEFALUT_VALUE_STRING, DEFALUT_VALUE_STRING, DEFALUT_VALUE_STRING, DEFALUT_VALUE_STRING, DEFALUT_VALUE_STRING, DEFALUT_VALUE_STRING, DEFALUT_VALUE_INT, DEFALUT_VALUE_INT});
        if (responseBean instanceof JGWTabDetailResponse) {
            JGWTabDetailResponse jGWTabDetailResponse = (JGWTabDetailResponse) responseBean;
            List layoutData_ = jGWTabDetailResponse.getLayoutData_();
            if (!ListUtils.isEmpty(layoutData_)) {
                Iterator it = layoutData_.iterator();
                while (it.hasNext()) {
                    BaseDetailResponse.LayoutData layoutData = (BaseDetailResponse.LayoutData) it.next();
                    if (layoutData != null) {
                        // Each layout section adds its comments in order to the same cursor, after
                        // the status row.
                        matrixCursor = getCommentsListBean(jGWTabDetailResponse, matrixCursor, layoutData.getDataList());
                    }
                }
            }
        }
        return matrixCursor;
    }

    /**
     * Returns null unless both arrays have at least two entries. projection[0] must be "appId" and
     * projection[1] must be "maxId" for the matching selectionArgs values to be used; otherwise an
     * empty string is sent in their place.
     */
    public MatrixCursor getAppCommentList(String[] projection, String[] selectionArgs) {
        if ((projection.length > 1) && (selectionArgs.length > 1)) {
            String appid = projection[0].equals(MiniGameProviderConstants.PARM_APPID) ? selectionArgs[0] : DEFALUT_VALUE_STRING;
            String lastID = projection[1].equals(MiniGameProviderConstants.PARM_MAXID) ? selectionArgs[1] : DEFALUT_VALUE_STRING;
            GetCommentReqBean getCommentReqBean = new GetCommentReqBean();
            getCommentReqBean.setMaxId_(lastID);
            getCommentReqBean.setAppId(appid);
            getCommentReqBean.setUri_(String.format(Locale.ENGLISH, URI_LITE_MODEL, appid));
            return parseCommentResponse(ServerAgent.invokeServer(getCommentReqBean));
        }
        return null;
    }

    /**
     * Returns null unless both arrays are non-empty and projection[0] is "appId". In that case
     * selectionArgs[0] is the app id sent in the rating request.
     */
    public MatrixCursor getAppRating(String[] projection, String[] selectionArgs) {
        if ((projection.length <= 0) || (selectionArgs.length <= 0) || (!projection[0].equals(MiniGameProviderConstants.PARM_APPID))) {
            return null;
        }
        return parseAppRatingResponse(ServerAgent.invokeServer(new AppRatingReqBean(selectionArgs[0])));
    }
}
