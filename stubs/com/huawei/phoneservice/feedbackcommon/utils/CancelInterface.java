// Stand-in for the feedback SDK's CancelInterface: told when a running upload is cancelled (true)
// and when the cancel is over (false).
package com.huawei.phoneservice.feedbackcommon.utils;

public interface CancelInterface {
    void isCancel(boolean isCancel);
}
