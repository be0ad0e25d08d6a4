/*
 * Keeps a table from event types to EventSource classes and creates one live source per type the
 * first time something subscribes to it. Subscriptions arrive from MessageQueue through the
 * ObservableSource callbacks: subscribe turns the parameter into a string, wraps it with the topic
 * in an EventImpl and adds it to the type's EventSourceProxy, which is wired to the shared
 * MessageQueue so fired data reaches JavaScript callbacks. Unsubscribing a topic drops matching
 * events from every proxy, then releases and forgets any proxy left with none, so the next
 * subscribe builds a fresh source.
 */
package com.huawei.jmessage.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.log.Log;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.internal.ApplicationContext;
import com.huawei.jmessage.api.Event;
import com.huawei.jmessage.api.EventSource;
import com.huawei.jmessage.api.EventSourceManager;
import com.huawei.jmessage.sources.LifecycleSource;
import com.huawei.jmessage.sources.PackageInstallSource;
import com.koushikdutta.quack.JavaScriptObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@ApiDefine(uri = EventSourceManager.class)
@Singleton
public class EventSourceManagerImpl implements EventSourceManager, MessageQueue.ObservableSource {
    private static volatile EventSourceManagerImpl sInstance;
    private static final String TAG = "EventSourceManagerImpl";

    private final Object mSourceProxiesLock = new Object();
    private final MessageQueue mMessageQueue = new MessageQueue(this);
    private final Context mAppContext = ApplicationContext.getContext();

    private final Map<String, Class<? extends EventSource<?>>> mSourceClasses = new HashMap<>();
    /**
     * Live proxies keyed by type; every read and write of this map happens under
     * mSourceProxiesLock.
     */
    private final Map<String, EventSourceProxy> mSourceProxies = new HashMap<>();

    /**
     * Registers the built-in event sources.
     */
    public EventSourceManagerImpl() {
        // Built-in sources; further types can be added through register.
        register("packageInstall", PackageInstallSource.class);
        register("PageLifecycle", LifecycleSource.class);
    }

    @SuppressWarnings("unchecked")
    private static EventSourceProxy createSourceProxy(
            Class<? extends EventSource<? extends EventSource.Data>> type) {
        if (type == null) {
            return null;
        }
        try {
            // Needs a public no-argument constructor; any failure, including one thrown by that
            // constructor, is logged and turned into null, which callers treat like an unknown
            // type.
            return new EventSourceProxy((EventSource<EventSource.Data>) type.newInstance());
        } catch (Exception e) {
            Log.e(TAG, "Failed to create instance: " + type, e);
            return null;
        }
    }

    /**
     * Gets the singleton EventSourceManagerImpl.
     *
     * @return EventSourceManagerImpl
     */
    public static EventSourceManagerImpl getInstance() {
        // Resolved through the jmessage module in the component repository and then cached in the
        // volatile field for later calls.
        if (sInstance == null) {
            sInstance = (EventSourceManagerImpl) ComponentRepository.getRepository()
                    .lookup("jmessage")
                    .create(EventSourceManager.class);
        }
        return sInstance;
    }

    /**
     * Returns the existing proxy for a type, or builds one from the registered class, joins it to
     * the message queue, initializes it with the application context and stores it, all under the
     * lock; an unregistered type or failed creation gives null and stores nothing.
     */
    EventSourceProxy createSourceIf(String type) {
        synchronized (mSourceProxiesLock) {
            EventSourceProxy result = mSourceProxies.get(type);
            if (result == null) {
                result = createSourceProxy(mSourceClasses.get(type));
                if (result != null) {
                    // The queue is set before onInitialize because a source may fire at once, and
                    // a proxy without a queue would drop that data.
                    result.setMessageQueue(mMessageQueue);
                    result.onInitialize(mAppContext);
                    mSourceProxies.put(type, result);
                }
            }
            return result;
        }
    }

    MessageQueue getMessageQueue() {
        return mMessageQueue;
    }

    @Override
    public void register(@NonNull String type, Class<? extends EventSource<?>> source) {
        if (source != null) {
            // A null class is ignored, so an existing registration stays; a second class for the
            // same type replaces the first but leaves any proxy already created untouched.
            mSourceClasses.put(type, source);
        }
    }

    @Override
    public boolean subscribe(String topic, Object param, MessageQueue messageQueue) {
        String info = null;
        // JavaScript objects are stringified, other values go through String.valueOf and null
        // stays null; for example an Integer 5 becomes "5".
        if (param instanceof JavaScriptObject) {
            info = ((JavaScriptObject) param).stringify();
        } else if (param != null) {
            info = String.valueOf(param);
        }
        // The string form lets EventImpl equality spot repeated subscriptions; the result is false
        // only when the type has no usable source class.
        return subscribe(new EventImpl(topic, info));
    }

    @Override
    public EventSource<?> findEventSource(@NonNull String type) {
        EventSourceProxy proxy = createSourceIf(type);
        return proxy == null ? null : proxy.getSource();
    }

    @Override
    public void unregister(@NonNull String type) {
        // Only the class mapping goes; a proxy already live for the type keeps running until its
        // last event is removed.
        mSourceClasses.remove(type);
    }

    /**
     * Called by MessageQueue once a topic has no callbacks left; it scans every proxy because
     * events are matched by their type string, not by the map key.
     */
    @Override
    public void unsubscribe(String topic) {
        synchronized (mSourceProxiesLock) {
            Iterator<Map.Entry<String, EventSourceProxy>> iterator =
                    mSourceProxies.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, EventSourceProxy> entry = iterator.next();
                EventSourceProxy proxy = entry.getValue();
                proxy.remove(topic);
                if (proxy.isEmpty()) {
                    // release runs before the proxy leaves the map so its source is shut down, and
                    // removing through the iterator avoids a ConcurrentModificationException.
                    proxy.release();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Creates the source on demand, then records the event so the proxy filters fired data against
     * it.
     */
    boolean subscribe(Event params) {
        EventSourceProxy proxy = createSourceIf(params.getType());
        if (proxy != null) {
            proxy.add(params);
            return true;
        } else {
            return false;
        }
    }
}
