/*
 * Holds a process-wide guide page state in a static int; GuidePageState names the values 1 to 3.
 */
package com.huawei.litegames.service.guidepage.storage;

public class PetalGuidePageState {
    public static final String GUIDE_PAGE_IS_SHOWED = "guide_page_is_showed";
    private static int mGuidePageState;

    public interface GuidePageState {
        public static final int BOUY = 1;
        public static final int FAVORITE = 3;
        public static final int NEXTGAME = 2;
    }

    public static int getmGuidePageState() {
        // Zero means the state was never set, so an unset state reads as 1 (BOUY).
        if (mGuidePageState == 0) {
            return 1;
        }
        return mGuidePageState;
    }

    public static void setmGuidePageState(int state) {
        mGuidePageState = state;
    }
}
