package com.tortetia.litegames;

import org.greenrobot.greendao.annotation.apihint.Experimental;
import org.greenrobot.greendao.annotation.apihint.Internal;

import rx.Scheduler;

/**
 * Holds an optional RxJava scheduler.
 */
@Internal
class SchedulerHolder {

    /**
     * The scheduler, or null if none was given.
     */
    protected final Scheduler scheduler;

    /**
     * No scheduler.
     */
    SchedulerHolder() {
        // A null scheduler means none was chosen, so subclasses must check for null before using
        // it.
        scheduler = null;
    }

    /**
     * Uses the given scheduler.
     */
    @Experimental
    SchedulerHolder(Scheduler scheduler) {
        // The argument is stored as given; passing null behaves like the no-argument constructor.
        this.scheduler = scheduler;
    }

}
