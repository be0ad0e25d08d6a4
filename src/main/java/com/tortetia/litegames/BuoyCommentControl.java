/*
 * Answers comment requests with one-row MatrixCursor results, taking arguments in content-provider
 * form: a projection naming the columns and selectionArgs holding the values. queryComment asks
 * the server for the user's own comment on an app and returns its text and rating. insertComment
 * copies four positional arguments into fields and then calls publishComment, which sends them and
 * reports a return code and review id. reportBi forwards an event key and its JSON values to
 * AnalyticsApi. The four fields stay on the instance between calls, so an appId set by one call is
 * reused by the next call that does not supply one.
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
import com.huawei.appgallery.appcomment.impl.control.DuplicateSubmitChecker;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.util.LinkedHashMap;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class BuoyCommentControl {

    /**
     * Set by queryComment or insertComment when the first projection column is "appId", and
     * otherwise left as set by an earlier call.
     */
    private String appId;

    /**
     * Star rating truncated to an int, so "4.5" is stored as 4.
     */
    private int userStar;

    private String commentContent;

    private String versionName;

    /**
     * 用户曝光处发表评论
     *
     * @return 返回 Cursor, buoy 处理返回值, 获取响应码和回复 id
     */
    private MatrixCursor publishComment() {
        // Every path below adds exactly one row and then returns.
        MatrixCursor cursor = new MatrixCursor(new String[] {"rtnCode", "commentId"});
        cursor.moveToFirst();
        // Null or empty text becomes "" and other text is trimmed, so the duplicate check and the
        // request both see the same trimmed value.
        if (TextUtils.isEmpty(commentContent)) {
            commentContent = "";
        } else {
            commentContent = commentContent.trim();
        }
        // A repeated submission returns code 400023 with an empty id and never reaches the server.
        if (DuplicateSubmitChecker.isDuplicateSubmit(DuplicateSubmitChecker.SubmitType.COMMENT_PUBLISH, commentContent)) {
            cursor.addRow(new String[] {String.valueOf(400023), ""});
            return cursor;
        }
        AddCommentReqBeanJfas req = new AddCommentReqBeanJfas(1, appId, "", userStar);
        req.setContent_(commentContent);
        req.setReviewAppVersion_(versionName); // 应用版本号
        ResponseBean responseBean = ServerAgent.invokeServer(req);
        if (responseBean != null) {
            int responseCode = responseBean.getResponseCode();
            // Response code 3 is passed through as the row's code, with no id.
            if (responseCode == 3) {
                cursor.addRow(new String[] {String.valueOf(3), ""});
                return cursor;
            } else if (responseCode == 0 && responseBean instanceof AddCommentResBeanJfas) {
                AddCommentResBeanJfas ress = (AddCommentResBeanJfas) responseBean;
                cursor.addRow(new String[] {String.valueOf(responseBean.getRtnCode_()), ress.getReviewId()});
                return cursor;
            }
        }
        cursor.addRow(new String[] {String.valueOf(-1), ""});
        return cursor;
    }

    /**
     * 通用 Bi 上报方法
     *
     * @param values 包含上报相关值的 Content, 有 bi 类 key, json 格式 string 类 value
     */
    public void reportBi(ContentValues values) {
        try {
            // A missing key or malformed JSON throws inside the try block. The exception is logged
            // with a fixed message and not rethrown, so callers never see the failure.
            String reportJson = values.getAsString("bireportvalue");
            String reportKey = values.getAsString("bireportkey");
            LinkedHashMap<String, String> reportValues = new LinkedHashMap<>();
            AnalyticsApi.onEvent(reportKey, new Gson().fromJson(reportJson, reportValues.getClass()));
        } catch (Exception e) {
            CommentLogger.instance.e("BuoyCommentControl", "reportBi insert JsonSyntaxException");
        }
    }

    /**
     * 查询 query 接口
     *
     * @param projection 需要显示的列
     * @param selectionArgs 查询条件的值
     * @return 评论内容和评分, 参数无效时返回空
     */
    public MatrixCursor queryComment(String[] projection, String[] selectionArgs) {
        // Null or empty arrays give null, not a cursor, so callers must handle both a null result
        // and a row of empty strings.
        if (projection == null || projection.length == 0 || selectionArgs == null || selectionArgs.length == 0) {
            return null;
        }
        // Only the first projection column is checked; selectionArgs beyond index 0 are ignored.
        if ("appId".equals(projection[0])) {
            appId = selectionArgs[0];
        }
        if (TextUtils.isEmpty(appId)) {
            // Without an appId, no request is sent and the result is a single row of two empty
            // strings.
            return buildCommentCursor("", "");
        }
        // 查询用的 GetCommentReqBean
        GetCommentReqBean commentReqBean = new GetCommentReqBean();
        commentReqBean.setAppId(appId);
        commentReqBean.setIsOwnComment_();
        commentReqBean.setMaxId_("1");
        commentReqBean.createUri(false);
        ResponseBean commentResBean = ServerAgent.invokeServer(commentReqBean);
        // Proceeds only when the response is a BaseDetailResponse and both its response code and
        // its rtnCode are 0.
        if (!(commentResBean instanceof BaseDetailResponse) || commentResBean.getResponseCode() != 0 || commentResBean.getRtnCode_() != 0) {
            return buildCommentCursor("", "");
        } else {
            List<BaseDetailResponse.LayoutData> layoutDatas = ((BaseDetailResponse) commentResBean).getLayoutData_();
            if (ListUtils.isEmpty(layoutDatas)) {
                return buildCommentCursor("", "");
            }
            // Only the first card of each layout is examined. A layout with an empty data list
            // ends the search at once with an empty row, even if later layouts have cards. A first
            // card that is not a CommentItemCardBean, or that has no detail, moves the search to
            // the next layout.
            for (BaseDetailResponse.LayoutData layoutData : layoutDatas) {
                List<BaseCardBean> baseCardBeanList = layoutData.getDataList();
                if (ListUtils.isEmpty(baseCardBeanList)) {
                    return buildCommentCursor("","");
                }
                BaseCardBean baseCardBean = baseCardBeanList.get(0);
                if (baseCardBean instanceof CommentItemCardBean) {
                    CommentItemCardBean cardBean = (CommentItemCardBean) baseCardBean;
                    if (cardBean.getCommentDetail() != null) {
                        CommentDetail detail = cardBean.getCommentDetail();
                        return buildCommentCursor(detail.getCommentInfo(), detail.getRating());
                    }
                }
            }
        }
        // Reached when no layout holds a comment detail.
        return buildCommentCursor("","");
    }

    /**
     * @param commentInfo 服务端返回给客户端的信息内容
     * @param rating 服务端返回内容对应的评分等级
     * @return 封装后的 commentInfo 和 rating, 用于查询返回
     */
    public MatrixCursor buildCommentCursor(String commentInfo, String rating) {
        // Columns are commentInfo then rating, matching the argument order, with one row.
        MatrixCursor cursor = new MatrixCursor(new String[] {"commentInfo", "rating"});
        cursor.moveToFirst();
        cursor.addRow(new String[] {commentInfo, rating});
        return cursor;
    }

    /**
     * Both arrays must be non-null and hold at least four entries; otherwise the result is null
     * and nothing is sent.
     */
    public MatrixCursor insertComment(String[] projections, String[] selectionArgss) {
        if (projections.length > 3 && selectionArgss.length > 3) {
            // Each field is set only when the column name at its fixed position matches; on a
            // mismatch the field keeps its previous value.
            if (projections[0].equals("appId")) {
                appId = selectionArgss[0];
            }
            if (projections[1].equals("userStar")) {
                // Parsed as a float and then truncated, so "3.9" gives 3; a value that is not
                // numeric throws NumberFormatException.
                userStar = Float.valueOf(selectionArgss[1]).intValue();
            }
            if (projections[2].equals("commentContent")) {
                commentContent = selectionArgss[2];
            }
            if (projections[3].equals("versionName")) {
                versionName = selectionArgss[3];
            }
            return publishComment();
        }
        return null;
    }
}
