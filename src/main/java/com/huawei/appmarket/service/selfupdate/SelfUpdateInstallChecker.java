/*
 * Reports whether the app's own package has an install task in the INSTALLING state, using the
 * package manager module from the component repository. When it does, a toast tells the user so.
 */
package com.huawei.appmarket.service.selfupdate;

import android.content.Context;

import com.huawei.appmarket.wisedist.WiseDistStrings;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.tortetia.litegames.ChildModeDefault;
import com.tortetia.litegames.PackageManagerApi;
import com.tortetia.litegames.ToastManager;

public class SelfUpdateInstallChecker implements ChildModeDefault {

    // Returns true and shows a toast while this app's own package is being installed.
    private boolean isInstalling(Context context) {
        boolean isInstalling = false;
        String packageName = context.getPackageName();
        // If the module or its API cannot be obtained, the result stays false and no toast is
        // shown.
        Module lookup = ComponentRepository.getRepository().lookup("PackageManager");
        if (lookup != null) {
            PackageManagerApi packageManagerApi = lookup.create(PackageManagerApi.class);
            if (packageManagerApi != null) {
                if (packageManagerApi
                        .getTaskInfo(packageName) == TaskStatus.INSTALLING) {
                    isInstalling = true;
                }
            }
        }
        if (isInstalling) {
            // The duration argument 0 matches Toast.LENGTH_SHORT.
            ToastManager.makeText(context, WiseDistStrings.installing_toast, 0)
                    .show();
        }
        return isInstalling;
    }

    @Override
    public boolean isChildModeAllowed(Context context) {
        // Returns true exactly when the app's own package is installing.
        return isInstalling(context);
    }

}
