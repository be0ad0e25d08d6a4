/*
 * Callback contract whose implementers receive an AppCommentProvider.CommentUpdateInfo through
 * viewRefresh.
 */
package com.huawei.appgallery.appcomment.ui.card.detailcommentcard;

import com.huawei.appgallery.appcomment.impl.control.AppCommentProvider;

public interface ReceiveRefresh {
     void viewRefresh(AppCommentProvider.CommentUpdateInfo info);
}
