// Stand-in for the HMS wireless-acceleration kit's Model: one kind of acceleration (default or
// special cellular, or Wi-Fi). A start waits for the foreground (and for Wi-Fi in the Wi-Fi model),
// fetches the operator tokens for cellular, asks the server, and on success keeps the instance,
// its status and its renewal; a stop ends the instance on the server.
package com.huawei.hms.framework.wlac.model;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.wlac.client.Controller;
import com.huawei.hms.framework.wlac.client.WlacCommonInfo;
import com.huawei.hms.framework.wlac.util.NetworkManager;
import com.huawei.hms.framework.wlac.util.hianalytics.HaHelper;
import com.huawei.hms.framework.wlac.util.os.OSUtils;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.hms.framework.wlac.wrap.ResponseInfo;

import org.json.JSONObject;

public class Model {
    private static final String TAG = "Model";

    private final Controller controller;

    private final String modelType;

    private final int startAccType;

    private volatile AccelerationObject running;

    private volatile int status;

    public Model(Controller controller, String modelType, int startAccType) {
        this.controller = controller;
        this.modelType = modelType;
        this.startAccType = startAccType;
    }

    public String getModelType() {
        return modelType;
    }

    /**
     * The running acceleration, null when none.
     */
    public AccelerationObject getRunning() {
        return running;
    }

    /**
     * The server's acceleration status of the running acceleration, 0 when none.
     */
    public int getStatus() {
        return running == null ? 0 : status;
    }

    private boolean isWifi() {
        return "WifiModel".equals(modelType);
    }

    private boolean fits(String networkType) {
        return isWifi() ? "WiFi".equals(networkType) : "4G".equals(networkType) || "5G".equals(networkType);
    }

    public void start(AccelerationObject object) {
        object.setModel(this);
        WlacCommonInfo commonInfo = controller.getCommonInfo();
        if (!commonInfo.isForeground()) {
            Logger.i(TAG, modelType + " waits for the foreground");
            commonInfo.getTaskInForeground().put(modelType, object);
            return;
        }
        String networkType = OSUtils.getActiveNetworkType(ContextHolder.getAppContext(),
            !isWifi() && commonInfo.isEnableCellAccelerationOnWifi());
        if (!fits(networkType)) {
            if (isWifi()) {
                Logger.i(TAG, modelType + " waits for Wi-Fi");
                commonInfo.getTaskInWifi().put(modelType, object);
            } else {
                object.onFailure(new Throwable("no cellular network: " + networkType));
            }
            return;
        }
        JSONObject token = isWifi() ? new JSONObject()
            : NetworkManager.getInstance().getMultiToken(object, commonInfo.getTokenUrls());
        ResponseInfo response;
        try {
            response = NetworkManager.getInstance().start(object, token, startAccType);
        } catch (InterruptedException e) {
            object.onFailure(new Throwable("interrupted"));
            return;
        }
        if (!response.isSuccess()) {
            object.onFailure(new Throwable("accelerate failed, response code " + response.getResponseCode()
                + ", result code " + response.getResultCode()));
            return;
        }
        object.setInstanceId(response.getInstanceId());
        status = response.getAccelerateStatus();
        running = object;
        commonInfo.getTaskInBackground().put(modelType, object);
        if (response.getValidTime() > 0) {
            controller.getTimer().schedule(object, response.getValidTime());
        }
        HaHelper.report(object);
        object.onSuccess(response);
    }

    public void stop(AccelerationObject object) {
        AccelerationObject target = running;
        forget();
        if (target == null || target.getInstanceId() == null) {
            object.onFailure(new Throwable("no acceleration running in " + modelType));
            return;
        }
        ResponseInfo response = NetworkManager.getInstance().stop(object, target.getInstanceId(), startAccType);
        if (response.isSuccess()) {
            object.onSuccess(response);
        } else {
            object.onFailure(new Throwable("stop failed, response code " + response.getResponseCode()
                + ", result code " + response.getResultCode()));
        }
    }

    /**
     * Ends the running acceleration on the server without a callback.
     */
    public void release() {
        AccelerationObject target = running;
        forget();
        if (target != null && target.getInstanceId() != null) {
            NetworkManager.getInstance().stop(target, target.getInstanceId(), startAccType);
        }
    }

    private void forget() {
        running = null;
        status = 0;
        controller.getTimer().cancel(modelType);
        WlacCommonInfo commonInfo = controller.getCommonInfo();
        commonInfo.getTaskInBackground().remove(modelType);
        commonInfo.getTaskInForeground().remove(modelType);
        commonInfo.getTaskInWifi().remove(modelType);
    }

    /**
     * An acceleration whose network is gone is dropped; the Wi-Fi one waits to start again on Wi-Fi.
     */
    public void updateStatusAfterNetworkChange(String networkType) {
        AccelerationObject target = running;
        if (target == null || fits(networkType)) {
            return;
        }
        Logger.i(TAG, modelType + " lost its network: " + networkType);
        forget();
        if (isWifi()) {
            controller.getCommonInfo().getTaskInWifi().put(modelType, target);
        }
    }
}
