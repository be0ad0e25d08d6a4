// Stand-in for the Honor device framework's ApplicationInfoEx (application info extension): the same as com.huawei.android.content.pm.ApplicationInfoEx.
package com.hihonor.android.content.pm;

public class ApplicationInfoEx extends com.huawei.android.content.pm.ApplicationInfoEx {
    public ApplicationInfoEx(android.content.pm.ApplicationInfo info) {
        super(info);
    }
}
