/*
 * Fetches the current user's own comment for an app and reduces the server reply to one
 * reportComment call. queryComment builds a comment request for the app ID and sends it through
 * ServerAgent with a callback wrapping the reporter. The callback reports the comment text, ID and
 * rating when a comment card is found. It reports three empty strings for a failed response, an
 * empty layout, or a missing card or detail.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.appcomment.api.CommentExtension;
import com.huawei.appgallery.appcomment.api.CommentReporter;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentDetail;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemCardBean;
import com.huawei.appgallery.appcomment.impl.bean.GetCommentReqBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

@ApiDefine(uri = CommentExtension.class)
public class CommentApiImpl implements CommentExtension {
    /**
     * The request is fixed to own-comment mode with max ID "1", and the result arrives
     * asynchronously through CommentQueryCallback rather than as a return value.
     */
    public void queryComment(String appId, CommentReporter reporter) {
        GetCommentReqBean reqBean = new GetCommentReqBean();
        reqBean.setAppId(appId);
        reqBean.setIsOwnComment_();
        reqBean.setMaxId_("1");
        reqBean.createUri(Boolean.FALSE);
        ServerAgent.invokeServer(reqBean, new CommentQueryCallback(reporter));
    }

    /**
     * Turns a server reply into a reportComment call; when the listener is non-null, each path
     * below calls it exactly once.
     */
    private static class CommentQueryCallback implements IServerCallBack {

        private CommentReporter listener;

        public CommentQueryCallback(CommentReporter listener) {
            this.listener = listener;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // With no listener the result is dropped silently; no other call is made.
            if (listener == null) {
                return;
            }
            // Any reply that is not a detail response, or has a nonzero response code or return
            // code, counts as failure and reports empty strings.
            if (!(responseBean instanceof BaseDetailResponse)
                    || responseBean.getResponseCode() != 0
                    || responseBean.getRtnCode_() != 0) {
                listener.reportComment("", "", "");
                return;
            }
            List<BaseDetailResponse.LayoutData> layoutDataList = ((BaseDetailResponse) responseBean).getLayoutData_();
            // A null or empty layout list means there is nothing to search, so empty strings are
            // reported.
            if (CollectionUtils.isEmpty(layoutDataList)) {
                listener.reportComment("", "", "");
                return;
            }

            // Only the first card of each layout is checked. An empty card list ends the search
            // with empty strings. The first CommentItemCardBean also ends it, reporting its
            // detail, or empty strings when the detail is null.
            for (BaseDetailResponse.LayoutData layoutData : layoutDataList) {
                List cardDataList = layoutData.getDataList();
                if (CollectionUtils.isEmpty(cardDataList)) {
                    listener.reportComment("", "", "");
                    return;
                }

                if (cardDataList.get(0) instanceof CommentItemCardBean) {
                    CommentItemCardBean cardBean = (CommentItemCardBean) cardDataList.get(0);
                    if (cardBean.getCommentDetail() != null) {
                        CommentDetail detail = cardBean.getCommentDetail();
                        listener.reportComment(detail.getCommentInfo(),
                                detail.getCommentId(), detail.getRating());
                    } else {
                        listener.reportComment("", "", "");
                    }
                    return;
                }
            }
            // Reached only when layouts exist but none starts with a comment card, for example two
            // layouts whose first items are other card types.
            listener.reportComment("", "", "");
        }

        /**
         * Left empty; only notifyResult is used.
         */
        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }
}
