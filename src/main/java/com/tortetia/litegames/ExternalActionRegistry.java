/*
 * Maps intent action strings to ExternalAction classes and builds the matching action for an
 * activity host. createAction reads the host's intent action, falls back to an action in a JSON
 * "params" extra and then to defaultAction, looks up the registered class and constructs it
 * reflectively through its ActivityHost constructor. Registrations live in a static map shared by
 * all callers, so an action must be registered before an intent that names it is handled.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hms.ui.SafeIntent;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * External action registry.
 */
public class ExternalActionRegistry {

    public static interface ActivityHost {
        String getCallingPackage();
        Activity getActivity();
        void startUiPage(LaunchRequest launchRequest, int requestCode);
        void startModule(UIModule uiModule, Intent intent);
        void startActivity(Intent intent);
        void startActivityForResult(Intent intent, int requestCode);
        void setResult(int resultCode);
        void setResult(int resultCode, Intent data);
        void finish();
        void onBackPressed();
        Intent getIntent();
        void onReturnToHome();
    }

    /**
     * Keyed by action string; each registered class needs a public constructor taking a single
     * ActivityHost, or createAction logs and returns null.
     */
    private static Map<String, Class<? extends ExternalAction>> actionClasses =
            new HashMap<String, Class<? extends ExternalAction>>();

    private static String defaultAction;

    public static void registerAction(String action, Class<? extends ExternalAction> cls) {
        // Registering the same action again replaces the earlier class.
        actionClasses.put(action, cls);
    }

    public static ExternalAction createAction(ActivityHost activity) {
        if (activity == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }

        String action = new SafeIntent(intent).getAction();
        if (TextUtils.isEmpty(action)) {
            AppLogger2.logInfo("ExternalActionRegistry", "intent action is empty");
            // An empty action falls back to the JSON in the "params" extra; that parsing may also
            // replace the intent's data URI.
            action = parseHarmonyParams(intent);
        }
        if (TextUtils.isEmpty(action)) {
            if (TextUtils.isEmpty(defaultAction)) {
                return null;
            }
            action = defaultAction;
        }

        // An action with no registered class yields null rather than the default; defaultAction is
        // used only when no action string was found at all.
        Class<? extends ExternalAction> c = actionClasses.get(action);
        if (c == null) {
            return null;
        }

        try {
            Constructor<? extends ExternalAction> constructor =
                    c.getConstructor(ActivityHost.class);
            // The host passed in becomes the constructor argument, and setActionName records which
            // action string selected this class, which may be the default one.
            ExternalAction externalAction = constructor.newInstance(activity);
            externalAction.setActionName(action);
            return externalAction;
        } catch (InstantiationException e) {
            AppLogger2.logError("ExternalActionRegistry", "init Action failed: " + e.toString());
        } catch (IllegalAccessException e) {
            AppLogger2.logError("ExternalActionRegistry", "init Action failed: " + e.toString());
        } catch (NoSuchMethodException e) {
            AppLogger2.logError("ExternalActionRegistry", "init Action failed: " + e.toString());
        } catch (IllegalArgumentException e) {
            AppLogger2.logError("ExternalActionRegistry", "init Action failed: " + e.toString());
        } catch (InvocationTargetException e) {
            AppLogger2.logError("ExternalActionRegistry", "init Action failed: " + e.toString());
        }

        // Reached only when one of the reflective steps above threw.
        return null;
    }

    /**
     * 鸿蒙解析参数 从params中拿action和uri
     *
     * @param intent intent
     */
    private static String parseHarmonyParams(Intent intent) {
        // Expects a JSON object string with string fields "action" and "uri".
        String params = intent.getStringExtra("params");
        AppLogger2.logInfo("ExternalActionRegistry", "get params of intent:" + params);
        if (params == null || TextUtils.isEmpty(params)) {
            return null;
        }
        String action = null;
        try {
            JSONObject paramsJson = new JSONObject(params);
            // get throws when a key is missing, so a missing action ends parsing with null; if
            // "action" is present but "uri" is missing or not a string, the action is still
            // returned while the intent's data stays unchanged.
            action = (String) paramsJson.get("action");
            AppLogger2.logInfo("ExternalActionRegistry", "Harmony action from params is:" + action);
            String uri = (String) paramsJson.get("uri");
            AppLogger2.logInfo("ExternalActionRegistry", "Harmony uri from params is:" + uri);
            // 解析出uri数据，替换原始intent数据
            intent.setData(Uri.parse(uri));
        } catch (Exception ex) {
            AppLogger2.logError("ExternalActionRegistry", "JSONException");
        }
        return action;
    }

    public interface ActionListener {

        void onActionStart(Intent intent, ExternalAction externalAction);

        void onActionEnd(Intent intent, ExternalAction externalAction);
    }

    private static ActionListener actionListener;

    public static ActionListener getListener() {
        return actionListener;
    }
}
