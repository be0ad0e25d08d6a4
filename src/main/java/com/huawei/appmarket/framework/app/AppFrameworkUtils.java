package com.huawei.appmarket.framework.app;

import android.app.Activity;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.huawei.appmarket.framework.activity.ServiceTyped;
import com.tortetia.litegames.HiSpaceConfig;

/**
 * app framework common utility
 */
public class AppFrameworkUtils {

    /**
     * -1 marks an id that has not been recorded.
     */
    private static int defaultTaskId = -1;

    private static int appTaskId = -1;

    private static int mainTaskId = -1;

    private static int homeTaskId = -1;

    private static int type18TaskId = -1;

    private static int type4TaskId = -1;

    private static int type1000TaskId = -1;

    private static int type0TitleRes;

    private static int type17TitleRes;

    private static int type18TitleRes;

    private static int type17IconRes;

    private static int type18IconRes;

    private static String type17Name;

    private static String type18Name;

    private static int type0IconRes;

    private static String type0Name;

    private static int type54TitleRes;

    private static int type5TitleRes;

    private static int type54IconRes;

    private static int type5IconRes;

    private static String type54Name;

    private static String type5Name;

    // force using default setting
    private static boolean forceDefault = false;

    /**
     * Try to resolve the service type from the task id.
     *
     * @param act         activity for resolving service type.
     * @param defaultType If unable to resolve from the task id,
     *                    use this as the default service type.
     * @return the resolved service type.
     * @see HiSpaceConfig#getCode ()
     */
    public static int resolveServiceType(Activity act, int defaultType) {
        if (forceDefault) {
            return HiSpaceConfig.getCode();
        }
        if (act != null) {
            int actTaskId = act.getTaskId();
            // Returning early here keeps the -1 of unrecorded fields from ever matching.
            if (actTaskId == -1) {
                return defaultType;
            }

            // The checks run in this order, so a task id recorded for several types resolves to
            // the first match. Type 1000 resolves to 17.
            if (mainTaskId == actTaskId) {
                return HiSpaceConfig.getCode();
            } else if (appTaskId == actTaskId) {
                return 1;
            } else if (homeTaskId == actTaskId || type1000TaskId == actTaskId) {
                return 17;
            } else if (type18TaskId == actTaskId) {
                return 18;
            } else if (type4TaskId == actTaskId) {
                return 4;
            }
        }
        return defaultType;
    }

    public static int getMainTaskId() {
        return mainTaskId;
    }

    /**
     * get service type: the activity's own type if it is a {@link ServiceTyped},
     * otherwise the type resolved from its task id.
     *
     * @param activity Activity
     * @return the service type, default is {@link HiSpaceConfig#getCode()}
     */
    public static int getServiceType(Activity activity) {
        if (forceDefault) {
            return HiSpaceConfig.getCode();
        }
        // An activity's own service type takes priority over its task id.
        if (activity instanceof ServiceTyped) {
            return ((ServiceTyped) activity).getServiceType();
        }
        return resolveServiceType(activity, HiSpaceConfig.getCode());
    }

    /**
     * A service type is valid when it is not negative; -1 marks an unset one.
     */
    public static boolean isValidServiceType(int serviceType) {
        return serviceType >= 0;
    }

    /**
     * A request takes the sign of its own service type unless every type is forced to the
     * default setting.
     */
    public static boolean shouldRefreshSign(int serviceType) {
        return !forceDefault && isValidServiceType(serviceType);
    }

    public static int getHomeTaskId() {
        return homeTaskId;
    }

    /**
     * Return whether the main task id is set.
     *
     * @return true or false.
     */
    public static boolean isMainTaskSet() {
        return mainTaskId != -1;
    }

    /**
     * Only types 1, 17 and 18 count as foreground types.
     */
    public static boolean isTaskTypeForeground(int taskType) {
        return taskType == 1
                || taskType == 17
                || taskType == 18;
    }

    /**
     * Main here means service type 1, the type tied to appTaskId, not a match with mainTaskId.
     */
    public static boolean isMainActivity(Activity activity) {
        return getServiceType(activity) == 1;
    }

    /**
     * Any type other than 1, 17, 18 or 4, including 1000, clears mainTaskId.
     */
    public static void clearTaskId(int taskType) {
        if (taskType == 1) {
            appTaskId = -1;
        } else if (taskType == 17) {
            homeTaskId = -1;
        } else if (taskType == 18) {
            type18TaskId = -1;
        } else if (taskType == 4) {
            type4TaskId = -1;
        } else {
            mainTaskId = -1;
        }
    }

    /**
     * Nothing is recorded for a null activity, under forceDefault, or for task id -1. Unlisted
     * types are recorded as the main task.
     */
    public static void recordTaskId(int taskType, Activity act) {
        if (act == null || forceDefault) {
            return;
        }
        int taskId = act.getTaskId();
        if (taskId == -1) {
            return;
        }
        if (taskType == 1) {
            appTaskId = taskId;
        } else if (taskType == 17) {
            homeTaskId = taskId;
        } else if (taskType == 18) {
            type18TaskId = taskId;
        } else if (taskType == 4) {
            type4TaskId = taskId;
        } else if (taskType == 1000) {
            type1000TaskId = taskId;
        } else {
            mainTaskId = taskId;
        }
    }

    /**
     * set task display info, such as target type icon title and appName
     *
     * @param type     task type, you can set this type info
     * @param titleRes target title string id
     * @param iconRes  target icon drawable id
     * @param appName  target app name
     */
    public static void setTaskDisplayInfo(int type, @StringRes int titleRes, @DrawableRes int iconRes, String appName) {
        // Only types 5, 17, 18, 0 and 54 are stored, and each call overwrites that type's earlier
        // values.
        if (type == 5) {
            type5TitleRes = titleRes;
            type5IconRes = iconRes;
            type5Name = appName;
        } else if (type == 17) {
            type17TitleRes = titleRes;
            type17IconRes = iconRes;
            type17Name = appName;
        } else if (type == 18) {
            type18TitleRes = titleRes;
            type18IconRes = iconRes;
            type18Name = appName;
        } else if (type == 0) {
            type0TitleRes = titleRes;
            type0IconRes = iconRes;
            type0Name = appName;
        } else if (type == 54) {
            type54TitleRes = titleRes;
            type54IconRes = iconRes;
            type54Name = appName;
        }
        // other types do not save display info.
    }

}
