package com.huawei.appmarket.service.usercenter.personal.view.fragment.callback;

/**
 * A personal-center page registered with UpdateTrigger; told after the update check whether
 * updates that show the red point were found.
 */
public interface GetUpdateMessageObserver {
    void afterGetUpdateMsg(boolean hasRedUpdate);
}
