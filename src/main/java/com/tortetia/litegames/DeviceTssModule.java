/*
 * Lazily created singleton that looks up the DeviceTssKit component and initializes it with a
 * context. initVudid guards that call: it needs a non-null context, a passing protocol check and a
 * non-trial run mode before getVudidAsync forwards the context to the component.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.fastapp.commons.RunModeUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

public class DeviceTssModule {
    private static final String TAG = "DeviceTssModuleImpl";
    private ContextInitializer deviceTss;
    private static DeviceTssModule instance = null;

    public DeviceTssModule() {
        // If the component is not found, deviceTss stays null and later calls only log an error.
        Module lookup = ComponentRepository.getRepository().lookup("DeviceTssKit");
        if (lookup != null) {
            this.deviceTss = lookup.create(ContextInitializer.class);
        } else {
            FastLogUtils.eF(TAG, "DeviceTSSKit module create failed");
        }
    }

    /**
     * Synchronized so that concurrent first calls share a single instance.
     */
    public static synchronized DeviceTssModule getInstance() {
        if (instance == null) {
            instance = new DeviceTssModule();
        }
        return instance;
    }

    /**
     * Callable directly, which skips the context, protocol and trial-mode checks made in
     * initVudid.
     */
    public void getVudidAsync(Context context) {
        FastLogUtils.iF(TAG, "enter getVudidAsync");
        if (this.deviceTss == null) {
            FastLogUtils.eF(TAG, "getVudidAsync failed, iDeviceTss is null");
        } else {
            this.deviceTss.init(context);
        }
    }

    public void initVudid(Context context) {
        FastLogUtils.iF(TAG, "initVudid");
        if (context == null) {
            FastLogUtils.eF(TAG, "initVudid error, context is null");
            return;
        }
        boolean checkProtocol = ProtocolManager2.instance.checkProtocol();
        boolean isTrialMode = RunModeUtils.isTrialMode(context);
        FastLogUtils.i(TAG, "initVudid checkProtocolVersion：" + checkProtocol + ";isTrialMode:" + isTrialMode);
        if (!checkProtocol || isTrialMode) {
            FastLogUtils.iF(TAG, "not agree protocol or trial mode");
        } else {
            getVudidAsync(context);
        }
    }
}
