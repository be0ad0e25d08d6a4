// Stand-in for the feedback SDK's OnDeleteHistoryListener: told how deleting a problem went.
package com.huawei.phoneservice.feedbackcommon.utils;

public interface OnDeleteHistoryListener {
    void showErrorToast();

    void deleteLocalData();
}
