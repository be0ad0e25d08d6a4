/*
 * Names and values for the restore analytics events that AnalyticHandler.reportRestoreEvent and
 * reportRestoreEventResult send: event ids, result codes, source labels and the map keys.
 */
package com.huawei.appgallery.forum.base.analytic;

public interface RestoreAnalyticConstants {

    public interface RestoreEvent {

        public static final String INSTALL_CONFIRM = "action_restore_confirm_install";
        public static final String INSTALL_RESULT = "action_restore_install_result";
        public static final String INSTALL_START = "action_restore_start_install";
        public static final String RESTORE_CONFIRM = "action_restore_confirm";
        public static final String RESTORE_RESULT = "action_restore_result";
        public static final String RESTORE_START = "action_restore_start";
    }

    /**
     * The meaning of 0 and 1 depends on the event: for the confirm events 0 is OK and 1 is cancel,
     * while for the result events 1 is success and 0 is failure, so a result must be read together
     * with its event id.
     */
    public interface RestoreEventResult {

        public static final int INSTALL_CONFIRM_CANCEL = 1;
        public static final int INSTALL_CONFIRM_OK = 0;
        public static final int INSTALL_RESULT_FAIL = 0;
        public static final int INSTALL_RESULT_SUCCESS = 1;
        public static final int RESTORE_CONFIRM_CANCEL = 1;
        public static final int RESTORE_CONFIRM_OK = 0;
        public static final int RESTORE_RESULT_FAIL = 0;
        public static final int RESTORE_RESULT_SUCCESS = 1;
    }

    public interface RestoreEventSource {

        public static final String RESTORE_SOURCE_DETAIL_PAGE_FORUM = "detailsPageForum";
        public static final String RESTORE_SOURCE_PIONEER_TEST_PAGE = "pioneerTestPage";
        public static final String RESTORE_SOURCE_POST_DETAILS_PAGE = "postDetailsPage";
        public static final String RESTORE_SOURCE_POST_DETAILS_TIPS = "postDetailsTips";
        public static final String RESTORE_SOURCE_WAP_PAGE = "wapPage";
    }

    /**
     * These strings are the keys sent in the event map, so their exact spelling, including the
     * capital S in Source, is what the receiver sees.
     */
    public interface RestoreKey {
        public static final String FROM = "from";
        public static final String PACKAGENAME = "packageName";
        public static final String RESULT = "result";
        public static final String SOURCE = "Source";
    }
}
