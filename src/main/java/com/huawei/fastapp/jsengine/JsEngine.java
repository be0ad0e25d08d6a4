package com.huawei.fastapp.jsengine;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Chooses an implementation by name. Every name, including unknown ones, gets JsEngineDefaultImpl.
 */
public class JsEngine implements JsEngineBaseApi {
    private static final String logTag = "JsEngine";
    private String engineName = "v8";
    private JsEngineApi engineApi = null;
    /**
     * true until initEngine runs, so a constructed engine starts out usable.
     */
    private boolean released = true;

    /**
     * create JsEngine by default engine name "v8"
     */
    public JsEngine() {
        this.initEngine("");
    }

    /**
     * create JsEngine based on the given engine name.
     * please pass in one of the values below as the engine name
     * "v8"
     *
     * @param inputEngineName String: the engine name to create
     */
    public JsEngine(String inputEngineName) {
        this.initEngine(inputEngineName);
    }

    /**
     * check if the engine used available or not,
     *
     * @return boolean:
     * true if the engine not available
     * false if the engine is available
     */
    private boolean isReleased() {
        return this.released;
    }

    /**
     * create the real js engine instance
     *
     * @param enginName String: the JsEngine name to be created
     */
    private void createEngine(String enginName) {
        FastLogUtils.d(
                logTag, "create JsEngine success,device_name is " + enginName);
        switch (enginName) {
            case "v8":
            default:
                engineApi = new JsEngineDefaultImpl();
                break;
        }
    }

    /**
     * try to take engine name and initial such engine
     *
     * @param inputEngineName String: input engine name
     */
    private void initEngine(String inputEngineName) {
        // Null or empty input keeps the default "v8".
        if (!TextUtils.isEmpty(inputEngineName)) {
            this.engineName = inputEngineName;
        }
        this.released = false;
        this.createEngine(engineName);
    }

    /**
     * execute script with JsEngine
     *
     * @param script String: input script
     * @return Object:
     * null if the engine has been released,
     * otherwise the result of the underlying engine
     */
    @Override
    public Object executeScript(String script) {
        // After release engineApi is null, so this returns null instead of throwing.
        if (null != engineApi) {
            return engineApi.executeScript(script);
        } else {
            FastLogUtils.d(logTag,
                    "JsEngine has been released and cannot be used again");
            return null;
        }
    }

    /**
     * release all the resources using by JsEngine
     */
    @Override
    public void release() {
        // Second and later calls only log, so the underlying engine is released exactly once.
        if (this.isReleased()) {
            FastLogUtils.d(logTag,
                    "JsEngine has been released and cannot be used again");
        } else {
            if (null != engineApi) {
                engineApi.release();
            }
            engineApi = null;
            released = true;
        }
    }
}
