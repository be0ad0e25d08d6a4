/*
 * Routes canvas drawing from script to CanvasComponent instances found through the shared
 * AppInstance. canvasContextCreate locates a canvas by page, canvasId, componentId and name on the
 * main thread, creates its drawing context of the requested type and returns the pageId plus the
 * canvas's internal id. The three command methods then address that canvas by the pair and pass
 * the command strings to handleCommands: synchronously from a newline-separated string,
 * asynchronously from a JSON array, or from a string with a callback as well. Failures are
 * reported through Utils.notifyFail with codes 200 or 202.
 */
package com.huawei.fastapp.webapp.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.Component;
import com.huawei.fastapp.webapp.SyncExecutor;
import com.huawei.fastapp.webapp.component.CanvasComponent;
import com.huawei.fastapp.webapp.utils.LogUtils;
import com.huawei.fastapp.webapp.utils.Utils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;

import java.util.HashMap;
import java.util.Map;

public class CanvasModule extends QAModule {
    private static final String TAG_ID = "canvasId";
    private static final String TAG_COMPONENT_ID = "componentId";
    private static final String TAG_PAGE = "pageId";
    private static final String TAG_TYPE = "type";
    private static final String TAG_NAME = "name";

    private static final String TAG = "CanvasModule";

    /**
     * Shared lookup for the command methods; logs -2 when nothing matches and -3 when the match is
     * not a canvas, and callers turn either null into an invalid canvas failure.
     */
    private CanvasComponent doGetCanvasComponent(String page, String id) {
        Component component = AppInstance.getInstance().findComponent(page, id);
        if (component == null) {
            LogUtils.e(TAG, "canvas commands error(-2)");
            return null;
        }
        if (!(component instanceof CanvasComponent)) {
            LogUtils.e(TAG, "canvas commands error(-3)");
            return null;
        }
        return (CanvasComponent) component;
    }

    @JSMethod(promise = false, uiThread = false)
    public JSONObject canvasContextCommands(String commands) {
        if (TextUtils.isEmpty(commands)) {
            return null;
        }

        // Example: p1, c2, fillRect and stroke joined by newlines split into four parts, so the
        // canvas is p1/c2 and handleCommands receives fillRect and stroke. A string with no
        // commands, such as p1 and c2 followed by a trailing newline, splits into only two parts
        // because split drops trailing empty strings, and fails with code 200.
        String tmpStr[] = commands.split("\n");
        if (tmpStr.length < 3) {
            /*lint -save -e526*/
            JSONObject result = Utils.notifyFail(200,
                "invalid paraId and canvasId", null, new JSONObject());
            /*lint -restore -e526*/
            return result;
        }

        CanvasComponent component = doGetCanvasComponent(tmpStr[0], tmpStr[1]);
        if (component == null) {
            /*lint -save -e526*/
            JSONObject result = Utils.notifyFail(200,
                "invalid canvas", null, new JSONObject());
            /*lint -restore -e526*/
            return result;
        }

        // Copies everything after the two address lines, keeping command order.
        String cmds[] = new String[tmpStr.length - 2];
        for (int i = 2; i < tmpStr.length; i++) {
            cmds[i - 2] = tmpStr[i];
        }
        return component.handleCommands(cmds, new JSONObject(), null);
    }

    @JSMethod(promise = false, uiThread = false)
    public void canvasContextCommandsAsync(Object inputParameters, JSCallback callback) {
        if (inputParameters == null || !(inputParameters instanceof JSONObject)) {
            /*lint -save -e526*/
            Utils.notifyFail(202, "invalid param", callback,
                null);
            /*lint -restore -e526*/
            return;
        }

        JSONObject jsob = (JSONObject) inputParameters;
        CanvasComponent component = doGetCanvasComponent(jsob.getString("pageId"),
            jsob.getString("componentId"));
        if (component == null) {
            /*lint -save -e526*/
            Utils.notifyFail(200, "invalid canvas", callback,
                null);
            /*lint -restore -e526*/
            return;
        }

        JSONArray ja = jsob.getJSONArray("commands");
        String cmds[] = new String[ja.size()];
        for (int i = 0; i < ja.size(); i++) {
            cmds[i] = ja.getString(i);
        }
        component.handleCommands(cmds, null, callback);
    }

    @JSMethod(promise = false, uiThread = false)
    public JSONObject canvasContextCommandsWithCB(Object inputParameters, JSCallback callback) {
        if (!(inputParameters instanceof JSONObject)) {
            return null;
        }

        JSONObject jsob = (JSONObject) inputParameters;
        if (!jsob.containsKey("data")) {
            return null;
        }

        String commands = jsob.getString("data");
        if (TextUtils.isEmpty(commands)) {
            return null;
        }

        String tmpStr[] = commands.split("\n");
        if (tmpStr.length < 3) {
            /*lint -save -e526*/
            JSONObject result = Utils.notifyFail(200,
                "invalid paraId and canvasId", null, new JSONObject());
            /*lint -restore -e526*/
            return result;
        }

        CanvasComponent component = doGetCanvasComponent(tmpStr[0], tmpStr[1]);
        if (component == null) {
            /*lint -save -e526*/
            JSONObject result = Utils.notifyFail(200,
                "invalid canvas", null, new JSONObject());
            /*lint -restore -e526*/
            return result;
        }

        String cmds[] = new String[tmpStr.length - 2];
        for (int i = 2; i < tmpStr.length; i++) {
            cmds[i - 2] = tmpStr[i];
        }
        return component.handleCommands(cmds, new JSONObject(), callback);

    }

    @JSMethod(uiThread = false)
    public JSONObject canvasContextCreate(JSONObject inputParameters) {
        if (inputParameters == null) {
            return null;
        }

        String page = inputParameters.getString(TAG_PAGE);
        String canvasId = inputParameters.getString(TAG_ID);
        String type = inputParameters.getString(TAG_TYPE);
        String componentId = inputParameters.getString(TAG_COMPONENT_ID);
        String name = "";

        if (inputParameters.containsKey(TAG_NAME)) {
            name = inputParameters.getString(TAG_NAME);
        }

        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(canvasId)) {
            /*lint -save -e526*/
            JSONObject result = Utils.notifyFail(200,
                "invalid paraId and canvasId", null, new JSONObject());
            /*lint -restore -e526*/
            return result;
        }

        // Argument order is fixed: onRun reads page at 0, canvasId at 1, type at 2, componentId at
        // 3 and name at 4, so both sides must change together.
        final String[] values = {page, canvasId, type, componentId, name};

        // Runs on the main thread and blocks for the answer, which is the canvas's internal id, or
        // null if the lookup fails (-2), createContext rejects the type (-3) or the match is not a
        // canvas (-4).
        String id = CommonUtils.checkedCast(new SyncExecutor(values) {
            @Override
            public Object onRun(Object input) {
                if (input instanceof String[]) {
                    String page = ((String[]) input)[0];
                    String type = ((String[]) input)[2];
                    Map<String, String> keyParams = new HashMap<>();
                    keyParams.put(TAG_ID, ((String[]) input)[1]);
                    keyParams.put(TAG_COMPONENT_ID, ((String[]) input)[3]);
                    keyParams.put(TAG_NAME, ((String[]) input)[4]);
                    Component component =
                        AppInstance.getInstance().findComponent(page, keyParams);
                    if (component == null) {
                        LogUtils.e(TAG, "create canvas context error(-2)");
                        return null;
                    } else {
                        if (component instanceof CanvasComponent) {
                            CanvasComponent canvas = (CanvasComponent) component;
                            if (canvas.createContext(type)) {
                                return canvas.getInternalId();
                            } else {
                                LogUtils.e(TAG, "create canvas context error(-3)");
                            }
                        } else {
                            LogUtils.e(TAG, "create canvas context error(-4)");
                        }
                    }
                }
                return null;
            }
        }.runMainThreadWait(), String.class, true);

        // A failed creation returns null rather than a failure payload.
        if (id == null) {
            return null;
        }

        JSONObject ret = new JSONObject();
        ret.put(TAG_PAGE, page);
        // The internal id replaces any componentId passed in, and it is what the command methods
        // need as the second entry of the command string.
        ret.put(TAG_COMPONENT_ID, id);
        /*lint -save -e526*/
        return Utils.notifySuccess(ret, null, ret);
        /*lint -restore -e526*/
    }

    /**
     * Returns the module's instance only when it is an AppInstance, otherwise null; the methods
     * above use the AppInstance.getInstance() singleton instead.
     */
    public AppInstance getAppInstance() {

        if (!(mWXSDKInstance instanceof AppInstance)) {
            return null;
        }

        return (AppInstance) mWXSDKInstance;

    }
}
