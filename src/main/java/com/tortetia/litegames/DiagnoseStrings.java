/*
 * Exposes string resource ids from R.string as int constants, one per string; each id becomes text
 * only when looked up through a Context's resources, for example with getString.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DiagnoseStrings {
    /**
     * The constant names are the camelCase forms of the snake_case resource names, so renaming a
     * string resource means changing only the right-hand side here.
     */
    public static final int baseTaskItem = R.string.base_task_item;
    public static final int businessTestItem = R.string.business_test_item;
    public static final int deviceIpItem = R.string.device_ip_item;
    public static final int diagnoseDurationItem = R.string.diagnose_duration_item;
    public static final int diagnosingButton = R.string.diagnosing_button;
    public static final int downloadTaskItem = R.string.download_task_item;
    public static final int durationHint = R.string.duration_hint;
    public static final int exitButton = R.string.exit_button;
    public static final int exitConfirmMessage = R.string.exit_confirm_message;
    public static final int feedbackButton = R.string.feedback_button;
    public static final int logTitle = R.string.log_title;
    public static final int networkItem = R.string.network_item;
    public static final int title = R.string.title;
}
