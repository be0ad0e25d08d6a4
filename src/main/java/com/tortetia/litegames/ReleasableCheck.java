package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the added checkers one after another: the lifecycle gets onStart once every checker has
 * passed, and onStop as soon as one of them fails. release() drops the checkers and the lifecycle,
 * so that a checker that answers late reaches nobody.
 */
public class ReleasableCheck {

    private static final String TAG = "ReleasableCheck";

    private final List<NamedTask> checkers = new ArrayList<>();

    private Lifecycle lifecycle;

    private int nextIndex;

    public ReleasableCheck(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * @return false when the checker is already in the chain
     */
    public boolean addChecker(@NonNull NamedTask namedTask) {
        if (checkers.contains(namedTask)) {
            return false;
        }
        return checkers.add(namedTask);
    }

    /**
     * Runs the chain from its first checker.
     */
    public void start() {
        nextIndex = 0;
        runNext();
    }

    private void runNext() {
        if (lifecycle == null) {
            return;
        }
        if (nextIndex >= checkers.size()) {
            lifecycle.onStart();
            return;
        }
        final NamedTask checker = checkers.get(nextIndex++);
        checker.run(new LifecycleCallbacks() {
            @Override
            public void onStart() {
                runNext();
            }

            @Override
            public void onStop() {
                AppLogger2.logInfo(TAG, "chain stopped at " + checker.getName());
                if (lifecycle != null) {
                    lifecycle.onStop();
                }
            }
        });
    }

    /**
     * Drops the checkers and the lifecycle; later callbacks are ignored.
     */
    public void release() {
        checkers.clear();
        lifecycle = null;
    }
}
