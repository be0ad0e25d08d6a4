/*
 * Completes a task-stream observer straight away by calling its onComplete with no value, and does
 * nothing for a null observer.
 */
package com.tortetia.litegames;

import com.huawei.hmf.taskstream.ExecuteResult;
import com.huawei.hmf.taskstream.Observer;

public class CompletionResult implements ExecuteResult {
    CompletionResult() {
    }

    @Override
    public final void onComplete(Observer observer) {
        if (observer != null) {
            observer.onComplete();
        }
    }
}
