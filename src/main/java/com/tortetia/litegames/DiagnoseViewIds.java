/*
 * Exposes view ids from R.id as int constants for lookups such as findViewById, which returns null
 * when the inflated layout holds no view with that id.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DiagnoseViewIds {
    /**
     * Each constant is only an id, so two layouts can reuse it for different views; the layout
     * being searched decides which view is found.
     */
    public static final int baseTaskItem = R.id.base_task_item;
    public static final int bottomButton = R.id.bottom_button;
    public static final int businessTestItem = R.id.business_test_item;
    public static final int deviceIpItem = R.id.device_ip_item;
    public static final int diagnoseDurationItem = R.id.diagnose_duration_item;
    public static final int downloadTaskItem = R.id.download_task_item;
    public static final int fragmentContainer = R.id.fragment_container;
    public static final int hintText = R.id.hint_text;
    public static final int httpsTaskItem = R.id.https_task_item;
    public static final int itemsContainer = R.id.items_container;
    public static final int logLink = R.id.log_link;
    public static final int logList = R.id.log_list;
    public static final int networkItem = R.id.network_item;
    public static final int resultScroll = R.id.result_scroll;
}
