/*
 * Builds JSON event records for page close, page ids, timed page events and runtime errors of
 * quick app instances, and echoes runtime errors to the IDE log. A static initializer checks once
 * whether an inspector class can be loaded, and the gated methods return at once when it cannot.
 * Page paths come from an instance's app context or bundle URL and are cut to the part after
 * "fastappEngine". The records share the keys for page path, page id, event key and event content,
 * and timed events nest their create and finish times inside the content.
 */
package com.huawei.fastapp.utils;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QASDKInstance;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudTestAnalyzer {
    private static final String DEVECO_EVENT = "devecoEvent";
    /**
     * JSON field names shared by the records built below; the create and finish keys are used only
     * inside the nested event content object.
     */
    private static final String KEY_PAGE_PATH = "pagePath";
    private static final String KEY_PAGE_ID = "pageId";
    private static final String KEY_EVENT_KEY = "eventKey";
    private static final String KEY_EVENT_CONTENT = "eventContent";
    private static final String KEY_CREATE_TIME = "create";
    private static final String KEY_FINISH_TIME = "finish";

    /**
     * Values written under the event key field. Only the runtime error, page close and page id
     * keys are written directly here; the others reach a record only through an eventKey argument.
     */
    public static final String RUNTIME_ERROR_EVENT_KEY = "005";
    public static final String PAGE_RENDER_EVENT_KEY = "002";
    public static final String PAGE_START_EVENT_KEY = "003";
    public static final String PAGE_DESTROY_EVENT_KEY = "007";
    public static final String PAGE_CLOSE_EVENT_KEY = "010";
    public static final String PAGE_ID_EVENT_KEY = "011";
    public static final String LOG_TAG = "CloudTestAnalyzer";

    /**
     * Assigned once in the static initializer and only read afterwards, so the gate cannot change
     * while the class is loaded.
     */
    private static final boolean INSPECTOR_PRESENT;
    static {
        boolean hasInspector = false;
        try {
            // Loading the class by name only tests that it is present. A ClassNotFoundException
            // leaves the flag false, which turns every gated method into a no-op.
            Class.forName("com.huawei.fastapp.inspector.quickapp.FastappInspector");
            hasInspector = true;
            FastLogUtils.iF(LOG_TAG, "isInspectorPresent is true");
        } catch (ClassNotFoundException e) {
            FastLogUtils.iF(LOG_TAG, "Network inspector is not supported!");
        }
        INSPECTOR_PRESENT = hasInspector;
    }

    public static void reportRuntimeError(String pagePath, String errorCode, String errMsg) {
        if (!INSPECTOR_PRESENT) {
            return;
        }
        logRuntimeError(pagePath, errorCode, errMsg);
    }

    /**
     * The error code goes only to the IDE log, not into the JSON, while the message becomes the
     * event content. The three log lines are written before the record is built, so they appear
     * even if building fails.
     */
    private static void logRuntimeError(String pagePath, String errorCode, String errMsg) {
        FastLogUtils.print2Ide(6, "Runtime Error, Page : " + pagePath);
        FastLogUtils.print2Ide(6, "Runtime Error, ErrorCode : " + errorCode);
        FastLogUtils.print2Ide(6, errMsg);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_PAGE_PATH, pagePath);
            jsonObject.put(KEY_EVENT_KEY, RUNTIME_ERROR_EVENT_KEY);
            jsonObject.put(KEY_EVENT_CONTENT, errMsg);
            jsonObject.toString();
        } catch (JSONException e) {
            FastLogUtils.e(LOG_TAG, "get json exception.");
        }
    }

    /**
     * Builds the page close event for the page of the given instance.
     *
     * @param qaSdkInstance instance whose page path is used
     */
    public static void reportPageClose(QASDKInstance qaSdkInstance) {
        if (!INSPECTOR_PRESENT) {
            return;
        }
        // A null instance makes getPagePath throw a NullPointerException, and nothing here catches
        // it.
        String pagePath = getPagePath(qaSdkInstance);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_PAGE_PATH, pagePath);
            jsonObject.put(KEY_EVENT_KEY, PAGE_CLOSE_EVENT_KEY);
            jsonObject.toString();
        } catch (JSONException e) {
            FastLogUtils.e(LOG_TAG, PAGE_CLOSE_EVENT_KEY + "get json exception.");
        }
    }

    /**
     * Builds the page id event.
     *
     * @param pageId id of the page
     */
    public static void reportPageIdEvent(long pageId) {
        if (!INSPECTOR_PRESENT) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // This record holds just the id and the event key, with no page path or content.
            jsonObject.put(KEY_PAGE_ID, pageId);
            jsonObject.put(KEY_EVENT_KEY, PAGE_ID_EVENT_KEY);
            jsonObject.toString();
        } catch (JSONException e) {
            FastLogUtils.e(LOG_TAG, PAGE_ID_EVENT_KEY + "get json exception.");
        }
    }

    /**
     * Builds a timed event for the page of the given instance.
     *
     * @param eventKey event key
     * @param fastSDKInstance instance whose page path is used
     * @param pageId id of the page
     * @param createTime start time of the event
     * @param finishTime end time of the event
     */
    public static void reportEvent(String eventKey, QASDKInstance fastSDKInstance, Long pageId, long createTime, long finishTime) {
        // The boxed pageId is unboxed to long for reportEventTimes, so passing null throws a
        // NullPointerException before the inspector check runs.
        reportEventTimes(eventKey, fastSDKInstance, pageId, createTime, finishTime);
    }

    /**
     * Takes the page path as given, with no trimming at the "fastappEngine" marker.
     */
    public static void reportPageEvent(String eventKey, String pagePath, long pageId, long createTime, long finishTime) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_PAGE_PATH, pagePath);
            jsonObject.put(KEY_PAGE_ID, pageId);
            jsonObject.put(KEY_EVENT_KEY, eventKey);


            // Times are copied as given into a nested object, e.g. createTime 100 and finishTime
            // 250 give {"create":100,"finish":250}.
            JSONObject eventContent = new JSONObject();
            eventContent.put(KEY_CREATE_TIME, createTime);
            eventContent.put(KEY_FINISH_TIME, finishTime);

            jsonObject.put(KEY_EVENT_CONTENT, eventContent);
            jsonObject.toString();
        } catch (JSONException e) {
            FastLogUtils.e(LOG_TAG, eventKey + "get json exception.");
        }
    }

    public static void reportRuntimeErrorForInstance(QASDKInstance qasdkInstance, String errorCode, String errMsg) {
        if (!INSPECTOR_PRESENT) {
            return;
        }
        String pagePath;
        // Unlike getPagePath, this does not fall back to the bundle URL, so a null app context
        // page path stays null and is logged as "null".
        if (qasdkInstance instanceof FastSDKInstance) {
            pagePath = ((FastSDKInstance) qasdkInstance).getAppContext().getPagePath();
        } else {
            pagePath = qasdkInstance.getBundleUrl();
        }
        if (pagePath != null) {
            int apiIndex = pagePath.indexOf("fastappEngine");
            // The marker is 13 characters long, so "/data/fastappEngine/pages/index" becomes
            // "/pages/index"; a path without the marker is kept whole.
            if (apiIndex >= 0) {
                // skip past "fastappEngine"
                pagePath = pagePath.substring(apiIndex + 13);
            }
        }
        logRuntimeError(pagePath, errorCode, errMsg);
    }

    /**
     * Shared body of reportEvent: it resolves the page path from the instance and nests the two
     * times under the event content key.
     */
    private static void reportEventTimes(String eventKey, QASDKInstance qaSdkInstance, long pageId, long createTime, long finishTime) {
        if (!INSPECTOR_PRESENT) {
            return;
        }
        String pagePath = getPagePath(qaSdkInstance);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_PAGE_PATH, pagePath);
            jsonObject.put(KEY_PAGE_ID, pageId);
            jsonObject.put(KEY_EVENT_KEY, eventKey);


            JSONObject eventContent = new JSONObject();
            eventContent.put(KEY_CREATE_TIME, createTime);
            eventContent.put(KEY_FINISH_TIME, finishTime);

            jsonObject.put(KEY_EVENT_CONTENT, eventContent);
            jsonObject.toString();
        } catch (JSONException e) {
            FastLogUtils.e(LOG_TAG, eventKey + "get json exception.");
        }
    }

    /**
     * Lookup order: a FastSDKInstance's app context page path, falling back to its bundle URL when
     * that is null; for any other instance, the bundle URL. The result may still be null.
     */
    private static String getPagePath(QASDKInstance qaSdkInstance) {
        String pagePath;
        if (qaSdkInstance instanceof FastSDKInstance) {
            // prefer the current page path of the app context, fall back to the bundle url
            pagePath = ((FastSDKInstance) qaSdkInstance).getAppContext().getPagePath();
            if (pagePath == null) {
                pagePath = qaSdkInstance.getBundleUrl();
            }
        } else {
            pagePath = qaSdkInstance.getBundleUrl();
        }
        if (pagePath != null) {
            int apiIndex = pagePath.indexOf("fastappEngine");
            if (apiIndex >= 0) {
                // skip past "fastappEngine"
                pagePath = pagePath.substring(apiIndex + 13);
            }
        }
        return pagePath;
    }
}
