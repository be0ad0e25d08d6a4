/*
 * Exposes the WLACManager API by turning most calls into tasks posted to the one-thread main pool
 * of WlacThread, so init, queries, start, stop and release run one after another in call order. A
 * shared AtomicBoolean records whether init has run, and the query and start paths check it inside
 * their tasks. Each request is wrapped in an AccelerationObject together with the Controller,
 * reported through HaHelper with an action code, then handed to the Controller under a model name
 * such as "SpecialCellularModel" or "WifiModel". Only the getWlacStatus methods run directly on
 * the caller's thread.
 */
package com.huawei.hms.framework.wlac.client;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.wlac.WLACManager;
import com.huawei.hms.framework.wlac.util.WLACUtil;
import com.huawei.hms.framework.wlac.util.hianalytics.HaHelper;
import com.huawei.hms.framework.wlac.wrap.AccelerationCallBack;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.hms.framework.wlac.wrap.AppInfo;
import com.huawei.hms.framework.wlac.wrap.BasicInfo;
import com.huawei.hms.framework.wlac.wrap.CallBack;
import com.huawei.hms.framework.wlac.wrap.ExpectNetwork;
import com.huawei.hms.framework.wlac.wrap.ServerInfo;
import com.huawei.hms.framework.wlac.wrap.UserInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WlacInstanceImp extends WLACManager {
    private static final String TAG = "WLACManager";
    /**
     * The Controller supplies both the WlacThread and the WlacCommonInfo used here, so this class
     * and the Controller share the same thread object and common state.
     */
    private Controller controller;

    private WlacThread thread;

    /**
     * Set by the first init task that gets a non-null context; later init calls leave the state
     * unchanged.
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * 初始化
     */
    public WlacInstanceImp(boolean accelerationEnableWifi, boolean zeus, boolean enableLocalIp) {
        // The builder flags go into the Controller's common info in the constructor, before any
        // task is posted, so every later request sees them.
        controller = new Controller();
        thread = controller.getThread();
        controller.getCommonInfo().setBuilderConfig(accelerationEnableWifi, zeus, enableLocalIp);
    }

    /**
     * Init
     */
    private void initImp(final Context context, final BasicInfo basicInfo) {
        // The null check and the compare-and-set run on the worker thread. The main pool runs one
        // task at a time in order, so a request posted after init sees the flag set, unless the
        // init task was dropped from a full queue.
        thread.post(new Runnable() {
            @Override
            public void run() {
                if (WLACUtil.checkNull(context)) {
                    Logger.w(TAG, "Context is null");
                    return;
                }

                // compareAndSet makes init run once: a second init, even with different BasicInfo,
                // returns without calling controller.init.
                if (isInit.compareAndSet(false, true)) {
                    ContextHolder.setAppContext(context);

                    controller.init(basicInfo);
                }
            }
        });
    }

    /**
     * Set interrupt, true on,false off.
     */
    private void setInterrupt(boolean isInterrupt) {
        thread.setInterrupt(isInterrupt);
    }

    @Override
    @Deprecated
    public void init(Context context, String appid) {
        // This deprecated overload does not pass the appid on; init runs with null BasicInfo.
        initImp(context, null);
    }

    @Override
    public void init(Context context, BasicInfo basicInfo) {
        initImp(context, basicInfo);
    }

    @Override
    @Deprecated
    public void updateCountry(String country) {
        // The country is only logged and never stored.
        Logger.i(TAG, "The country code is obtained from the SDK");
    }

    @Override
    @Deprecated
    public void init(Context context, final String appid, final UserInfo userInfo, final String countryCode) {
        // The appid, userInfo and countryCode are not passed on; init runs with null BasicInfo.
        initImp(context, null);
    }

    @Override
    public void queryAcceleration(final AppInfo appinfo, final ServerInfo serverInfo, final AccelerationCallBack callback) {
        thread.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    Logger.w(TAG, "callBack is null");
                    return;
                }

                // The checks run in this order: callback, then server info, then init. With a null
                // callback nothing is reported back to the caller, while the other failures go
                // through callback.onFailure.
                if (serverInfo == null || WLACUtil.checkNull(serverInfo.getSourceIp())) {
                    callback.onFailure(new Throwable("serverInfo or sourceIp is null"));
                    return;
                }

                if (!isInit.get()) {
                    callback.onFailure(new Throwable("not init"));
                    return;
                }

                // The AccelerationCallBack goes in the third slot and the CallBack slot stays
                // null; the startAcceleration(CallBack) paths fill them the other way round.
                AccelerationObject object = new AccelerationObject(controller, serverInfo, callback, null, "call");

                HaHelper.report(object, "41");

                controller.query(object, "SpecialCellularModel");
            }
        });
    }

    @Override
    public int getWlacStatus(String url, int timeout) {
        // Runs synchronously on the caller's thread. Unlike the posted APIs, it still asks the
        // Controller when init has not run, and only logs a warning.
        try {
            if (!isInit.get()) {
                Logger.w(TAG, "not init");
            }
            return controller.getWlacState(url, timeout);
        } catch (Throwable e) {
            Logger.e(TAG, "Unknown Exception", e);
        }
        // Reached only when getWlacState throws; any Throwable is logged and mapped to -2.
        return -2;
    }

    @Override
    public int getWlacStatus() {
        // Passes an empty url and a zero timeout, and has no catch, so exceptions from the
        // Controller reach the caller.
        return controller.getWlacState("", 0);
    }

    @Override
    public void queryIfSupport(final AppInfo appinfo, final ServerInfo serverInfo, final AccelerationCallBack callback) {
        thread.post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "query if support");
                if (callback == null) {
                    Logger.w(TAG, "callBack is null");
                    return;
                }

                if (serverInfo == null || WLACUtil.checkNull(serverInfo.getSourceIp())) {
                    callback.onFailure(new Throwable("serverInfo is null"));
                    return;
                }

                if (!isInit.get()) {
                    callback.onFailure(new Throwable("not init"));
                    return;
                }

                final AccelerationObject object = new AccelerationObject(controller, serverInfo, callback, null, "call");

                // Uses the same checks in the same order as queryAcceleration, but reports code
                // "42" and calls controller.queryIfSupport.
                HaHelper.report(object, "42");

                controller.queryIfSupport(object, "SpecialCellularModel");
            }
        });
    }

    @Override
    public void release() {
        // Release is queued behind pending tasks, so it runs after requests that were posted
        // earlier.
        thread.post(new Runnable() {
            @Override
            public void run() {
                controller.release();
            }
        });
    }

    @Override
    public void setHaTag(final String haTag, final boolean maintenance) {
        thread.post(new Runnable() {
            @Override
            public void run() {
                // Both analytics settings change on the worker thread, so requests queued before
                // this call still run with the previous settings.
                HianalyticsHelper.getInstance().setHaTag(haTag);
                HianalyticsHelper.getInstance().enablePrivacyPolicy(maintenance);
            }
        });
    }

    @Override
    @Deprecated
    public void startAcceleration(final AppInfo appinfo, final ServerInfo serverInfo, final AccelerationCallBack callback) {
        thread.post(new Runnable() {
            @Override
            public void run() {
                // Runs startAccelerationConvert on the worker thread with action "22", which takes
                // the server-info branch.
                startAccelerationConvert("22", appinfo, serverInfo, false, callback);
            }
        });
    }

    @Override
    public void startAcceleration(final CallBack callback) {
        thread.post(new Runnable() {
            @Override
            public void run() {
                // This path makes no init check; it starts the default cellular model with an
                // empty ServerInfo and the plain CallBack.
                AccelerationObject object = new AccelerationObject(controller, new ServerInfo(), null, callback, "call");

                HaHelper.report(object, "24");

                controller.start(object, "DefaultCellularModel");
            }
        });

    }

    @Override
    public void startAcceleration(final List<String> targetURLs, final ExpectNetwork value, final CallBack callback) {
        // The flag is raised on the caller's thread before posting. Work already queued or running
        // on the worker can therefore see it until this task starts and clears it as its first
        // step.
        setInterrupt(true);



        thread.post(new Runnable() {
            @Override
            public void run() {
                setInterrupt(false);
                ServerInfo serverInfo = new ServerInfo();
                // WLACUtil.convert2Ip turns the target URLs into server IPs, and the expected
                // network is carried in the same ServerInfo.
                serverInfo.setServerIp(WLACUtil.convert2Ip(targetURLs));
                serverInfo.setExpectNetwork(value);
                AccelerationObject object = new AccelerationObject(controller, serverInfo, null, callback, "call");

                HaHelper.report(object, "25");

                controller.start(object, "SpecialCellularModel");
            }
        });
    }

    @Override
    public void stopAcceleration(final ServerInfo serverInfo, final AccelerationCallBack stopAccelerationCallBack) {
        thread.post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "stop cellular acceleration");
                if (stopAccelerationCallBack == null) {
                    Logger.w(TAG, "callBack is null");
                    return;
                }

                // Unlike the query paths, stop checks neither init nor the source IP; only the
                // callback and serverInfo must be non-null.
                if (serverInfo == null) {
                    stopAccelerationCallBack.onFailure(new Throwable("serverInfo is null"));
                    return;
                }

                AccelerationObject object =
                    new AccelerationObject(controller, serverInfo, stopAccelerationCallBack, null, "call");

                HaHelper.report(object, "31");

                controller.stop(object, "SpecialCellularModel");
            }
        });
    }

    @Deprecated
    @Override
    public void acceleration(AppInfo appinfo, ServerInfo serverInfo, AccelerationCallBack callback) {
        // Cellular acceleration over WiFi is enabled on the caller's thread before the deprecated
        // start is posted, so the flag is already in common info when the task runs.
        controller.getCommonInfo().enableCellAccelerationOnWifi();
        startAcceleration(appinfo, serverInfo, callback);
    }

    @Deprecated
    @Override
    public void startAcceleration(final AppInfo appinfo, List<String> targetUrls, boolean isSetLocalIP,
        final AccelerationCallBack callback) {


        thread.post(new Runnable() {
            @Override
            public void run() {
                // Action "21" takes the app-info branch, which builds a fresh ServerInfo from the
                // app's source IP and isSetLocalIP.
                startAccelerationConvert("21", appinfo, null, isSetLocalIP, callback);
            }
        });
    }

    /**
     * Shared body of the two deprecated starts, called on the worker thread. The action code picks
     * both the input to validate and the model. For "22", the caller's ServerInfo must carry a
     * source IP and goes to "SpecialCellularModel". For "21", a new ServerInfo is built from the
     * AppInfo source IP and goes to "DefaultCellularModel". The same code is then used as the
     * HaHelper report code.
     */
    public void startAccelerationConvert(final String action, final AppInfo appinfo,
        final ServerInfo serverInfo, final boolean isSetLocalIP, final AccelerationCallBack callback) {
        Logger.i(TAG, "start cellular acceleration");
        if (callback == null) {
            Logger.i(TAG, "callBack is null");
            return;
        }

        ServerInfo info = serverInfo;

        // Init is checked before the action-specific input, so a caller without init gets "not
        // init" even when its arguments are also invalid.
        if (!isInit.get()) {
            callback.onFailure(new Throwable("not init"));
            return;
        }

        String model = null;
        switch (action) {
            case "22":
                if (serverInfo == null || WLACUtil.checkNull(serverInfo.getSourceIp())) {
                    callback.onFailure(new Throwable("serverInfo or sourceIp is null"));
                    return;
                }

                info = serverInfo;

                model = "SpecialCellularModel";
                break;
            case "21":
                if (appinfo == null || WLACUtil.checkNull(appinfo.getSourceIp())) {
                    callback.onFailure(new Throwable("appInfo or sourceIp is null"));
                    return;
                }
                info = new ServerInfo();
                info.setEnableLocalIP(isSetLocalIP);
                info.setSourceIp(appinfo.getSourceIp());
                model = "DefaultCellularModel";
                break;
            default:
                Logger.w(TAG, "unknown api type : " + action);
        }



        // The local-IP permission and source IP are written into shared common info. WlacReceiver
        // later compares that source IP with the current cellular IP to decide whether to restart
        // update tasks.
        WlacCommonInfo commonInfo = controller.getCommonInfo();
        commonInfo.setAllowGetLocalIp(info.isEnableLocalIP());
        commonInfo.setSourceIp(info.getSourceIp());

        // The key attestation and device certificate are passed on only when both are non-empty.
        if (appinfo != null && !TextUtils.isEmpty(appinfo.getKeyAtestation())
            && !TextUtils.isEmpty(appinfo.getDeviceCertificate())) {
            commonInfo.updateHuks(appinfo.getDeviceCertificate(), appinfo.getKeyAtestation());
        }


        final AccelerationObject object = new AccelerationObject(controller, info, callback, null, "call");

        HaHelper.report(object, action);

        controller.start(object, model);
    }

    @Override
    public void startWifiAcceleration() {
        thread.post(new Runnable() {
            @Override
            public void run() {
                // Without init the request is only logged, since this API has no callback to
                // notify.
                if (!isInit.get()) {
                    Logger.i(TAG, "not init");
                    return;
                }
                Logger.i(TAG, "start wifi acceleration");
                // The WiFi model gets no ServerInfo and no callbacks; only the Controller and the
                // "call" reason are set.
                final AccelerationObject object = new AccelerationObject(controller, null, null, null, "call");

                HaHelper.report(object, "23");

                controller.start(object, "WifiModel");
            }
        });
    }
}
