/*
 * Keeps the engine SDK's hooks in one shared instance. The host registers a hook through a setter,
 * and other code reads it through a getter, which returns null until it is set. The restrictions
 * manager is read through the grade restriction hook.
 */
package com.huawei.fastapp.app.hook;

import com.huawei.fastapp.app.graderestriction.IGradeRestrictHook;
import com.huawei.fastapp.app.graderestriction.IRpkRestrictionsManager;
import com.huawei.fastapp.app.shortcut.IHostShortcutHook;

/**
 * 存放引擎sdk相关的hook
 */
public class QuickappSDKHookManager {
    private IGradeRestrictHook gradeRestrictHook;

    private IHostShortcutHook hostShortcutHook;

    /**
     * Created eagerly when the class loads; the private constructor makes getInstance always
     * return this one object.
     */
    private static final QuickappSDKHookManager HANDLER = new QuickappSDKHookManager();

    private QuickappSDKHookManager() {
    }

    public static QuickappSDKHookManager getInstance() {
        return HANDLER;
    }

    public IGradeRestrictHook getGradeRestrictHook() {
        return gradeRestrictHook;
    }

    public IHostShortcutHook getHostShortcutHook() {
        return hostShortcutHook;
    }


    public IRpkRestrictionsManager getRpkRestrictionsManager() {
        if (gradeRestrictHook != null) {
            return gradeRestrictHook.getRestrictionsManager();
        }
        return null;
    }

    public void setHostShortcutHook(IHostShortcutHook hostShortcutHook) {
        this.hostShortcutHook = hostShortcutHook;
    }

    /**
     * Replaces any earlier hook, and passing null makes getRpkRestrictionsManager return null.
     */
    public void setIGradeRestrictHook(IGradeRestrictHook gradeRestrictHook) {
        this.gradeRestrictHook = gradeRestrictHook;
    }
}
