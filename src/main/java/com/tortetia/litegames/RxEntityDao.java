package com.tortetia.litegames;

import org.greenrobot.greendao.annotation.apihint.Experimental;

import rx.Scheduler;

/**
 * Holds the DAO and hands the scheduler to the base class; it adds no methods.
 */
@Experimental
public class RxEntityDao<T, K> extends RxDaoBase {
    private final org.greenrobot.greendao.a_2<T, K> dao;

    /**
     * Creates a new instance.
     *
     * @param dao the DAO to wrap.
     */
    @Experimental
    public RxEntityDao(final org.greenrobot.greendao.a_2<T, K> dao) {
        // Delegates with a null scheduler.
        this(dao, null);
    }

    /**
     * Creates a new instance with an additional {@link Scheduler}.
     *
     * @param dao       the DAO to wrap.
     * @param scheduler the scheduler passed to the base class, may be null.
     */
    @Experimental
    public RxEntityDao(final org.greenrobot.greendao.a_2<T, K> dao, final Scheduler scheduler) {
        super(scheduler);
        // The DAO is kept as given.
        this.dao = dao;
    }


}
