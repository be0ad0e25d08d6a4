package com.huawei.appgallery.appcomment.ui.thirdcomment.dialoglistener;

/**
 * 用户操作结果的反馈
 *
 */
public interface ThirdDialogResultListener {
    /** action 用户的操作信息，比如取消 */
    void setResultForDialog(int action);
}
