package com.huawei.fastapp.app.menu;

import android.app.Activity;
import android.app.Application;

/**
 * Host hooks on the loader's menu. Without a provider the loader shows its own menu and exits on
 * its own.
 */
public interface ExtraMenuProvider {
    boolean isMenuEnabled(Application application);

    boolean isCommonUseEnabled(Activity activity);

    void onMenuOpened(Activity activity, String packageName);

    /**
     * menuStyle is the page's menu style ("default", "merge" or "cover"). A provider that returns
     * true owns the exit and runs exitAction when the exit goes on.
     */
    boolean interceptExit(Activity activity, String menuStyle, Runnable exitAction);
}
