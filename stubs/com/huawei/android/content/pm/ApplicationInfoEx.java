// Stand-in for the device framework's ApplicationInfoEx: the ROM's own flags of an application,
// read from ApplicationInfo's "hwFlags" field where the ROM has it (0 where it does not).
package com.huawei.android.content.pm;

import android.content.pm.ApplicationInfo;

public class ApplicationInfoEx {
    private final ApplicationInfo info;

    public ApplicationInfoEx(ApplicationInfo info) {
        this.info = info;
    }

    public int getHwFlags() {
        try {
            return ApplicationInfo.class.getField("hwFlags").getInt(info);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }
}
