package com.huawei.appmarket.support.behaviorreport;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the user's recent behaviors that go along with the home page requests.
 */
public final class BehaviorManager {
    private static final BehaviorManager INSTANCE = new BehaviorManager();

    private final List<BehaviorBean> behaviors = new ArrayList<>();

    private BehaviorManager() {
    }

    public static BehaviorManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records a behavior after the ones already held.
     */
    public synchronized void addBehavior(BehaviorBean behavior) {
        if (behavior != null) {
            behaviors.add(behavior);
        }
    }

    /**
     * Returns a copy of the recorded behaviors, oldest first.
     */
    public synchronized List<BehaviorBean> getBehaviors() {
        return new ArrayList<>(behaviors);
    }
}
