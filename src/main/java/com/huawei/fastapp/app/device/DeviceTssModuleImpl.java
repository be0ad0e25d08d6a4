/*
 * Wraps a ContextInitializer found under "DeviceTssKit" in the module repository and starts its
 * init only when allowed. initVudid is the gate: it needs a non-null context, a true protocol
 * check and a run mode that is not trial, and only then calls getVudidAsync, which calls init on
 * the wrapped service. If the lookup finds no module, the service field stays null and
 * getVudidAsync logs and returns.
 */
package com.huawei.fastapp.app.device;

import android.content.Context;

import com.huawei.fastapp.agreement.ProtocolUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.RunModeManager;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.tortetia.litegames.ContextInitializer;

/**
 * Lazily created singleton around the ContextInitializer service found under "DeviceTssKit" in the module
 * repository.
 */
public class DeviceTssModuleImpl {
    private static final String LOG_TAG = "DeviceTssModuleImpl";

    /**
     * Created on the first getInstance call; getInstance is synchronized on the class, so
     * concurrent first calls through it build just one instance.
     */
    private static DeviceTssModuleImpl instance = null;

    /**
     * Null when the repository lookup found no module; getVudidAsync checks for that before using
     * it.
     */
    private ContextInitializer iDeviceTss;

    public DeviceTssModuleImpl() {
        Module module = ComponentRepository.getRepository().lookup("DeviceTssKit");
        if (null != module) {
            iDeviceTss = module.create(ContextInitializer.class);
        } else {
            FastLogUtils.eF(LOG_TAG, "DeviceTSSKit module create failed");
        }
    }

    public static synchronized DeviceTssModuleImpl getInstance() {
        if (null == instance) {
            instance = new DeviceTssModuleImpl();
        }
        return instance;
    }

    public void getVudidAsync(Context context) {
        FastLogUtils.iF(LOG_TAG, "enter getVudidAsync");
        if (iDeviceTss == null) {
            FastLogUtils.eF(LOG_TAG, "getVudidAsync failed, iDeviceTss is null");
            return;
        }
        iDeviceTss.init(context);
    }

    public void initVudid(Context context) {
        FastLogUtils.iF(LOG_TAG, "initVudid");
        if (context == null) {
            FastLogUtils.eF(LOG_TAG, "initVudid error, context is null");
            return;
        }
        boolean checkProtocolVersion = ProtocolUtils.INSTANCE.checkProtocolWithFastCenter();
        boolean isTrailMode = RunModeManager.getInstance().isTrialMode();
        FastLogUtils.i(LOG_TAG, "initVudid checkProtocolVersion：" + checkProtocolVersion + ";isTrialMode:" + isTrailMode);
        // Both conditions must hold: for example, an agreed protocol combined with trial mode
        // skips the init and only logs.
        if (checkProtocolVersion && !isTrailMode) {
            getVudidAsync(context);
        } else {
            FastLogUtils.iF(LOG_TAG, "not agree protocol or trial mode");
        }
    }
}
