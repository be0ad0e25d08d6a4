/*
 * Dispatches a VIEW intent to a jumper class chosen from its URI. The jumper name comes from the
 * "method" query parameter, or from the part of "activityName" before '|'. When both resolve, the
 * method jumper is used. Subclasses fill a static name-to-class table through
 * registerViewActionJumpers, which the constructor calls. Jumpers are created by reflection
 * through their public (ExternalAction, ActivityHost) constructor, and a jumper that runs takes
 * over finishing the host.
 */
package com.huawei.gamebox.service.actions;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ExternalAction;
import com.tortetia.litegames.ExternalActionRegistry.ActivityHost;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class ViewAction extends ExternalAction {
    private static final String TAG = "ViewAction";
    /**
     * Static, so registrations from every ViewAction subclass share one table, and registering a
     * name again replaces the earlier class.
     */
    private static final Map<String, Class<? extends ViewActionJumper>> VIEW_ACTION_JUMPERS = new HashMap();

    public ViewAction(ActivityHost _activityHost) {
        super(_activityHost);
        // The hook runs before any subclass constructor body, so overrides may rely only on static
        // state, as the MiniGameViewAction registrations do.
        registerViewActionJumpers();
    }

    @Override
    public void onAction() {
        String message;
        // With no host nothing can be finished, so the case is only logged.
        if (this.callback != null) {
            Uri uri = new SafeIntent(this.callback.getIntent()).getData();
            if (uri == null) {
                this.callback.finish();
                return;
            }
            String method = com.huawei.secure.android.common.intent.SafeUri.getQueryParameter(uri, "method");
            String activityName = com.huawei.secure.android.common.intent.SafeUri.getQueryParameter(uri, "activityName");
            // When neither key is present there is nothing to dispatch, so the host is finished at
            // once.
            if (TextUtils.isEmpty(method) && TextUtils.isEmpty(activityName)) {
                this.callback.finish();
                message = "method and activityName is empty!";
            } else {
                ViewActionJumper jumper;
                // Both jumpers are resolved when both keys are present, but the method jumper wins
                // below, and the activity jumper then goes unused.
                if (TextUtils.isEmpty(method)) {
                    jumper = null;
                } else {
                    jumper = getViewActionJumper(uri, method);
                }
                ViewActionJumper activityJumper = null;
                if (!TextUtils.isEmpty(activityName)) {
                    // the jumper name is the part of activityName before '|'
                    activityJumper = getViewActionJumper(uri, SafeString.substring(activityName, 0, activityName.indexOf('|')));
                }
                // Once a jumper runs, this method returns without finishing; the jumper is
                // responsible for finishing the host.
                if (jumper != null) {
                    AppLogger2.logVerbose(TAG, "actionJumperName = " + jumper.getClass().getSimpleName());
                    jumper.jump();
                    return;
                } else if (activityJumper != null) {
                    AppLogger2.logVerbose(TAG, "activityJumper = " + activityJumper.getClass().getSimpleName());
                    activityJumper.jump();
                    return;
                } else {
                    // Reached when the names are unregistered or construction failed, so the host
                    // is closed rather than left open.
                    this.callback.finish();
                    message = "jumper is empty!";
                }
            }
        } else {
            message = "callback is empty!";
        }
        AppLogger2.logInfo(TAG, message);
    }

    protected void registerViewActionJumpers() {
    }

    protected void registerJumper(String jumperName, Class<? extends ViewActionJumper> jumperClass) {
        VIEW_ACTION_JUMPERS.put(jumperName, jumperClass);
    }

    /**
     * Exact-match lookup; an unregistered name gives null.
     */
    private Class<? extends ViewActionJumper> getActionJumperClass(String method) {
        return VIEW_ACTION_JUMPERS.get(method);
    }

    /**
     * getConstructor finds only public constructors, so a jumper class without a public
     * (ExternalAction, ActivityHost) constructor logs NoSuchMethodException and yields null. An
     * exception thrown inside the jumper's constructor arrives wrapped in
     * InvocationTargetException and is handled the same way.
     */
    private ViewActionJumper getViewActionJumper(Uri uri, String jumperName) {
        Class<? extends ViewActionJumper> actionJumperClass = getActionJumperClass(jumperName);
        if (actionJumperClass == null) {
            AppLogger2.logVerbose(TAG, "jumper clasee is null!");
            return null;
        }
        StringBuilder builder;
        try {
            // Passes this action as the jumper's viewAction, which lets jumpers call back into it,
            // for example for dailyReport.
            return (ViewActionJumper) actionJumperClass.getConstructor(new Class[]{ExternalAction.class, ActivityHost.class}).newInstance(new Object[]{this, this.callback});
        } catch (NoSuchMethodException e) {
            builder = new StringBuilder();
            builder.append("init ViewActionJumper failed: ");
            builder.append(e.toString());
            AppLogger2.logError(TAG, builder.toString());
            return null;
        } catch (InstantiationException e2) {
            builder = new StringBuilder();
            builder.append("init ViewActionJumper failed: ");
            builder.append(e2.toString());
            AppLogger2.logError(TAG, builder.toString());
            return null;
        } catch (IllegalAccessException e3) {
            builder = new StringBuilder();
            builder.append("init ViewActionJumper failed: ");
            builder.append(e3.toString());
            AppLogger2.logError(TAG, builder.toString());
            return null;
        } catch (InvocationTargetException e4) {
            builder = new StringBuilder();
            builder.append("init ViewActionJumper failed: ");
            builder.append(e4.toString());
            AppLogger2.logError(TAG, builder.toString());
            return null;
        }
    }

    @Override
    public long getTimeout() {
        return 10000;
    }

    @Override
    public boolean isNeedLoading() {
        // Loading is shown by default; subclasses such as MiniGameViewAction narrow this per host.
        return true;
    }
}
