/*
 * Asks the server for the user's own comment on one app and returns its text, id and rating
 * through a QueryCommentCallback. query builds the request and hands it to ServerAgent with a
 * private callback object, whose notifyResult inspects the response. Every notifyResult call with
 * a non-null callback ends in exactly one commentResult call, using three empty strings whenever
 * no comment can be read.
 */
package com.huawei.appgallery.appcomment.impl;

import com.huawei.appgallery.appcomment.api.IQueryComment;
import com.huawei.appgallery.appcomment.api.QueryCommentCallback;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentDetail;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemCardBean;
import com.huawei.appgallery.appcomment.impl.bean.GetCommentReqBean;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.ListUtils;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.List;

@ApiDefine(uri = IQueryComment.class)
public class QueryCommentImpl implements IQueryComment {

    /**
     * Used for all three result values when the request fails or no comment is found.
     */
    private static final String EMPTY_RESULT = "";

    @Override
    public void query(String serviceType, final QueryCommentCallback commentCallback) {
        // serviceType becomes the request's app id, the own-comment flag is set and the URI is
        // built before ServerAgent receives the bean.
        GetCommentReqBean reqBean = new GetCommentReqBean();
        reqBean.setAppId(serviceType);
        reqBean.setIsOwnComment_();
        reqBean.setMaxId_("1");
        reqBean.createUri(false);
        ServerAgent.invokeServer(reqBean, new GetCommentStoreCallBack(commentCallback));
    }

    /**
     * Keeps the caller's callback; a null callback makes notifyResult do nothing.
     */
    private static class GetCommentStoreCallBack implements IServerCallBack {

        private QueryCommentCallback commentCallback;

        public GetCommentStoreCallBack(QueryCommentCallback commentCallback) {
            this.commentCallback = commentCallback;
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            if (commentCallback == null) {
                return;
            }
            if (responseBean instanceof BaseDetailResponse) {
                // Both the response code and the return code must be 0; otherwise control falls
                // through to the empty result at the end.
                if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
                    BaseDetailResponse detailResponse = (BaseDetailResponse) responseBean;
                    List<BaseDetailResponse.LayoutData> layoutDataList = detailResponse.getLayoutData_();
                    if (ListUtils.isEmpty(layoutDataList)) {
                        commentCallback.commentResult(EMPTY_RESULT, EMPTY_RESULT, EMPTY_RESULT);
                        return;
                    }
                    // Blocks whose first card is not a comment card are skipped, but an empty
                    // block stops the search. For example, with blocks [other card, comment card]
                    // the second block's comment is reported.
                    for (BaseDetailResponse.LayoutData layoutData : layoutDataList) {
                        List cardBeanList = layoutData.getDataList();
                        if (ListUtils.isEmpty(cardBeanList)) {
                            commentCallback
                                    .commentResult(EMPTY_RESULT, EMPTY_RESULT, EMPTY_RESULT);
                            return;
                        }
                        Object cardBean = cardBeanList.get(0);
                        if (cardBean instanceof CommentItemCardBean) {
                            CommentItemCardBean commentBean = (CommentItemCardBean) cardBean;
                            // A comment card without detail still ends the search, with empty
                            // values.
                            if (commentBean.getCommentDetail() != null) {
                                CommentDetail commentDetail = commentBean.getCommentDetail();
                                commentCallback
                                        .commentResult(commentDetail.getCommentInfo(),
                                                commentDetail.getCommentId(),
                                                commentDetail.getRating());
                            } else {
                                commentCallback
                                        .commentResult(EMPTY_RESULT, EMPTY_RESULT, EMPTY_RESULT);
                            }
                            return;
                        }
                    }
                }
            }
            // Reached for a non-detail response, a nonzero code, or when no block starts with a
            // comment card.
            commentCallback.commentResult(EMPTY_RESULT, EMPTY_RESULT, EMPTY_RESULT);
        }
    }
}
