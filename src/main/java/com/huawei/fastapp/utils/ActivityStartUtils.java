/*
 * Routes activity launches from an Activity, a Context or a Fragment through dispatchJump, which
 * logs the target and either runs the start at once or passes it to a start adapter. Each start
 * call is wrapped in a Callback so dispatchJump can run it itself or hand it over, and the
 * callback catches and logs any exception from the platform. The foreground variants first ask
 * JumpBackgroundManager whether the jump is allowed, and launch through the same path only when
 * the answer is true. getTargetPackageName works out which package an intent without a component
 * would open, and startActivityDirect skips the dispatch.
 */
package com.huawei.fastapp.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.commons.bi.IQuickAppEngineBiAdapter;
import com.huawei.fastapp.commons.bi.QuickAppEngineBiImpl;
import com.tortetia.litegames.MaskUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ActivityStartUtils {
    private static final String TAG = "ActivityStartUtils";

    /**
     * Holds the deferred start call, which dispatchJump either runs itself or passes to the start
     * adapter along with the intent.
     */
    public interface Callback {
        void execute();
    }

    public static void startActivity(final Activity activity, final Intent intent) {
        if (activity == null || intent == null) {
            FastLogUtils.eF(TAG, "activity or intent is null,activityStart failed: ");
            return;
        }
        dispatchJump(activity, intent, new Callback() {
            @Override
            public void execute() {
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    FastLogUtils.eF(TAG, "activityStart exception, event: " + e.getMessage());
                }
            }
        });
    }

    public static void startContextActivity(final Context context, final Intent intent) {
        if (context == null || intent == null) {
            FastLogUtils.eF(TAG, "context or intent is null,activityStart failed: ");
            return;
        }
        dispatchJump(context, intent, new Callback() {
            @Override
            public void execute() {
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    FastLogUtils.eF(TAG, "activityStart exception, event: " + e.getMessage());
                }
            }
        });
    }

    /**
     * dispatchJump receives fragment.getContext(). When that is null, as on a detached fragment,
     * dispatchJump returns and nothing is started or logged.
     */
    public static void startFragmentActivity(final Fragment fragment, final Intent intent) {
        if (fragment == null || intent == null) {
            FastLogUtils.eF(TAG, "fragment or intent is null,activityStart failed: ");
            return;
        }
        dispatchJump(fragment.getContext(), intent, new Callback() {
            @Override
            public void execute() {
                try {
                    fragment.startActivity(intent);
                } catch (Exception e) {
                    FastLogUtils.eF(TAG, "activityStart exception, event: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Starts the activity directly, without the jump checks.
     *
     * @param context appcontext
     * @param intent implicit or explicit intent
     */
    public static void startActivityDirect(Context context, Intent intent) {
        if (context == null || intent == null) {
            FastLogUtils.eF(TAG, "context or intent is null,activityStart failed: ");
            return;
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "activityStart exception, event: " + e.getMessage());
        }
    }

    public static void startActivityForResult(final Activity activity, final Intent intent,
                                              final int requestCode) {
        if (activity == null || intent == null) {
            FastLogUtils.eF(TAG, "activity or intent is null,activityStartForResult failed: ");
            return;
        }
        dispatchJump(activity, intent, new Callback() {
            @Override
            public void execute() {
                try {
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    FastLogUtils.eF(TAG, "activityStartForResult exception, event: " + e.getMessage());
                }
            }
        });
    }

    /**
     * As in startFragmentActivity, a null fragment context ends the call silently.
     */
    public static void startFragmentForResult(final Fragment fragment, final Intent intent,
                                              final int requestCode) {
        if (fragment == null || intent == null) {
            FastLogUtils.eF(TAG, "fragment or intent is null,activityStartForResult failed: ");
            return;
        }
        dispatchJump(fragment.getContext(), intent, new Callback() {
            @Override
            public void execute() {
                try {
                    fragment.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    FastLogUtils.eF(TAG, "activityStartForResult exception, event: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Checks whether the jump from the background is allowed, then starts the activity for a result.
     *
     * @param activity is activity.
     * @param intent   is intent.
     * @param event    is event.
     * @param page     is page.
     * @param code     is code.
     */
    public static void startActivityForResultForeground(final Activity activity, final Intent intent, String event,
                                                        final String page, final int code) {
        JumpBackgroundManager.checkBackgroundJump(activity, 1,
            event, page, true, pass -> onActivityResultForegroundChecked(event, activity, intent, code, pass));
    }

    public static void startActivityForeground(final Activity activity, final Intent intent, String event,
                                               final String page) {
        // The lambda passes the check result to onActivityForegroundChecked, so the start happens
        // only when that result is true.
        JumpBackgroundManager.checkBackgroundJump(activity, 1,
            event, page, true, pass -> onActivityForegroundChecked(event, activity, intent, pass));
    }

    public static void startContextForeground(final Context context, final Intent intent, String event,
                                              final String page) {
        JumpBackgroundManager.checkBackgroundJump(context, 1,
            event, page, true, pass -> onContextForegroundChecked(event, context, intent, pass));
    }

    /**
     * get target package name
     *
     * @param context The context.
     * @param intent  The intent.
     * @return Package name.
     */
    public static String getTargetPackageName(Context context, Intent intent) {
        // Stays "" when no activity matches or when the query throws.
        String packageName = "";
        try {
            // Example: matches from packages A, A, B give the set {A} after two rows and {A, B} at
            // the third, which stops the loop. Matches only from A return A.
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            Set<String> pkgSet = new HashSet<>();
            for (ResolveInfo link : apps) {
                packageName = link != null && link.activityInfo != null ? link.activityInfo.packageName : "";
                if (!TextUtils.isEmpty(packageName)) {
                    pkgSet.add(packageName);
                }
                // Two distinct packages make the target ambiguous, so the package of the activity
                // the platform resolves for the intent is returned, or "" when none resolves.
                if (pkgSet.size() > 1) {
                    ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
                    return (resolveInfo == null || resolveInfo.activityInfo == null)
                        ? "" : resolveInfo.activityInfo.packageName;
                }
            }
            // The set holds at most one package here, so this returns it, or falls through to ""
            // when the set is empty.
            for (String pkg : pkgSet) {
                return pkg;
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getTargetPackageName exception");
        }
        return "";
    }

    /**
     * pass has three states: null is logged as an error and false as a restriction. Only true
     * starts the activity, through startActivityForResult and so through dispatchJump.
     */
    private static void onActivityResultForegroundChecked(String event, final Activity activity,
                                                          final Intent intent, int requestCode, Boolean pass) {
        if (pass == null) {
            FastLogUtils.eF(TAG, "activityStartForResultForeground error, event: " + event);
        } else if (!pass) {
            FastLogUtils.iF(TAG, "activityStartForResultForeground restrict, event: " + event);
        } else {
            FastLogUtils.iF(TAG, "activityStartForResultForeground, event: " + event);
            startActivityForResult(activity, intent, requestCode);
        }
    }

    /**
     * Same three-way handling, ending in startContextActivity.
     */
    private static void onContextForegroundChecked(String event, final Context context,
                                                   final Intent intent, Boolean value) {
        if (value == null) {
            FastLogUtils.eF(TAG, "activityStartForeground error, event: " + event);
        } else if (!value) {
            FastLogUtils.iF(TAG, "activityStartForeground restrict, event: " + event);
        } else {
            FastLogUtils.iF(TAG, "activityStartForeground, event: " + event);
            startContextActivity(context, intent);
        }
    }

    private static void onActivityForegroundChecked(String event, final Activity activity, final Intent intent,
                                                    Boolean value) {
        if (value == null) {
            FastLogUtils.eF(TAG, "activityStartForeground error, event: " + event);
        } else if (!value) {
            FastLogUtils.iF(TAG, "activityStartForeground restrict, event: " + event);
        } else {
            FastLogUtils.iF(TAG, "activityStartForeground, event: " + event);
            startActivity(activity, intent);
        }
    }

    /**
     * Before the agreement is accepted, the callback runs at once with no package lookup or
     * reporting. After that, an intent for the host package runs directly. Any other target goes
     * to the start adapter when one is registered, and is reported to the BI adapter when that
     * adapter exists.
     */
    private static void dispatchJump(Context context, Intent intent, Callback callback) {
        if (intent == null) {
            return;
        }
        if (context == null) {
            return;
        }
        String target = "";
        String data = "";
        String pkg = "";
        // An explicit component supplies the logged class name and the package. Otherwise the data
        // URI, or the action when there is no data, describes the jump.
        ComponentName component = intent.getComponent();
        if (component != null) {
            target = component.getShortClassName();
            pkg = component.getPackageName();
        } else {
            data = intent.getDataString();
            if (TextUtils.isEmpty(data)) {
                data = intent.getAction();
            }
        }
        FastLogUtils.iF(TAG, "jumpTarget: " + target + ", " + MaskUtil.mask(data, 8, 0));

        if (!AgreementUtil.INST.isAgreed()) {
            callback.execute();
            return;
        }


        // An intent without a component has no package yet, so it is resolved here through the
        // package manager.
        pkg = TextUtils.isEmpty(pkg) ? getTargetPackageName(context, intent) : pkg;
        if (HostUtil.getHostPackageName().equals(pkg)) {
            FastLogUtils.d(TAG, "jump inner");
            callback.execute();
        } else {
            IStartActivityManagerAdapter startAdapter = StartActivityManagerImpl.getAdapter();
            if (startAdapter != null) {
                // The adapter gets the callback together with the resolved package and the data,
                // and the start is left to it. Without an adapter, the start runs here.
                startAdapter.startActivityWithCallback(context, intent, pkg, data, callback);
            } else {
                callback.execute();
            }

            // Reporting follows the start or its hand-over and covers only targets outside the
            // host package. The stack trace of a new Throwable records the calling path.
            IQuickAppEngineBiAdapter adapter = QuickAppEngineBiImpl.getAdapter();
            if (adapter != null) {
                adapter.reportLaunchIntent(context.getApplicationContext(), intent, pkg,
                    Log.getStackTraceString(new Throwable()));
            }
        }

    }
}
