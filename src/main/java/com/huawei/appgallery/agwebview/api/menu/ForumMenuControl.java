/*
 * Checks whether a forum menu may be built, builds it into a layout, and queries post profiles
 * with a completion callback.
 */
package com.huawei.appgallery.agwebview.api.menu;

import android.widget.LinearLayout;

public interface ForumMenuControl {
    boolean canCreateMenu();

    void createMenu(LinearLayout linearLayout);

    void queryPostProfiles(String str, QueryPostProfilesCallback queryPostProfilesCallback);
}
