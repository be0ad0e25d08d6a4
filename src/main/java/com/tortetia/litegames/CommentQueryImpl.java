/*
 * Looks up the current user's own comment on an app and reports it through a callback. query
 * builds a comment request for the app id with the own-comment flag set and max id "1", then hands
 * it to ServerRequester together with a CommentQueryCallback. When the response arrives, the
 * callback digs the first comment card out of the response's layout data. It passes that card's
 * text, id and rating to the listener's a method, or passes three empty strings when nothing
 * usable came back.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.appcomment.card.commentitemcard.CommentDetail;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemCardBean;
import com.huawei.appgallery.appcomment.impl.bean.GetCommentReqBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.List;

@ApiDefine(uri = com.huawei.appgallery.appcomment.api.k.class)
public class CommentQueryImpl implements com.huawei.appgallery.appcomment.api.k {

    /**
     * Wraps the caller's listener so that each server result becomes a call to a(info, id,
     * rating), where three empty strings mean no comment.
     */
    private static class CommentQueryCallback implements IServerCallBack {
        private com.huawei.appgallery.appcomment.api.l listener;

        public CommentQueryCallback(com.huawei.appgallery.appcomment.api.l callback) {
            this.listener = callback;
        }

        @Override // com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // With no listener there is nobody to report to, so the response is dropped.
            if (this.listener == null) {
                return;
            }
            // A response counts as a success only if it is a detail response and both its response
            // code and return code are zero; anything else falls through to the empty report at
            // the end.
            if ((responseBean instanceof BaseDetailResponse) && responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
                List<BaseDetailResponse.LayoutData> layoutDataList = ((BaseDetailResponse) responseBean).getLayoutData_();
                if (ListUtils.isEmpty(layoutDataList)) {
                    this.listener.a("", "", "");
                    return;
                }
                // Layouts are scanned in order, and only the first item of each is looked at. An
                // empty data list stops the scan with an empty report. A layout whose first item
                // is not a comment card is skipped, and the scan moves on to the next layout.
                for (BaseDetailResponse.LayoutData layoutData : layoutDataList) {
                    List dataList = layoutData.getDataList();
                    if (ListUtils.isEmpty(dataList)) {
                        this.listener.a("", "", "");
                        return;
                    }
                    Object obj = dataList.get(0);
                    if (obj instanceof CommentItemCardBean) {
                        CommentItemCardBean commentItemCardBean = (CommentItemCardBean) obj;
                        if (commentItemCardBean.getCommentDetail() != null) {
                            CommentDetail commentDetail = commentItemCardBean.getCommentDetail();
                            this.listener.a(commentDetail.getCommentInfo(), commentDetail.getCommentId(), commentDetail.getRating());
                        }
                        return;
                    }
                }
            }
            // Reached for failed responses, and also when every layout was scanned without one
            // that starts with a comment card.
            this.listener.a("", "", "");
        }

        @Override // com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }

    /**
     * The result comes back to the callback through CommentQueryCallback once ServerRequester
     * delivers the response, not as a return value.
     */
    public void query(String appId, final com.huawei.appgallery.appcomment.api.l callback) {
        GetCommentReqBean getCommentReqBean = new GetCommentReqBean();
        getCommentReqBean.setAppId(appId);
        getCommentReqBean.setIsOwnComment_();
        getCommentReqBean.setMaxId_("1");
        getCommentReqBean.createUri(Boolean.FALSE);
        ServerRequester.send(getCommentReqBean, new CommentQueryCallback(callback));
    }
}
