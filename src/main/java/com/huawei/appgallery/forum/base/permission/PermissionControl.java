/*
 * Turns a permission bit mask into an ordered chain of checkers and reports the outcome through a
 * caller-supplied TaskCompletionSource. The constructor builds the chain once, and start runs it.
 * This object is handed to LifecycleDispatcher2 as its Lifecycle: onStart sets the task result to
 * TRUE and onStop sets it to FALSE.
 */
package com.huawei.appgallery.forum.base.permission;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.tortetia.litegames.Lifecycle;
import com.tortetia.litegames.LifecycleDispatcher2;

public class PermissionControl implements Lifecycle {

    private LifecycleDispatcher2 checkerChain;
    /**
     * Supplied by the caller, who reads the Boolean outcome from its task.
     */
    private TaskCompletionSource taskSource;

    public PermissionControl(@NonNull Context context, int permissionFlag, @NonNull TaskCompletionSource taskSource, boolean useTransferActivity) {
        checkerChain = buildCheckerChain(context, permissionFlag, useTransferActivity);
        this.taskSource = taskSource;
    }

    // permission flag bits: 1 login, 4 real name, 2 nickname, 8 silence, 0x10 anonymization
    private LifecycleDispatcher2 buildCheckerChain(@NonNull Context context, int permissionFlag, boolean useTransferActivity) {
        // Checkers are added in a fixed order, login, real name, nickname, silence, anonymization,
        // whatever the bit order. For example, 0x13 adds login, nickname and anonymization, and 0
        // adds none.
        LifecycleDispatcher2 checkerChain = new LifecycleDispatcher2(this);
        if ((permissionFlag & 1) != 0) {
            ForumLog.info("PermissionControl", "Add Login Checker");
            checkerChain.addChecker(new LoginChecker(context, useTransferActivity));
        }

        // Created even when bit 4 is clear, because NicknameChecker asks it for the last real-name
        // prompt time whether or not the real-name step is in the chain.
        final RealNameChecker realNameChecker = new RealNameChecker(context, useTransferActivity);

        if ((permissionFlag & 4) != 0) {
            ForumLog.info("PermissionControl", "Add RealName Checker");
            checkerChain.addChecker(realNameChecker);
        }

        if ((permissionFlag & 2) != 0) {
            ForumLog.info("PermissionControl", "Add Nickname Checker");
            checkerChain.addChecker(new NicknameChecker(context, realNameChecker, useTransferActivity));
        }
        if ((permissionFlag & 8) != 0) {
            ForumLog.info("PermissionControl", "Add Silence Checker");
            checkerChain.addChecker(new SilenceChecker(context, useTransferActivity));
        }

        if ((permissionFlag & 0x10) != 0) {
            ForumLog.info("PermissionControl", "Add Anonymization Checker");
            checkerChain.addChecker(new AnonymizationChecker(context, useTransferActivity));
        }

        return checkerChain;
    }

    /**
     * The chain already exists from the constructor, so this only sets it running.
     */
    public void start() {
        checkerChain.start();
    }

    @Override
    public void onStop() {
        taskSource.setResult(Boolean.FALSE);
    }

    @Override
    public void onStart() {
        taskSource.setResult(Boolean.TRUE);
    }
}
