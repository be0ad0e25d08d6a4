/*
 * Implements the card action registered as "Action.dinvoke". Each public method takes a uri plus
 * two card expressions, asks ServiceCallRouter to make the call or open a screen, and then hands
 * either the success or the failure expression to element.execExpression. Empty input, an
 * unsuccessful result and a thrown exception all lead to the failure expression. On a successful
 * call, recordResult first writes the response text into the event map, before onSuccess runs.
 * startActivity instead reports its outcome later, from the task's completion listener.
 */
package com.huawei.fastapp.quickcard.action;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.AbsQuickCardAction;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.tortetia.litegames.PropertyBag;
import com.tortetia.litegames.ServiceCallRouter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.tortetia.litegames.InvokeResult;

/**
 * Quick card action "Action.dinvoke": calls a uri and then runs the success or failure expression.
 */
public class DInvokeAction extends AbsQuickCardAction {

    private static final String TAG = "DInvokeAction";

    @Override
    public String getName() {
        // Must equal the key this class is registered under in ActionRegistry.
        return "Action.dinvoke";
    }

    /**
     * Used for every outcome. An empty or null expression is skipped, and an evaluation error is
     * caught and logged here rather than reaching the caller's catch block.
     */
    private void runExpression(String expression) {
        if (TextUtils.isEmpty(expression)) {
            return;
        }
        try {
            element.execExpression(expression);
        } catch (Exception e) {
            FastLogUtils.i(TAG, "exe expression failed.");
        }
    }

    /**
     * call uri object
     * @param uri uri string
     * @param onSuccess on success action
     * @param onFailure on failure action
     */
    public void call(String uri, String onSuccess, String onFailure) {
        if (TextUtils.isEmpty(uri)) {
            runExpression(onFailure);
            return;
        }

        try {
            InvokeResult consentResponse = ServiceCallRouter.getInstance().callUri(uri);
            // A null result would throw on this call, and the catch below then runs the failure
            // expression.
            if (consentResponse.isSuccessful()) {
                recordResult(consentResponse);
                runExpression(onSuccess);
            } else {
                runExpression(onFailure);
            }
        } catch (Exception e) {
            runExpression(onFailure);
            FastLogUtils.w(TAG, "call uri exception:" + e.getMessage());
        }
    }

    /**
     *
     * @param uri uri string
     * @param data data string
     * @param onSuccess on success action
     * @param onFailure on failure action
     */
    public void call(String uri, String data, String onSuccess, String onFailure) {
        // Both strings must be non-empty; an empty data string is handled like a missing uri, and
        // no call is made.
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(data)) {
            runExpression(onFailure);
            return;
        }

        try {
            InvokeResult consentResponse = ServiceCallRouter.getInstance().callWithJson(uri, data);
            if (consentResponse.isSuccessful()) {
                recordResult(consentResponse);
                runExpression(onSuccess);
            } else {
                runExpression(onFailure);
            }
        } catch (Exception e) {
            runExpression(onFailure);
            FastLogUtils.w(TAG, "call uri exception:" + e.getMessage());
        }
    }

    /**
     *
     * @param uri uri string
     * @param data data map
     * @param onSuccess on success action
     * @param onFailure on failure action
     */
    public void call(String uri, Map<String, Object> data, String onSuccess, String onFailure) {
        // Only null is rejected here, because the map is turned into JSON text and checked again
        // by the string overload. For example, an empty map becomes "{}", which passes the data
        // check, while an empty uri still ends in onFailure there.
        if (data == null) {
            runExpression(onFailure);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            call(uri, jsonObject.toString(), onSuccess, onFailure);
        } catch (Exception e) {
            runExpression(onFailure);
            FastLogUtils.w(TAG, "call uri exception:" + e.getMessage());
        }
    }

    /**
     * start activity.
     * @param uri uri string; an empty uri counts as failure.
     * @param onSuccess on success action
     * @param onFailure on failure action
     */
    public void startActivity(String uri, final String onSuccess, final String onFailure) {
        if (TextUtils.isEmpty(uri)) {
            runExpression(onFailure);
            return;
        }

        try {
            // The method returns once the listener is attached, so the catch below covers only
            // failures while starting the launch, not its later outcome.
            Task<PropertyBag> task = ServiceCallRouter.getInstance().launchUi(context, uri);
            task.addOnCompleteListener(new OnCompleteListener<PropertyBag>() {
                @Override
                public void onComplete(Task<PropertyBag> task) {
                    if (task.isSuccessful()) {
                        runExpression(onSuccess);
                    } else {
                        runExpression(onFailure);
                    }
                }
            });
        } catch (Exception e) {
            runExpression(onFailure);
            FastLogUtils.w(TAG, "DInvoke startActivity exception:" + e.getMessage());
        }
    }

    /**
     * Nothing is written unless the event expression evaluates to a HashMap; any other result, or
     * an error, leaves the event untouched and does not stop onSuccess from running.
     */
    private void recordResult(InvokeResult consentResponse) {
        if (consentResponse == null) {
            return;
        }
        try {
            Object object = element.execExpression("${$event}");
            if (!(object instanceof HashMap)) {
                return;
            }
            @SuppressWarnings("unchecked")
            HashMap<Object, Object> map = (HashMap<Object, Object>) object;
            map.put("dinvoke_result", consentResponse.toString());
        } catch (Exception e) {
            FastLogUtils.w(TAG, "set DResult exception:" + e.getMessage());
        }
    }
}
