/*
 * Returns whether this app's own package has a task reported as INSTALLING by the PackageManager
 * module, which it finds through the component repository. When it does, a toast is shown before
 * true is returned. isChildModeAllowed forwards to this check, so it is true only while that
 * install task runs.
 */
package com.huawei.appmarket.service.selfupdate;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appmarket.wisedist.WisedistStrings;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.PackageManagerApi;
import com.tortetia.litegames.ChildModeDefault;
import com.tortetia.litegames.ToastManager;

public class InstallingStateChecker implements ChildModeDefault {
    private boolean isInstalling(Context context) {
        boolean isInstalling = false;
        String packageName = context.getPackageName();
        Module serviceModule = ComponentRepository.getRepository().lookup("PackageManager");

        // If the module lookup or create gives null, the result stays false and no toast appears.
        if (serviceModule != null) {
            PackageManagerApi pm = serviceModule.create(PackageManagerApi.class);

            if (pm != null && pm.getTaskInfo(packageName) == TaskStatus.INSTALLING) {
                isInstalling = true;
            }
        }

        if (isInstalling) {
            ToastManager.makeText(context, WisedistStrings.updateInstallingToast, 0).show();
        }

        return isInstalling;
    }

    @Override
    public boolean isChildModeAllowed(Context context) {
        return isInstalling(context);
    }
}
