/*
 * Carries comment requests from the floating window to the server and returns each result as a
 * MatrixCursor. publishComment copies positional arguments into fields and calls submitComment,
 * which normalises the text, checks the publish limit and sends an add-comment request.
 * getLastCommentInfo fetches the user's own comment for an app. Both paths share the mAppId field,
 * so a call whose first key is not "appId" uses the id left by an earlier call. biReport forwards
 * a JSON-encoded map to analytics.
 */
package com.huawei.appgallery.appcomment.minigame.control;

import android.content.ContentValues;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentDetail;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemCardBean;
import com.huawei.appgallery.appcomment.impl.bean.AddCommentReqBeanJfas;
import com.huawei.appgallery.appcomment.impl.bean.AddCommentResBeanJfas;
import com.huawei.appgallery.appcomment.impl.bean.GetCommentReqBean;
import com.huawei.appgallery.appcomment.impl.control.CommentAccessController;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.tortetia.litegames.ListUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BuoyCommentControl {
    public static final String TAG = "BuoyCommentControl";
    private String mAppId;
    private String commentContent;

    private int mStars;
    private String mVersionName;

    /**
     * 提交评论
     *
     * @return MatrixCursor
     */
    private MatrixCursor submitComment() {
        // Every path below adds exactly one row: rtnCode as a string, plus the new comment id or
        // "".
        final String[] columns = {"rtnCode", "commentId"};
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        matrixCursor.moveToFirst();
        // Null or empty content becomes "", so the limit check and the request never see null;
        // other text loses its surrounding whitespace.
        if (TextUtils.isEmpty(commentContent)) {
            commentContent = "";
        } else {
            commentContent = commentContent.trim();
        }
        // 判断发表评论是否超过了平台设置的限制
        if (CommentAccessController.isAccessLimit(
                CommentAccessController.InterfaceType.COMMENT_PUBLISH, commentContent)) {
            // When the platform limit is reached, no request is sent and the row carries the fixed
            // code 400023 with an empty id.
            String[] onSubmitCommentResult = {String.valueOf(400023), ""};
            matrixCursor.addRow(onSubmitCommentResult);
            return matrixCursor;
        }
        AddCommentReqBeanJfas addCommentReq = new AddCommentReqBeanJfas(
                1,
                mAppId,
                "",
                mStars);
        addCommentReq.setContent_(commentContent);
        addCommentReq.setReviewAppVersion_(mVersionName);
        ResponseBean onSubmitCommentResponse = ServerAgent.invokeServer(addCommentReq);
        if (onSubmitCommentResponse != null) {
            // Response code 3 is reported as rtnCode "3", the same code BuoyApproveControl returns
            // for this case.
            if (onSubmitCommentResponse.getResponseCode() == 3) {
                String[] onSubmitCommentResult = {String.valueOf(3), ""};
                matrixCursor.addRow(onSubmitCommentResult);
                return matrixCursor;
            } else if (onSubmitCommentResponse.getResponseCode() == 0) {
                if (onSubmitCommentResponse instanceof AddCommentResBeanJfas) {
                    AddCommentResBeanJfas response = (AddCommentResBeanJfas) onSubmitCommentResponse;
                    // On success the row holds the server rtnCode, which may still be non-zero,
                    // and the review id from the response.
                    String[] onSubmitCommentResult = {String.valueOf(onSubmitCommentResponse.getRtnCode_()), response.getReviewId()};
                    matrixCursor.addRow(onSubmitCommentResult);
                    return matrixCursor;
                }
            }
        }
        // A null response, any other response code, or a response of another type falls through to
        // rtnCode "-1".
        String[] onSubmitCommentResult = {String.valueOf(-1), ""};
        matrixCursor.addRow(onSubmitCommentResult);
        return matrixCursor;
    }

    public void biReport(ContentValues contentValues) {
        try {
            String bireportvalue = contentValues.getAsString("bireportvalue");
            String bireportkey = contentValues.getAsString("bireportkey");
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // Gson is given the raw LinkedHashMap class, so the value must be a JSON object. A
            // parse failure is caught and only logged, and then no event is sent.
            map = new Gson().fromJson(bireportvalue, map.getClass());
            AnalyticsUtils.onEventWithMap(bireportkey, map);
        } catch (Exception e) {
            AppCommentLog.LOG.e(TAG, "reportBi insert JsonSyntaxException");
        }
    }

    public MatrixCursor getLastCommentInfo(String[] argus, String[] values) {
        // Null or empty arrays return null rather than a cursor, so callers must handle both null
        // and a row.
        if (null == argus || argus.length == 0 || values == null || values.length == 0) {
            return null;
        }
        // Only the first key is examined; if it is not "appId", mAppId keeps its previous value,
        // which may have been set by publishComment.
        if ("appId".equals(argus[0])) {
            mAppId = values[0];
        }
        if (TextUtils.isEmpty(mAppId)) {
            return getLastCommentResult("", "");
        }
        GetCommentReqBean getCommentReqBean = new GetCommentReqBean();
        getCommentReqBean.setAppId(mAppId);
        getCommentReqBean.setIsOwnComment_();
        getCommentReqBean.setMaxId_("1");
        getCommentReqBean.createUri(false);
        ResponseBean responseBean = ServerAgent.invokeServer(getCommentReqBean);
        if (!(responseBean instanceof BaseDetailResponse)) {
            return getLastCommentResult("", "");
        }
        // Both the transport response code and the server rtnCode must be 0; otherwise the empty
        // row at the end is returned.
        if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
            List layoutDataList = ((BaseDetailResponse) responseBean).getLayoutData_();
            if (ListUtils.isEmpty(layoutDataList)) {
                return getLastCommentResult("", "");
            }
            // Only the first card of each layout block is inspected. The first block with an empty
            // card list ends the search with an empty row, and the first CommentItemCardBean that
            // has details supplies the result.
            for (BaseDetailResponse.LayoutData layoutData : (List<BaseDetailResponse.LayoutData>) layoutDataList) {
                List cardBeanList = layoutData.getDataList();
                if (ListUtils.isEmpty(cardBeanList)) {
                    return getLastCommentResult("", "");
                }
                if (cardBeanList.get(0) instanceof CommentItemCardBean) {
                    CommentItemCardBean cardBean = (CommentItemCardBean) cardBeanList.get(0);
                    if (cardBean.getCommentDetail() != null) {
                        CommentDetail commentDetail = cardBean.getCommentDetail();
                        return getLastCommentResult(commentDetail.getCommentInfo(), commentDetail.getRating());
                    }
                }
            }
        }
        return getLastCommentResult("", "");
    }

    /**
     * Always holds one row; "" in both columns means no comment was found.
     */
    public MatrixCursor getLastCommentResult(String commentInfo, String rating) {
        final String[] columns = {"commentInfo", "rating"};
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        matrixCursor.moveToFirst();
        final String[] row = {commentInfo, rating};
        matrixCursor.addRow(row);
        return matrixCursor;
    }

    public MatrixCursor publishComment(String[] argus, String[] values) {
        // Each array needs at least four entries, and both must be non-null because they are
        // dereferenced directly.
        if (argus.length <= 3 || values.length <= 3) {
            return null;
        }
        // Each position is taken only when its key matches; otherwise the field keeps the value
        // from an earlier call.
        if (argus[0].equals("appId")) {
            mAppId = values[0];
        }
        if (argus[1].equals("userStar")) {
            // The star count arrives as text and may be fractional. It is parsed as a float and
            // truncated, so "4.5" becomes 4; non-numeric text throws NumberFormatException.
            mStars = Float.valueOf(values[1]).intValue();
        }
        if (argus[2].equals("commentContent")) {
            commentContent = values[2];
        }
        if (argus[3].equals("versionName")) {
            mVersionName = values[3];
        }
        return submitComment();
    }
}
