package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Collection of application-specific broadcast action strings.
 */
public interface BroadcastActions {
   /** Action used to refresh the update manager. */
   String REFRESH_ACTION = ApplicationWrapper.getInstance().getContext().getPackageName() + ".refresh.update.mgr.action";

   /** Action broadcast when user info changes. */
   String USER_INFO_CHANGE_ACTION = ApplicationWrapper.getInstance().getContext().getPackageName() + ".com.huawei.appmarket.service.surprise.view.widget.PrizeDialog.userInfoChange";

   /** Action for app reserved data updates. */
   String APP_RESERVED_ACTION = ApplicationWrapper.getInstance().getContext().getPackageName() + ".appreserved.data.action";

   /** Action that asks a card list (such as the search results) to refresh. */
   String REFRESH_LIST = ApplicationWrapper.getInstance().getContext().getPackageName() + ".refresh.list.action";
}
