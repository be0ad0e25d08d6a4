/*
 * Holds a greenDAO session for Rx-style access; a given scheduler is passed to SchedulerHolder,
 * and the one-argument constructor leaves that to SchedulerHolder's default constructor.
 */
package com.tortetia.litegames;

import org.greenrobot.greendao.annotation.apihint.Experimental;

import rx.Scheduler;

@Experimental
public class DaoRxSupport extends SchedulerHolder {
    private final org.greenrobot.greendao.AbstractDaoSession session;

    public DaoRxSupport(org.greenrobot.greendao.AbstractDaoSession session) {
      this.session = session;
    }

    public DaoRxSupport(org.greenrobot.greendao.AbstractDaoSession session, Scheduler scheduler) {
      super(scheduler);
      this.session = session;
    }
}
