/*
 * Each constructed manager looks up the component named DeviceTssKit in the component repository
 * and, when it is found, creates a ContextInitializer from it. startDeviceTss then calls init on
 * it with the given context. If the lookup fails, the error is logged and every later
 * startDeviceTss call only logs. getInstance lazily builds one shared manager under the class
 * lock.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

public class DeviceTssManager {

    private ContextInitializer deviceTss;
    private static DeviceTssManager instance;

    public DeviceTssManager() {
        Module deviceTssModule = ComponentRepository.getRepository().lookup("DeviceTssKit");
        if (deviceTssModule != null) {
            deviceTss = deviceTssModule.create(ContextInitializer.class);
        } else {
            AppLogger2.logError("DeviceTssModuleImpl", "deviceModule is null");
        }
    }

    public static synchronized DeviceTssManager getInstance() {
        if (instance == null) {
            instance = new DeviceTssManager();
        }
        return instance;
    }

    public void startDeviceTss(Context context) {
        if (this.deviceTss == null) {
            AppLogger2.logError("DeviceTssModuleImpl", "deviceTss is null");
            return;
        }
        this.deviceTss.init(context);
    }

}
