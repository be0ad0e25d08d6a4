// Stand-in for the Honor device framework's ActivityManagerEx (activity manager extension): the same as com.huawei.android.app.ActivityManagerEx.
package com.hihonor.android.app;

public class ActivityManagerEx extends com.huawei.android.app.ActivityManagerEx {
}
