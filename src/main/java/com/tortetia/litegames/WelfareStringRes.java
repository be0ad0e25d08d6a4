/*
 * Gives generated string ids the names that callers use; each field only holds the matching
 * R.string value, and its name matches the resource name.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WelfareStringRes {
    public static final int app_name = R.string.app_name;
    public static final int dialog_negative = R.string.dialog_negative;
    public static final int dialog_positive = R.string.dialog_positive;
    public static final int no_network = R.string.no_network;
    /**
     * The plain tip and the settings tip are separate strings, so each needs its own field and
     * resource.
     */
    public static final int phone_permission_tip = R.string.phone_permission_tip;
    public static final int phone_permission_tip_settings = R.string.phone_permission_tip_settings;
    public static final int request_failed = R.string.request_failed;
    public static final int server_error = R.string.server_error;
    public static final int task_claim = R.string.task_claim;
    public static final int task_finished = R.string.task_finished;
    public static final int task_todo = R.string.task_todo;
}
