/*
 * Process-wide singleton that holds two hooks, one for host shortcuts and one for grade
 * restrictions, which are stored through its setters and read back by callers. The restrictions
 * manager is not kept itself; it is fetched from the grade-restriction hook on each call, so it
 * always follows the hook that was set last.
 */
package com.huawei.fastapp.api.hook;

import com.huawei.fastapp.app.graderestriction.IGradeRestrictHook;
import com.huawei.fastapp.app.graderestriction.IRpkRestrictionsManager;
import com.huawei.fastapp.app.shortcut.IHostShortcutHook;

public class SDKHookManager {
    private static final SDKHookManager instance = new SDKHookManager();

    private IHostShortcutHook shortcutHook;

    private IGradeRestrictHook gradeRestrictHook;

    private SDKHookManager() {
    }

    public static SDKHookManager getInstance() {
        return instance;
    }

    public IRpkRestrictionsManager getRpkRestrictionsManager() {
        // Returns null until a grade-restriction hook has been set, so callers must check the
        // result.
        return gradeRestrictHook != null ? gradeRestrictHook.getRestrictionsManager() : null;
    }

    public IHostShortcutHook getShortcutHook() {
        return shortcutHook;
    }

    public IGradeRestrictHook getGradeRestrictHook() {
        return gradeRestrictHook;
    }

    public void setShortcutHook(IHostShortcutHook shortcutHook) {
        this.shortcutHook = shortcutHook;
    }

    public void setGradeRestrictHook(IGradeRestrictHook gradeRestrictHook) {
        this.gradeRestrictHook = gradeRestrictHook;
    }
}
