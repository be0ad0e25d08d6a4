/*
 * Handles reading and posting the current user's comment on an app and returns each result as a
 * small MatrixCursor. queryComment asks the server for the user's own comment and returns the
 * comment text and rating as one row. insertComment copies positional arguments into fields, and
 * submitComment then sends them and encodes the outcome as a rtnCode/commentId row. The fields
 * appId, userStar, commentContent and versionName are instance state shared across calls. A value
 * set by one call therefore stays until a later call overwrites it. reportBi is independent: it
 * parses a JSON map and forwards it to AnalyticsApi.
 */
package com.tortetia.litegames;

import android.content.ContentValues;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentDetail;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemCardBean;
import com.huawei.appgallery.appcomment.impl.bean.AddCommentReqBeanJfas;
import com.huawei.appgallery.appcomment.impl.bean.AddCommentResBeanJfas;
import com.huawei.appgallery.appcomment.impl.bean.GetCommentReqBean;
import com.huawei.appgallery.appcomment.impl.control.CommentRateLimiter;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.LinkedHashMap;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class BuoyCommentProvider {
    /**
     * Set only by insertComment, truncated from a float string, so "4.5" is stored as 4.
     */
    private int userStar;
    private String commentContent;
    private String appId;
    private String versionName;

    /**
     * 提交评论
     */
    private MatrixCursor submitComment() {
        String[] name = {"rtnCode", "commentId"};
        MatrixCursor returnCursor = new MatrixCursor(name);
        returnCursor.moveToFirst();

        // This empty string is both the placeholder commentId and an argument to the request bean.
        String operator = "";
        // Null becomes an empty string and other text is trimmed before the duplicate check, so
        // "nice " and "nice" count as the same submission.
        if (TextUtils.isEmpty(commentContent)) {
            commentContent = operator;
        } else {
            commentContent = commentContent.trim();
        }
        // The duplicate check comes before the network call, so a repeated comment never reaches
        // the server.
        if (CommentRateLimiter.isDuplicateSubmit(CommentRateLimiter.CommentAction.COMMENT_PUBLISH, commentContent)) {
            returnCursor.addRow(new String[]{String.valueOf(
                    400023), operator});
            return returnCursor;
        }
        AddCommentReqBeanJfas addCommentReqBeanJfas = new AddCommentReqBeanJfas(1, appId, operator, userStar);
        addCommentReqBeanJfas.setContent_(commentContent);
        addCommentReqBeanJfas.setReviewAppVersion_(versionName);
        ResponseBean responseBean = ServerAgent.invokeServer(addCommentReqBeanJfas);
        if (responseBean != null) {
            if (responseBean.getResponseCode() == 3) {
                returnCursor.addRow(new String[]{String.valueOf(3), operator});
                return returnCursor;
            } else if (responseBean.getResponseCode() == 0
                    && responseBean instanceof AddCommentResBeanJfas) {
                AddCommentResBeanJfas addCommentResBeanJfas = (AddCommentResBeanJfas) responseBean;
                // Even on response code 0, the rtnCode comes from the response body and may be
                // nonzero.
                returnCursor.addRow(new String[]{String.valueOf(responseBean.getRtnCode_()), addCommentResBeanJfas.getReviewId()});
                return returnCursor;
            }
        }
        // Reached when the response is null, when its code is neither 0 nor 3, or when a code-0
        // response is not an AddCommentResBeanJfas.
        returnCursor.addRow(new String[]{String.valueOf(-1), operator});
        return returnCursor;
    }

    /**
     * 上报BI事件
     *
     * @param contentValues 包含上报键和JSON格式上报值
     */
    public void reportBi(ContentValues contentValues) {
        try {
            // "bireportvalue" holds the JSON object text and "bireportkey" holds the event name.
            String reportBiKeys = contentValues.getAsString("bireportvalue");
            String keys = contentValues.getAsString("bireportkey");
            Gson gson = new Gson();
            LinkedHashMap<String, String> reportValueMap = new LinkedHashMap<>();
            // The map instance only supplies the target class to Gson. A parse error or any other
            // exception is caught and only logged, so nothing is reported.
            AnalyticsApi.onEvent(keys, gson.fromJson(reportBiKeys, reportValueMap.getClass()));
        } catch (Exception exp) {
            AppCommentType.INSTANCE.e("BuoyCommentControl", "reportBi insert JsonSyntaxException");
        }
    }

    /**
     * 查询当前用户对应用的评论
     *
     * @param selectionArgs 字段名
     * @param requestArgs 字段值
     * @return 评论内容和评分，参数为空时返回null
     */
    public MatrixCursor queryComment(String[] selectionArgs, String[] requestArgs) {
        // Returns null only for missing or empty arrays; every other path returns a one-row
        // cursor.
        if (selectionArgs == null || selectionArgs.length == 0 || requestArgs == null || requestArgs.length == 0) {
            return null;
        }
        // Only the first pair is checked. If it is not "appId", the appId left by an earlier call
        // is used.
        if ("appId".equals(selectionArgs[0])) {
            this.appId = requestArgs[0];
        }
        // With no app id, an empty row is returned and no request is sent.
        if (TextUtils.isEmpty(appId)) {
            return buildCommentCursor("", "");
        }
        GetCommentReqBean commentRequest = new GetCommentReqBean();
        commentRequest.setAppId(appId);
        commentRequest.setIsOwnComment_();
        commentRequest.setMaxId_("1");
        commentRequest.createUri(false);
        ResponseBean responseBean = ServerAgent.invokeServer(commentRequest);
        // The instanceof test also rejects a null response.
        if (responseBean instanceof BaseDetailResponse) {
            if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
                List<BaseDetailResponse.LayoutData> layoutDatas = ((BaseDetailResponse) responseBean).getLayoutData_();
                if (CollectionUtils.isEmpty(layoutDatas)) {
                    return buildCommentCursor("", "");
                }
                // An empty data list in any block ends the search with an empty row. A first card
                // with no detail, or one that is not a CommentItemCardBean, moves on to the next
                // block. The first detail found wins.
                for (BaseDetailResponse.LayoutData layoutData : layoutDatas) {
                    if (CollectionUtils.isEmpty(layoutData.getDataList())) {
                        return buildCommentCursor("", "");
                    }
                    Object cardBean = layoutData.getDataList().get(0);
                    if (cardBean instanceof CommentItemCardBean) {
                        CommentItemCardBean commentItemCardBean = (CommentItemCardBean) cardBean;
                        if (commentItemCardBean.getCommentDetail() == null) {
                            continue;
                        }
                        CommentDetail commentDetail = commentItemCardBean.getCommentDetail();
                        return buildCommentCursor(commentDetail.getCommentInfo(), commentDetail.getRating());
                    }
                }
            }
        }
        return buildCommentCursor("", "");
    }

    /**
     * 构造包含评论内容和评分的单行游标
     *
     * @param commentInfo 评论内容
     * @param rating 评分
     * @return 游标
     */
    public MatrixCursor buildCommentCursor(String commentInfo, String rating) {
        // Callers read the columns by these names, in the order commentInfo then rating.
        String[] columnNames = {"commentInfo", "rating"};
        MatrixCursor returnCursor = new MatrixCursor(columnNames);
        returnCursor.moveToFirst();
        returnCursor.addRow(new String[]{commentInfo, rating});
        return returnCursor;
    }

    /**
     * 读取评论参数并提交评论
     *
     * @param commentFields 字段名
     * @param commentValues 字段值
     * @return 提交结果，参数不足时返回null
     */
    public MatrixCursor insertComment(String[] commentFields, String[] commentValues) {
        // Both arrays must hold at least four entries; with three or fewer, null is returned and
        // nothing is sent.
        if (commentFields.length <= 3 || commentValues.length <= 3) {
            return null;
        }
        // Each name is matched only at its fixed index 0 to 3. A name in the wrong position leaves
        // that field at its earlier value.
        if (commentFields[0].equals("appId")) {
            this.appId = commentValues[0];
        }
        if (commentFields[1].equals("userStar")) {
            // Parsed as a float and then cast, so "3.9" gives 3; non-numeric text throws
            // NumberFormatException out of this method.
            this.userStar = (int) Float.valueOf(commentValues[1]).floatValue();
        }
        if (commentFields[2].equals("commentContent")) {
            this.commentContent = commentValues[2];
        }
        if (commentFields[3].equals("versionName")) {
            this.versionName = commentValues[3];
        }
        return this.submitComment();
    }
}
