/*
 * Reacts to app lifecycle and network events by restarting or stopping acceleration tasks held in
 * the shared WlacCommonInfo and the timer. Each handler drains one task collection through an
 * iterator, removing every entry before acting on it. Tasks are handed back to the Controller
 * under their own model type, with WLACUtil.updateObject setting a reason such as "update",
 * "ipChange" or "call". register creates the background and network callback objects, each given
 * the Controller, and unRegister tears them down.
 */
package com.huawei.hms.framework.wlac.client;

import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.wlac.model.Model;
import com.huawei.hms.framework.wlac.util.WLACUtil;
import com.huawei.hms.framework.wlac.util.os.BackgroundCallbacks;
import com.huawei.hms.framework.wlac.util.os.NetworkChangeCallbacks;
import com.huawei.hms.framework.wlac.util.os.OSUtils;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;

import java.util.Iterator;
import java.util.Map;

public class WlacReceiver {
    private static final String TAG = "Receive";

    private Controller controller;
    private WlacCommonInfo commonInfo;

    private NetworkChangeCallbacks networkChangeCallbacks;

    private BackgroundCallbacks backgroundCallbacks;

    public WlacReceiver(Controller controller) {
        this.controller = controller;
        this.commonInfo = controller.getCommonInfo();
    }

    /**
     * Returns true only when the stored source IP and the current cellular IP are both non-empty
     * and differ. For example, stored A with cellular B gives true, and stored A with an empty
     * cellular IP gives false. An empty stored IP never triggers a restart.
     */
    private boolean isCellularIpChange() {
        String sourceIp = commonInfo.getSourceIp();
        String cellularIp = OSUtils.getCellularIp(ContextHolder.getAppContext(), commonInfo.isEnableCellAccelerationOnWifi());

        if (!TextUtils.isEmpty(sourceIp) && !sourceIp.equals(cellularIp) && !TextUtils.isEmpty(cellularIp)) {
            Logger.i(TAG, "source is change, restart");
            return true;
        }
        return false;
    }

    /**
     * Drains the timer's update list: each task is removed first, then restarted under its own
     * model type with reason "ipChange".
     */
    private void reStartUpdateTask() {
        Iterator<WlacTimer.WlacTimerTask> iterator = controller.getTimer().getUpdateArray().iterator();
        while (iterator.hasNext()) {
            WlacTimer.WlacTimerTask task = iterator.next();
            iterator.remove();
            AccelerationObject object = WLACUtil.updateObject(task.object, "ipChange");
            controller.start(object, object.getModel().getModelType());
        }
    }

    /**
     * Every registered model is told the new network type before any restart below.
     */
    private void updateStatusAfterNetworkChange(String networkType) {
        Map<String, Model> models = controller.getModels();
        for (Map.Entry<String, Model> model : models.entrySet()) {
            model.getValue().updateStatusAfterNetworkChange(networkType);
        }
    }

    public void onBackground() {
        Logger.i(TAG, "onBackground");

        // The foreground flag is cleared before the queued tasks are handled.
        commonInfo.setForeground(false);

        Map<String, AccelerationObject> tasks = commonInfo.getTaskInBackground();

        if (tasks != null && !tasks.isEmpty()) {
            Iterator<Map.Entry<String, AccelerationObject>> iterator = tasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AccelerationObject> task = iterator.next();
                // Every entry is removed, but only WifiModel tasks are stopped; entries of other
                // types are dropped without a call to the Controller.
                iterator.remove();
                String type = task.getKey();
                if ("WifiModel".equals(type)) {
                    AccelerationObject object = task.getValue();
                    controller.stop(object, object.getModel().getModelType());
                }
            }
        }
    }

    public void onForeground() {
        Logger.i(TAG, "onForeground");

        commonInfo.setForeground(true);

        Map<String, AccelerationObject> tasks = commonInfo.getTaskInForeground();
        if (tasks != null && !tasks.isEmpty()) {
            Iterator<Map.Entry<String, AccelerationObject>> iterator = tasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AccelerationObject> task = iterator.next();
                iterator.remove();
                // Each pending task is restarted with reason "update" under the model type it
                // already carries.
                AccelerationObject object = WLACUtil.updateObject(task.getValue(), "update");
                controller.start(object, object.getModel().getModelType());
            }



        }
    }

    public void onNetworkChange() {
        String type =
            OSUtils.getActiveNetworkType(ContextHolder.getAppContext(), commonInfo.isEnableCellAccelerationOnWifi());
        Logger.i(TAG, "onNetworkChange, network type is " + type);

        updateStatusAfterNetworkChange(type);

        // The IP comparison runs only when a start request allowed local-IP use and the active
        // network is 4G or 5G.
        if (commonInfo.isAllowGetLocalIp() && ("4G".equals(type) || "5G".equals(type))) {
            if (isCellularIpChange()) {
                Logger.i(TAG, "ip change, reStart update task");
                reStartUpdateTask();
            }
        }

        // On WiFi, the tasks waiting for WiFi are removed one by one and restarted with reason
        // "call".
        if ("WiFi".equals(type)) {

            Map<String, AccelerationObject> tasks = commonInfo.getTaskInWifi();
            Iterator<Map.Entry<String, AccelerationObject>> iterator = tasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AccelerationObject> task = iterator.next();
                iterator.remove();
                AccelerationObject object = WLACUtil.updateObject(task.getValue(), "call");
                controller.start(object, object.getModel().getModelType());
            }
        }
    }

    public void register() {
        backgroundCallbacks = new BackgroundCallbacks(controller);
        networkChangeCallbacks = new NetworkChangeCallbacks(controller);
    }

    /**
     * Each callback is unregistered only if register created it, so calling this before register
     * does nothing.
     */
    public void unRegister() {
        if (backgroundCallbacks != null) {
            backgroundCallbacks.unRegister();
        }
        if (networkChangeCallbacks != null) {
            networkChangeCallbacks.unRegister();
        }
    }
}
