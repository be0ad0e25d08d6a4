/*
 * Bridges card actions to the DInvoke library: each public method sends a URI, optionally with
 * parameters, through DInvoke and then runs one of two card expressions, onSuccess or onFail,
 * through the card context. The synchronous calls store the result's string form in the "$event"
 * map of the data context before running onSuccess, so the success expression can read it under
 * "dinvoke_result". startActivity reports through an asynchronous completion listener instead.
 * Empty input, unsuccessful results and exceptions all lead to onFail.
 */
package com.huawei.quickcard.action;

import android.text.TextUtils;
import android.view.View;

import com.huawei.hmf.qinvoke.DBundle;
import com.huawei.hmf.qinvoke.DInvoke;
import com.huawei.hmf.qinvoke.DResult;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.quickcard.base.log.CardLogUtils;
import com.huawei.quickcard.watcher.Expression;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DInvokeAction extends AbsQuickCardAction {
    private static final String TAG = "DInvokeAction";

    /**
     * Empty expressions or an absent card context are skipped silently, and evaluation errors are
     * only logged, so callers never see an exception from here.
     */
    private void execExpression(String expression) {
        if (TextUtils.isEmpty(expression) || this.cardContext == null) {
            return;
        }
        try {
            this.cardContext.executeExpr(Expression.create(expression));
        } catch (Exception e) {
            CardLogUtils.i(TAG, "exe expression failed.", e);
        }
    }

    private void setResult(DResult result) {
        if (result == null || this.dataContext == null) {
            return;
        }
        try {
            Object event = this.dataContext.get("$event");
            // Only a HashMap event can take the result; any other or absent $event leaves the data
            // context unchanged.
            if (!(event instanceof HashMap)) {
                return;
            }
            ((HashMap) event).put("dinvoke_result", result.toString());
        } catch (Exception e) {
            CardLogUtils.w(TAG, "set DResult exception", e);
        }
    }

    public void call(String uri, String onSuccess, String onFail) {
        if (TextUtils.isEmpty(uri)) {
            execExpression(onFail);
            return;
        }
        try {
            DResult result = DInvoke.getInstance().call(uri);
            // A null result throws here and is handled by the catch, which runs onFail.
            if (result.isSuccessful()) {
                setResult(result);
                execExpression(onSuccess);
            } else {
                execExpression(onFail);
            }
        } catch (Exception e) {
            execExpression(onFail);
            CardLogUtils.w(TAG, "dinvoke call uri exception", e);
        }
    }

    public void startActivity(String uri, final String onSuccess, final String onFail) {
        View view;
        if (TextUtils.isEmpty(uri) || (view = this.targetView) == null) {
            execExpression(onFail);
            return;
        }
        try {
            // The listener fires when the task completes, so onSuccess or onFail may run after
            // this method returns; only exceptions thrown while starting reach the catch below.
            DInvoke.getInstance().startActivity(view.getContext(), uri).addOnCompleteListener(new OnCompleteListener<DBundle>() {
                @Override
                public void onComplete(Task<DBundle> task) {
                    if (task.isSuccessful()) {
                        DInvokeAction.this.execExpression(onSuccess);
                    } else {
                        DInvokeAction.this.execExpression(onFail);
                    }
                }
            });
        } catch (Exception e) {
            execExpression(onFail);
            CardLogUtils.w(TAG, "DInvoke startActivity exception", e);
        }
    }

    public void call(String uri, Map<String, Object> params, String onSuccess, String onFail) {
        if (params == null) {
            execExpression(onFail);
            return;
        }
        try {
            // The map becomes a JSON string, for example {a=1} gives {"a":1}, and the string
            // overload then checks it; an empty map still yields "{}" and is sent.
            call(uri, new JSONObject(params).toString(), onSuccess, onFail);
        } catch (Exception e) {
            execExpression(onFail);
            CardLogUtils.w(TAG, "dinvoke call uri exception", e);
        }
    }

    public void call(String uri, String params, String onSuccess, String onFail) {
        // Both uri and params must be non-empty, and params is passed to DInvoke together with the
        // uri.
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(params)) {
            execExpression(onFail);
            return;
        }
        try {
            DResult result = DInvoke.getInstance().call(uri, params);
            if (result.isSuccessful()) {
                setResult(result);
                execExpression(onSuccess);
            } else {
                execExpression(onFail);
            }
        } catch (Exception e) {
            execExpression(onFail);
            CardLogUtils.w(TAG, "dinvoke call uri exception", e);
        }
    }
}
