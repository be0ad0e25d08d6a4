/*
 * Turns server responses into MatrixCursors for the comment content provider. queryComments and
 * queryAppRating read parameters out of parallel projection and value arrays, build a request bean
 * and call ServerAgent.invokeServer, which returns the response directly to the caller. Both
 * cursors always start with a header row that carries responseCode and rtnCode with blank data
 * fields, followed by one row per usable item. queryAnonymizationConfig asks the
 * AnonymizationConfig component instead and returns a single row or null.
 */
package com.huawei.appgallery.appcomment.provider;

import android.content.Context;
import android.database.MatrixCursor;

import com.huawei.appgallery.appcomment.card.commentitemcard.CommentDetail;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentsLiteCardBean;
import com.huawei.appgallery.appcomment.card.commentitemcard.User;
import com.huawei.appgallery.appcomment.impl.bean.AppRatingReqBean;
import com.huawei.appgallery.appcomment.impl.bean.AppRatingResBean;
import com.huawei.appgallery.appcomment.impl.bean.GetCommentReqBean;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.gamebox.anonymizationconfig.api.AnonymizationConfigService;
import com.huawei.gamebox.anonymizationconfig.api.GetAnonymizationStatusResp;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;
import java.util.Locale;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class CommentCursorBuilder {
    /**
     * Every row added under these columns must have the same count and order; MatrixCursor.addRow
     * throws if the lengths differ.
     */
    private final String[] anonymizationColumns = {"rtnCode", "status"};
    /**
     * Ten columns, matched by both rows in buildAppRatingCursor.
     */
    private final String[] appInfoColumns = {"responseCode", "rtnCode", "appId", "appName", "icon", "versionName", "versionCode", "totalReviews", "stars", "averageScore"};
    /**
     * Fifteen columns, matched by the header row in buildCommentsCursor and by each row in
     * appendComments.
     */
    private final String[] commentColumns = {"responseCode", "rtnCode", "maxId", "hasNextPage", "accountId", "photoUrl", "accountName", "nickName", "operTimeStamp", "commentId", "commentInfo", "rating", "approveCounts", "liked", "pubAddress"};

    /**
     * Adds one row per CommentsLiteCardBean whose user and detail are both present, and skips
     * every other item. Each row repeats the response-level fields (responseCode, rtnCode, maxId,
     * hasNextPage) next to the comment fields. An empty or null list adds nothing.
     */
    private MatrixCursor appendComments(JGWTabDetailResponse commentResBean, MatrixCursor matrixCursor, List li) {
        if (!CollectionUtils.isEmpty(li)) {
            for (Object item : li) {
                if (item instanceof CommentsLiteCardBean) {
                    CommentsLiteCardBean commentCard = (CommentsLiteCardBean) item;
                    User user = commentCard.getCommentUser();
                    CommentDetail detail = commentCard.getCommentDetail();
                    if (!(user == null || detail == null)) {
                        matrixCursor.addRow(new Object[]{Integer.valueOf(commentResBean.getResponseCode()), Integer.valueOf(commentResBean.getRtnCode_()), commentResBean.getMaxId_(), Integer.valueOf(commentResBean.getHasNextPage_()), user.getAccountId(), user.getPhotoUrl(), user.getAccountName(), user.getNickName(), user.getOperTimeStamp(), detail.getCommentId(), detail.getCommentInfo(), detail.getRating(), Integer.valueOf(detail.getApproveCounts()), Integer.valueOf(detail.getLiked()), commentCard.getPubAddress()});
                    }
                }
            }
        }
        return matrixCursor;
    }

    private MatrixCursor buildAppRatingCursor(ResponseBean respond) {
        MatrixCursor matrixCursor = new MatrixCursor(this.appInfoColumns);
        // Header row with blank fields and a review count of 0. It is always present, so a reader
        // can check the codes even when no app data follows.
        matrixCursor.addRow(new Object[]{Integer.valueOf(respond.getResponseCode()), Integer.valueOf(respond.getRtnCode_()), "", "", "", "", "", 0, "", ""});
        if (respond instanceof AppRatingResBean) {
            AppRatingResBean ratingBean = (AppRatingResBean) respond;
            AppRatingResBean.AppInfo info = ratingBean.getAppInfo();
            AppRatingResBean.RatingInfo ratingInfo = ratingBean.getRatingInfo();
            // The data row is added only when both the app info and the rating info are present,
            // so the cursor holds one or two rows.
            if (!(info == null || ratingInfo == null)) {
                matrixCursor.addRow(new Object[]{Integer.valueOf(respond.getResponseCode()), Integer.valueOf(respond.getRtnCode_()), info.getAppId(), info.getAppName(), info.getIcon(), info.getVersionName(), info.getVersionCode(), Integer.valueOf(ratingInfo.getTotalReviews()), ratingInfo.getStars(), ratingInfo.getAverageScore()});
            }
        }
        return matrixCursor;
    }

    private MatrixCursor buildCommentsCursor(ResponseBean respond) {
        MatrixCursor matrixCursor = new MatrixCursor(this.commentColumns);
        // Defaults used when the response is not a JGWTabDetailResponse, for example a failed
        // call: no next page and an empty maxId.
        int hasNextPage = 0;
        String maxId = "";
        if (respond instanceof JGWTabDetailResponse) {
            JGWTabDetailResponse tabDetailResponse = (JGWTabDetailResponse) respond;
            hasNextPage = tabDetailResponse.getHasNextPage_();
            maxId = tabDetailResponse.getMaxId_();
        }
        matrixCursor.addRow(new Object[]{Integer.valueOf(respond.getResponseCode()), Integer.valueOf(respond.getRtnCode_()), maxId, Integer.valueOf(hasNextPage), "", "", "", "", "", "", "", "", 0, 0, ""});
        if (respond instanceof JGWTabDetailResponse) {
            JGWTabDetailResponse commentResBean = (JGWTabDetailResponse) respond;
            List<BaseDetailResponse.LayoutData> layoutData = commentResBean.getLayoutData_();
            if (!CollectionUtils.isEmpty(layoutData)) {
                // Rows from every layout block are added to the same cursor in block order; null
                // blocks are skipped.
                for (BaseDetailResponse.LayoutData dataItem : layoutData) {
                    if (dataItem != null) {
                        matrixCursor = appendComments(commentResBean, matrixCursor, dataItem.getDataList());
                    }
                }
            }
        }
        return matrixCursor;
    }

    /**
     * Needs at least two projection/value pairs, otherwise it returns null. A parameter is taken
     * only when its name sits at the expected index, else it stays empty. Example: projections
     * {"appId","maxId"} and values {"123",""} send appId 123 with an empty maxId and uri
     * "forum|app_reviews_lite|123".
     */
    public MatrixCursor queryComments(String[] projections, String[] values) {
        if (projections.length <= 1 || values.length <= 1) {
            return null;
        }
        String appId = "";
        if (projections[0].equals("appId")) {
            appId = values[0];
        }
        String maxId = "";
        if (projections[1].equals("maxId")) {
            maxId = values[1];
        }
        GetCommentReqBean bean = new GetCommentReqBean();
        bean.setMaxId_(maxId);
        bean.setAppId(appId);
        bean.setUri_(String.format(Locale.ENGLISH, "forum|app_reviews_lite|%1$s", appId));
        return buildCommentsCursor(ServerAgent.invokeServer(bean));
    }

    /**
     * Returns null unless there is at least one pair and the first projection is exactly "appId".
     */
    public MatrixCursor queryAppRating(String[] projections, String[] values) {
        if (projections.length <= 0 || values.length <= 0) {
            return null;
        }
        if (!projections[0].equals("appId")) {
            return null;
        }
        String appId = values[0];
        return buildAppRatingCursor(ServerAgent.invokeServer(new AppRatingReqBean(appId)));
    }

    /**
     * On a GetAnonymizationStatusResp it returns one row with rtnCode fixed at 0 and status taken
     * from getAnonSwitch; any other response gives null rather than an empty cursor.
     */
    public MatrixCursor queryAnonymizationConfig(Context context) {
        MatrixCursor cursor = new MatrixCursor(this.anonymizationColumns);
        ResponseBean respond = ComponentRepository.getRepository().lookup("AnonymizationConfig").create(AnonymizationConfigService.class).getAnonymizationConfig(context);
        if (respond instanceof GetAnonymizationStatusResp) {
            int status = ((GetAnonymizationStatusResp) respond).getAnonSwitch();
            cursor.addRow(new Object[]{Integer.valueOf(0), Integer.valueOf(status)});
            return cursor;
        }
        return null;
    }
}
