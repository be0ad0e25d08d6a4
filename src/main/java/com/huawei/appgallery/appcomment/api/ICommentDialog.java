package com.huawei.appgallery.appcomment.api;

import com.huawei.appmarket.service.externalapi.control.ExternalActionRegistry;

public interface ICommentDialog {
    void reportDialogShow(String appId, String packageName);

    /**
     * The result goes back through callBack; reportDialogShow takes the same appId and packageName
     * pair.
     */
    void showDialog(CommentBean commentBean, ExternalActionRegistry.CallBack callBack);
}
