/*
 * Shows a dialog for a CommentBean with an ActivityHost callback, and reports a shown dialog by
 * app id and package.
 */
package com.huawei.appgallery.appcomment.api;

import com.tortetia.litegames.ExternalActionRegistry;

public interface ICommentDialog {
    void reportDialogShow(String appId, String packageName);

    void showDialog(CommentBean commentBean, ExternalActionRegistry.ActivityHost callBack);
}
