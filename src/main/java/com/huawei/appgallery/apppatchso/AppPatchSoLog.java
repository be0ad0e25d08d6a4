/*
 * One shared logger tagged "AppPatchSo"; the private constructor prevents other instances.
 */
package com.huawei.appgallery.apppatchso;

import com.tortetia.litegames.Logger;

public class AppPatchSoLog extends Logger {

    public static final AppPatchSoLog LOG = new AppPatchSoLog();

    private AppPatchSoLog() {
        super("AppPatchSo", 1);
    }
}
