/*
 * Builds JSON event records (page creation, page close, timed page events and runtime errors) for
 * an inspector component, each with an event key and content plus a page path or page id. Whether
 * the inspector class can be loaded is probed once at class load, and every public report method
 * returns at once when it cannot. Page paths come from a FastSDKInstance's app context or from the
 * bundle URL, cut to the text after the "fastappEngine" marker. A JSONException while filling a
 * record is only logged.
 */
package com.huawei.fastapp.utils;

import android.util.Log;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QASDKInstance;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于检测问题和数据收集
 */
public class CloudTestReporter {
    /**
     * Final, so the result of the probe below holds for the life of the process.
     */
    private static final boolean inspectorPresent;
    static {
        boolean present = false;
        try {
            // Class.forName throws ClassNotFoundException when the class is absent, leaving
            // present false.
            Class.forName("com.huawei.fastapp.inspector.quickapp.FastappInspector");
            present = true;
            FastLogUtils.iF("CloudTestAnalyzer", "isInspectorPresent is true");
        } catch (ClassNotFoundException e) {
            FastLogUtils.iF("CloudTestAnalyzer", "Network inspector is not supported!");
        }
        inspectorPresent = present;
    }

    /**
     * For a FastSDKInstance, a null context page path falls back to the bundle URL; the result can
     * still be null if the bundle URL is null too.
     */
    private static String getPagePath(QASDKInstance qaInstance) {
        String pagePath;
        if ((qaInstance instanceof FastSDKInstance)) {
            pagePath = ((FastSDKInstance) qaInstance).getAppContext().getPagePath();
            if (pagePath == null) {
                pagePath = qaInstance.getBundleUrl();
            }
        }
        else {
            pagePath = qaInstance.getBundleUrl();
        }

        if (pagePath != null) {
            int idx = pagePath.indexOf("fastappEngine");
            if (idx >= 0) {
                // Drops everything through the 13-character marker, e.g.
                // "x/fastappEngine/pages/index" becomes "/pages/index"; paths without the marker
                // are kept whole.
                pagePath = pagePath.substring(idx + 13);
            }
        }

        return pagePath;
    }

    /**
     * The error code reaches only the IDE log, not the record, whose key is fixed at "005".
     */
    private static void reportRuntimeError(String pagePath, String errorCode, String errorMsg) {
        FastLogUtils.print2Ide(Log.ERROR, "Runtime Error, Page : " + pagePath);
        FastLogUtils.print2Ide(Log.ERROR, "Runtime Error, ErrorCode : " + errorCode);
        FastLogUtils.print2Ide(Log.ERROR, errorMsg);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagePath", pagePath);
            jsonObject.put("eventKey", "005");
            jsonObject.put("eventContent", errorMsg);
            jsonObject.toString();
        } catch (JSONException e) {
            FastLogUtils.e("CloudTestAnalyzer", "get json exception.");
        }
    }

    /**
     * 报告运行时错误
     *
     * @param instance qaInstance
     * @param errorCode 错误码
     * @param errorMsg 错误消息
     */
    public static void reportError(QASDKInstance instance , String errorCode, String errorMsg) {

        if (!inspectorPresent) {
            return;
        }

        // Unlike getPagePath, a FastSDKInstance with no context page path keeps null here rather
        // than using the bundle URL.
        String pagePath;
        if ((instance instanceof FastSDKInstance)) {
            pagePath = ((FastSDKInstance) instance).getAppContext().getPagePath();
        }
        else {
            pagePath = instance.getBundleUrl();
        }
        if (pagePath != null) {
            int idx = pagePath.indexOf("fastappEngine");
            if (idx >= 0) {
                pagePath = pagePath.substring(idx + 13);
            }
        }
        reportRuntimeError(pagePath, errorCode, errorMsg);
    }

    /**
     * 报告页面事件的起止时间
     *
     * @param pageId page id
     * @param qaInstance qaInstance
     * @param eventCode event code
     * @param startTime start time
     * @param endTime end time
     */
    public static void reportEvent(String eventCode, QASDKInstance qaInstance, Long pageId, long startTime, long endTime) {
        // The boxed pageId is unboxed for reportTiming, so a null pageId throws
        // NullPointerException.
        reportTiming(eventCode, qaInstance, pageId, startTime, endTime);
    }

    /**
     * 构造事件数据
     *
     * @param pageId page id
     * @param eventCode event code
     * @param qaInstance qaInstance
     * @param startTime start time
     * @param endTime end time
     */
    private static void reportTiming(String eventCode, QASDKInstance qaInstance, long pageId, long startTime, long endTime){
        if (!inspectorPresent) {
            return;
        }

        String pagePath = getPagePath(qaInstance);
        JSONObject jsonCreateObject = new JSONObject();
        try {
            jsonCreateObject.put("pagePath", pagePath);
            jsonCreateObject.put("pageId", pageId);
            jsonCreateObject.put("eventKey", eventCode);
            // Start and end times are nested under "create" and "finish" inside eventContent, and
            // the caller's event code becomes the key.
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("create", startTime);
            jsonParams.put("finish", endTime);
            jsonCreateObject.put("eventContent", jsonParams);
            jsonCreateObject.toString();
        } catch (JSONException e) {
            FastLogUtils.e("CloudTestAnalyzer", eventCode + "get json exception.");
        }
    }

    /**
     * 关闭页面
     *
     * @param pageId page id
     */
    public static void reportPageClose(long pageId) {
        if (!inspectorPresent) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Close records carry the page id but no page path.
            jsonObject.put("pageId", pageId);
            jsonObject.put("eventKey", "011");
            jsonObject.toString();
        } catch (JSONException e) {
            FastLogUtils.e("CloudTestAnalyzer", "011get json exception.");
        }
    }

    /**
     * 页面渲染回调
     *
     * @param qaInstance qaInstance
     */
    public static void reportPageCreate(QASDKInstance qaInstance) {
        if (!inspectorPresent) {
            return;
        }

        String pagePath = getPagePath(qaInstance);
        JSONObject jsonObject = new JSONObject();
        try {
            // Creation records carry the page path but no page id.
            jsonObject.put("pagePath", pagePath);
            jsonObject.put("eventKey", "010");
            jsonObject.toString();
        } catch (JSONException e) {
            FastLogUtils.e("CloudTestAnalyzer", "010get json exception.");
        }
    }
}
