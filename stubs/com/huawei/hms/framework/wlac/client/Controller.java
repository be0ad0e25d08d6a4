// Stand-in for the HMS wireless-acceleration kit's Controller: holds the kit's common info, thread,
// timer, receiver and its three models (default and special cellular, Wi-Fi), and carries each
// query, start and stop to the acceleration server through NetworkManager. The server's address
// comes from the route service (GrsManager); with none configured, every request fails through the
// caller's callback.
package com.huawei.hms.framework.wlac.client;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.wlac.model.Model;
import com.huawei.hms.framework.wlac.util.NetworkManager;
import com.huawei.hms.framework.wlac.util.networkkit.NetworkKitManager;
import com.huawei.hms.framework.wlac.util.os.OSUtils;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.hms.framework.wlac.wrap.BasicInfo;
import com.huawei.hms.framework.wlac.wrap.ResponseInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Controller {
    private static final String TAG = "Controller";

    private final WlacCommonInfo commonInfo = new WlacCommonInfo();

    private final WlacThread thread = new WlacThread();

    private final WlacTimer timer = new WlacTimer(this);

    private final WlacReceiver receive;

    private final Map<String, Model> models = new LinkedHashMap<>();

    public Controller() {
        receive = new WlacReceiver(this);
        models.put("DefaultCellularModel", new Model(this, "DefaultCellularModel", 0));
        models.put("SpecialCellularModel", new Model(this, "SpecialCellularModel", 1));
        models.put("WifiModel", new Model(this, "WifiModel", 2));
    }

    public WlacCommonInfo getCommonInfo() {
        return commonInfo;
    }

    public WlacThread getThread() {
        return thread;
    }

    public WlacTimer getTimer() {
        return timer;
    }

    public WlacReceiver getReceive() {
        return receive;
    }

    public Map<String, Model> getModels() {
        return models;
    }

    /**
     * Takes the app id, listens to the app's life and the network, and reads the app's configuration
     * (operator token URLs, network detection) from the server.
     */
    public void init(BasicInfo basicInfo) {
        commonInfo.init(basicInfo);
        commonInfo.setForeground(OSUtils.isForeground(ContextHolder.getAppContext()));
        receive.register();
        NetworkKitManager.getInstance().init(commonInfo.getWlacId());
        ResponseInfo config =
            NetworkManager.getInstance().queryConfig(new AccelerationObject(this, null, null, null, "init"));
        if (config.isSuccess()) {
            commonInfo.setTokenUrls(config.getTokenUrls());
            commonInfo.setEnableNetworkDetect(config.isNetworkDetect());
        } else {
            Logger.w(TAG, "no app configuration, response code " + config.getResponseCode());
        }
    }

    private void answer(AccelerationObject object, ResponseInfo responseInfo, String api) {
        if (responseInfo.isSuccess()) {
            object.onSuccess(responseInfo);
        } else {
            object.onFailure(new Throwable(api + " failed, response code " + responseInfo.getResponseCode()
                + ", result code " + responseInfo.getResultCode()));
        }
    }

    public void query(AccelerationObject object, String modelType) {
        object.setModel(models.get(modelType));
        answer(object, NetworkManager.getInstance().query(object), "query");
    }

    public void queryIfSupport(AccelerationObject object, String modelType) {
        object.setModel(models.get(modelType));
        answer(object, NetworkManager.getInstance().queryIfSupport(object), "ifSupport");
    }

    public void start(AccelerationObject object, String modelType) {
        Model model = models.get(modelType);
        if (model == null) {
            object.onFailure(new Throwable("unknown model " + modelType));
            return;
        }
        model.start(object);
    }

    public void stop(AccelerationObject object, String modelType) {
        Model model = models.get(modelType);
        if (model == null) {
            object.onFailure(new Throwable("unknown model " + modelType));
            return;
        }
        model.stop(object);
    }

    /**
     * Ends every running acceleration without telling the callers, drops the parked tasks and
     * renewals, and stops listening.
     */
    public void release() {
        for (Model model : models.values()) {
            model.release();
        }
        timer.cancel(null);
        commonInfo.getTaskInBackground().clear();
        commonInfo.getTaskInForeground().clear();
        commonInfo.getTaskInWifi().clear();
        receive.unRegister();
    }

    /**
     * The highest acceleration status of the models whose flows reach url's host (any acceleration
     * when url is empty; a host that does not resolve is matched by name), waiting up to timeout
     * milliseconds for one to start; 0 when none does.
     */
    public int getWlacState(String url, int timeout) {
        String ip = null;
        if (!TextUtils.isEmpty(url)) {
            String host = Uri.parse(url).getHost();
            ip = host == null ? url : host;
            try {
                ip = InetAddress.getByName(ip).getHostAddress();
            } catch (UnknownHostException e) {
                Logger.w(TAG, "host not resolved: " + ip);
            }
        }
        long deadline = System.currentTimeMillis() + Math.max(timeout, 0);
        while (true) {
            int state = 0;
            for (Model model : models.values()) {
                AccelerationObject running = model.getRunning();
                if (running == null) {
                    continue;
                }
                List<String> servers = running.getServerInfo().getServerIp();
                if (ip == null || servers.isEmpty() || servers.contains(ip)) {
                    state = Math.max(state, model.getStatus());
                }
            }
            if (state > 0 || System.currentTimeMillis() >= deadline) {
                return state;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return state;
            }
        }
    }
}
