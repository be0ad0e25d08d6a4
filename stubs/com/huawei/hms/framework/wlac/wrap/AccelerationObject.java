// Stand-in for the HMS wireless-acceleration kit's AccelerationObject: one acceleration request on
// its way through the controller (server info, the caller's callback, why it was started, when, the
// model running it and the instance the server gave it).
package com.huawei.hms.framework.wlac.wrap;

import com.huawei.hms.framework.wlac.client.Controller;
import com.huawei.hms.framework.wlac.model.Model;

public class AccelerationObject {
    private final Controller controller;

    private final ServerInfo serverInfo;

    private final AccelerationCallBack accelerationCallBack;

    private final CallBack callBack;

    private final String triggerType;

    private final long startTime = System.currentTimeMillis();

    private Model model;

    private String instanceId;

    /**
     * A null server info is taken as an empty one.
     */
    public AccelerationObject(Controller controller, ServerInfo serverInfo, AccelerationCallBack accelerationCallBack,
        CallBack callBack, String triggerType) {
        this.controller = controller;
        this.serverInfo = serverInfo == null ? new ServerInfo() : serverInfo;
        this.accelerationCallBack = accelerationCallBack;
        this.callBack = callBack;
        this.triggerType = triggerType;
    }

    public Controller getController() {
        return controller;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public AccelerationCallBack getAccelerationCallBack() {
        return accelerationCallBack;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public long getStartTime() {
        return startTime;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Hands the reply to whichever callback the caller gave.
     */
    public void onSuccess(ResponseInfo responseInfo) {
        if (accelerationCallBack != null) {
            accelerationCallBack.onSuccess(responseInfo);
        }
        if (callBack != null) {
            callBack.onSuccess(responseInfo);
        }
    }

    public void onFailure(Throwable t) {
        if (accelerationCallBack != null) {
            accelerationCallBack.onFailure(t);
        }
        if (callBack != null) {
            callBack.onFailure(t);
        }
    }
}
