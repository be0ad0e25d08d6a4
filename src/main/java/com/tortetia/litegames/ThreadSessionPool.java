/*
 * Keeps one session per thread for a DAO query, keyed by thread id and held through weak
 * references so that sessions nobody holds can be garbage-collected. getSession returns the
 * calling thread's live session after restoring its parameters to the initial values; otherwise it
 * creates and registers a new session through the subclass's createSession. resolveSession reuses
 * a session only on its owner thread. All map access is synchronized on the map itself.
 */
package com.tortetia.litegames;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract class ThreadSessionPool<T, Q extends PooledSession<T>> {
    final org.greenrobot.greendao.a_2<T, ?> dao;
    final String tableName;
    final String[] values;
    final Map<Long, WeakReference<Q>> sessionsByThread;

    protected abstract Q createSession();

    ThreadSessionPool(org.greenrobot.greendao.a_2<T, ?> dao, String tableName, String[] values) {
        sessionsByThread = new HashMap();
        this.dao = dao;
        this.tableName = tableName;
        this.values = values;
    }

    Q getSession() {
        long threadId = Thread.currentThread().getId();
        synchronized (sessionsByThread) {
            Q session = null;
            WeakReference<Q> ref = sessionsByThread.get(threadId);
            if (ref != null) {
                session = ref.get();
            }
            if (session == null) {
                // Entries whose sessions were collected are swept only when a new session must be
                // created, which stops the map from growing with dead ids.
                purgeCleared();
                session = createSession();
                sessionsByThread.put(threadId, new WeakReference(session));
            } else {
                // Restores the initial values so that bindings from an earlier use on this thread
                // do not carry over. session.parameters must be at least values.length long.
                System.arraycopy(values, 0, session.parameters, 0, values.length);
            }
            return session;
        }
    }

    Q resolveSession(Q sessionFromTx) {
        // Sessions are never shared across threads; a session owned by another thread is replaced
        // by the calling thread's own.
        if (Thread.currentThread() == sessionFromTx.ownerThread) {
            System.arraycopy(values, 0, sessionFromTx.parameters, 0, values.length);
            return sessionFromTx;
        } else {
            return getSession();
        }
    }

    void purgeCleared() {
        // Entering this lock again from getSession is allowed because Java monitors are reentrant.
        synchronized (sessionsByThread) {
            Iterator<Map.Entry<Long, WeakReference<Q>>> iterator = sessionsByThread.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue().get() == null) {
                    iterator.remove();
                }
            }
        }
    }
}
