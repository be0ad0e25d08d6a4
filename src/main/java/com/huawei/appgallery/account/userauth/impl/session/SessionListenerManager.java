/*
 * Tells session listeners that the session state has changed. SessionManager2 calls
 * notifySessionChanged after it saves a new session or hands back a cached one. The method builds
 * one snapshot and passes it to each listener in turn while holding a private lock. The snapshot
 * has no fields, so its getState reads SessionManager's current event each time it is called.
 */
package com.huawei.appgallery.account.userauth.impl.session;

import com.huawei.appgallery.account.userauth.api.session.SessionEvents;
import com.huawei.appgallery.account.userauth.api.session.SessionListenerRegistry;
import com.tortetia.litegames.UserAuthAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听管理者
 */
public class SessionListenerManager {

    private static final SessionListenerManager INSTANCE = new SessionListenerManager();

    private final Object lock = new Object();
    private List<SessionListenerRegistry> listeners = new CopyOnWriteArrayList<>();

    private SessionListenerManager() {}

    public static SessionListenerManager getInstance() {
        return INSTANCE;
    }

    public void notifySessionChanged() {
        // Holding the lock means that two notifications on different threads run their listener
        // loops one after the other, not interleaved.
        synchronized (lock) {
            // The snapshot is built once per notification and shared by all listeners. Its state
            // is read live rather than captured here, so a listener that calls getState later may
            // see a newer event than the one logged.
            SessionSnapshot es = new SessionSnapshot();
            UserAuthAgent.INSTANCE.i("SessionListenerManager", "notify session changed and session state is:" + es.getState());
            for (SessionListenerRegistry listener : listeners) {
                UserAuthAgent.INSTANCE.i("SessionListenerManager", "notify session changed session revieve is:" + listener.getClass().getName());
                listener.registerListener(es);
            }
        }
    }

    private static final class SessionSnapshot implements SessionEvents {

        public SessionEvents.SessionEvent getState() {
            return SessionManager.getSharedInstance().getListener();
        }
    }

}
