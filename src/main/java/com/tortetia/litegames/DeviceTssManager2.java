/*
 * Lazily created singleton that looks up a named component module once and, after protocol and
 * run-mode checks, asks it to initialize with a context. initVudid is the guarded entry point.
 * fetchVudidAsync skips those checks and only requires that the module was found when the
 * singleton was built.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.fastapp.commons.RunModeUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

/**
 *  Device守护类
 */
public class DeviceTssManager2 {

    /**
     * Stays null when the module lookup fails, which turns every later fetch into a logged no-op.
     */
    private ContextInitializer deviceTss;
    private static DeviceTssManager2 instance;

    public DeviceTssManager2() {
        Module module = ComponentRepository.getRepository().lookup("DeviceTssKit");
        if (module != null) {
            deviceTss = module.create(ContextInitializer.class);
        } else {
            FastLogUtils.eF("DeviceTssModuleImpl", "DeviceTSSKit module create failed");
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances, each doing its own
     * module lookup.
     */
    public synchronized static DeviceTssManager2 getInstance() {
        if (instance == null) {
            instance = new DeviceTssManager2();
        }
        return instance;
    }

    /**
     * 获取device token
     *
     * @param context context
     */
    public void fetchVudidAsync(Context context) {
        FastLogUtils.iF("DeviceTssModuleImpl", "enter getVudidAsync");
        if ( deviceTss == null) {
            FastLogUtils.eF("DeviceTssModuleImpl", "getVudidAsync failed, iDeviceTss is null");
            return;
        }
        deviceTss.init(context);
    }

    /**
     * 初始化
     *
     * @param context context
     */
    public void initVudid(Context context) {
        FastLogUtils.iF("DeviceTssModuleImpl", "initVudid");
        if (context == null) {
            FastLogUtils.eF("DeviceTssModuleImpl", "initVudid error, context is null");
            return;
        }
        boolean checkProtocolVersion = ProtocolManager3.instance.isProtocolRequired();
        boolean isTrialMode = RunModeUtils.isTrialMode(context);
        FastLogUtils.i("DeviceTssModuleImpl","initVudid checkProtocolVersion："+checkProtocolVersion+";isTrialMode:"+isTrialMode);
        // Proceeds only when the protocol is required and the app is not in trial mode. For
        // example, required=true with trial=false reaches the fetch, while either other condition
        // returns early.
        if (!checkProtocolVersion || isTrialMode) {
            FastLogUtils.iF("DeviceTssModuleImpl", "not agree protocol or trial mode");
            return;
        }
        fetchVudidAsync(context);
    }
}
