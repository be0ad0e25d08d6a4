/*
 * Invisible full-screen activity that carries out a resolution PendingIntent passed in its extras
 * and routes the result. onCreate reads the status code, PendingIntent and task key, then launches
 * the PendingIntent with the status code as its request code. onActivityResult matches that code
 * and acts on it. Codes 2, 4 and 7 reconnect the shared client on RESULT_OK, and 15 resubmits the
 * task on result 1001 and reports the choice. Other codes forward the result to the task. Every
 * handled path finishes the activity.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.agd;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.common.ModularityActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

public class AgdTransparentActivity extends ModularityActivity {
    /**
     * Read from the "StatusCode" extra, or -1 when absent; it is also the request code the result
     * must come back with.
     */
    private int statusCode;
    private PendingIntent pendingIntent;
    /**
     * Key for AgdTaskManager.getTask. It is -1 when the extra is absent, and then getTask returns
     * null unless a task happens to be stored under -1.
     */
    private int requestTask;

    private void setFullscreen() {
        // requestWindowFeature must run before any content is set, so this is called early in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void dispatchActivityResult(AgdTask agdTask, int requestCode, int resultCode,
            @Nullable Intent data) {
        if (agdTask != null) {
            agdTask.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void notifyTaskResult(AgdTask agdTask, boolean result) {
        if (agdTask != null) {
            agdTask.handleUserChoice(result);
        }
    }

    /**
     * Finishes the activity on invalid input, so the caller must stop as soon as this returns
     * false.
     */
    private boolean checkPendingIntent() {
        String msg = null;
        if (pendingIntent == null) {
            msg = "pendingIntent is null";
        } else if (statusCode == -1) {
            msg = "can not get statue";
        } else {
            return true;
        }
        GEPLog.w("AgdTransparentActivity", msg);
        finish();
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super first passes the result to any ModularityLifecycle listeners; results with other
        // request codes are then ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != statusCode) {
            return;
        }
        // May be null; notifyTaskResult and dispatchActivityResult skip a null task.
        AgdTask agdTask = AgdTaskManager.getInstance().getTask(requestTask);
        GEPLog.i("AgdTransparentActivity", "requestCode : " + requestCode + " resultCode : "
                + resultCode);
        // Example: request code 4 with RESULT_OK reconnects the existing client, and the callbacks
        // still queued in AgdConnectManager hear the outcome. Any other result just closes the
        // activity.
        if (requestCode == 2 || requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                AgdConnectManager.getInstance().connect(null);
                finish();
                return;
            }
            finish();
            return;
        }
        if (requestCode == 15) {

            boolean result = false;
            // Only result 1001 resubmits the task and reports true; any other result reports false
            // without resubmitting. A null task is logged and ignored by submitTask.
            if (resultCode == 1001) {
                AgdTaskManager.getInstance().submitTask(agdTask);
                result = true;
            }
            notifyTaskResult(agdTask, result);
            finish();
            return;
        }
        if (requestCode == 6) {
            dispatchActivityResult(agdTask, requestCode, resultCode, data);
            GEPLog.i("AgdTransparentActivity", "do not handle, user is in App Detail.");
            finish();
            return;
        }
        // Any code other than 2, 4, 6, 7 and 15 is forwarded to the task unchanged.
        if (requestCode != 7) {
            dispatchActivityResult(agdTask, requestCode, resultCode, data);
            finish();
            return;
        }

        // The connection problem was resolved by the user, so connect again
        if (resultCode == Activity.RESULT_OK) {
            AgdConnectManager.getInstance().connect(null);
            finish();
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GEPLog.i("AgdTransparentActivity", "onCreate");
        setFullscreen();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        statusCode = safeIntent.getIntExtra("StatusCode", -1);
        pendingIntent = (PendingIntent) safeIntent.getParcelableExtra("pendingintent");
        requestTask = safeIntent.getIntExtra("RequestTask", -1);
        if (!checkPendingIntent()) {
            return;
        }
        try {
            // Launches the sender with no fill-in intent and no flags; the result returns to
            // onActivityResult with statusCode as its request code.
            startIntentSenderForResult(pendingIntent.getIntentSender(), statusCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            GEPLog.e("AgdTransparentActivity", " SendIntentException startIntentSenderForResult failed.");
            // A failed send is handled as a cancellation, so the normal routing still runs and
            // finishes the activity. For example, code 15 then reports false to the task.
            onActivityResult(statusCode, Activity.RESULT_CANCELED, null);
        }
    }
}
