/*
 * Gives seven layout resource ids camelCase aliases, each field copying the R.layout value whose
 * snake-case name matches it. Renaming a layout file means changing its line here as well.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class UpdateManagerLayout {
    public static final int ignoreUpdateRecordContainer = R.layout.ignore_update_record_container;
    public static final int ignoreUpdateRecordItem = R.layout.ignore_update_record_item;
    public static final int noUpdateDataLayout = R.layout.no_update_data_layout;
    public static final int preDownloadChooseStateItem = R.layout.pre_download_choose_state_item;
    public static final int preDownloadSwitchStateItem = R.layout.pre_download_switch_state_item;
    public static final int recordTitleItem = R.layout.record_title_item;
    public static final int updateRecordItem = R.layout.update_record_item;
}
