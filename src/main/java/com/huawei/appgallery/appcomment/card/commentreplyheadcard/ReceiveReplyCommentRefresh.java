/*
 * Callback contract that a reply-comment screen implements so it can be told to refresh its
 * approve and dissed state, collect state, content and rating, or to close its activity.
 */
package com.huawei.appgallery.appcomment.card.commentreplyheadcard;

import com.huawei.appgallery.appcomment.impl.control.AppCommentProvider;

public interface ReceiveReplyCommentRefresh {
    void refreshApprovedAndDissedView(AppCommentProvider.CommentUpdateInfo commentUpdateInfo);

    void updateCollect(AppCommentProvider.CommentUpdateInfo commentUpdateInfo);

    void closeActivity();

    void updateContent(String content, String rating);
}
