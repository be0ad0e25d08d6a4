package com.huawei.appgallery.videokit.impl.eventbus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveDataEventBus {

    private final Map<String, BusLiveData<Object>> mCacheBus;

    /**
     * SingletonHolder
     */
    private static class SingletonHolder {
        /**
         * Created on the first with() call through the holder-class idiom, with no explicit
         * locking.
         */
        private static final LiveDataEventBus DEFAULT_BUS = new LiveDataEventBus();
    }

    private static LiveDataEventBus get() {
        return SingletonHolder.DEFAULT_BUS;
    }

    /**
     * Get the bus of event
     * with normal observe type
     *
     * @param eventType The type of event.
     * @return event bus
     */
    public static MutableLiveData<Object> with(@NonNull String eventType) {
        return LiveDataEventBus.get().withInfo(eventType, Object.class, false, ObserverType.NORMAL);
    }

    /**
     * Get the bus of event
     * with normal observe type
     *
     * @param eventType  The type of event.
     * @param busType The type of event value.
     * @param <T>     The type of event value.
     * @return event bus
     */
    public static <T> MutableLiveData<T> with(@NonNull String eventType, Class<T> busType) {
        return LiveDataEventBus.get().withInfo(eventType, busType, false, ObserverType.NORMAL);
    }

    /**
     * Get the bus of event
     * with the given observe type
     *
     * @param eventType   The type of event.
     * @param busType    The type of event value.
     * @param observeType observe type of the bus
     * @param <T>      The type of event value.
     * @return event bus
     */
    public static <T> MutableLiveData<T> with(@NonNull String eventType, Class<T> busType, ObserverType observeType) {
        return LiveDataEventBus.get().withInfo(eventType, busType, false, observeType);
    }

    /**
     * Get the bus of type
     * @param type     The type of event.
     * @param isSticky is sticky event
     * @param bType    The type of event value.
     * @param <T>      the value type of event
     * @return event bus
     */
    public static <T> MutableLiveData<T> with(@NonNull String type, Class<T> bType, boolean isSticky, ObserverType observeType) {
        return LiveDataEventBus.get().withInfo(type, bType, isSticky, observeType);
    }


    /**
     * private constructor
     */
    private LiveDataEventBus() {
        mCacheBus = new ConcurrentHashMap<>();
    }


    /**
     * Observe type.
     */
    public enum ObserverType {
        /**
         * every observer of the bus receives the events.
         */
        NORMAL,
        /**
         * an observer registered with an existing key replaces the previous one.
         */
        SINGLE
    }

    private <T> MutableLiveData<T> withInfo(@NonNull String type, Class<T> classType, boolean isSticky, ObserverType observeType) {
        // One bus per event type. Later calls with the same type get the same instance whatever
        // classType they pass, because the cast at return is unchecked.
        if (!mCacheBus.containsKey(type)) {
            mCacheBus.put(type, new BusLiveData<Object>(type, observeType));
        }
        BusLiveData<Object> liveData = mCacheBus.get(type);
        // Overwritten on every call, so the most recent with() call decides whether the next new
        // observer receives the current data.
        liveData.mNeedCurrentDataWhenFirstObserve = isSticky;
        // SINGLE, once set, is kept
        if (observeType == ObserverType.SINGLE || liveData.mObserverType == ObserverType.SINGLE) {
            liveData.mObserverType = ObserverType.SINGLE;
        } else {
            //一对多
            liveData.mObserverType = observeType;
        }
        return (MutableLiveData<T>) mCacheBus.get(type);
    }

    /**
     * EventBusLiveData
     * @param <T> value type
     */
    private static class BusLiveData<T> extends MutableLiveData<T> {
        /**
         * observers by key.
         */
        private final Map<String, ObserverWrapper<? super T>> mCacheObserver;

        /**
         * Whether changes are delivered to the observers.
         */
        private boolean mIsStartChangeData;

        /**
         * Whether to get latest data of current liveData.
         */
        private boolean mNeedCurrentDataWhenFirstObserve;
        /**
         * observe type
         */
        private ObserverType mObserverType;
        /**
         * event type
         */
        private String mEventType;

        private BusLiveData(String type, ObserverType observeType) {
            // HashMap, unlike the ConcurrentHashMap holding the buses.
            mCacheObserver = new HashMap<>();
            mIsStartChangeData = false;
            this.mEventType = type;
            this.mObserverType = observeType;
        }

        /**
         * Put the observer into caches. Check before if contains any observer which match the
         * same observerKey key and is not the same one.
         *
         * @param observerKey      A unique key.
         * @param observerWrapper The observer wrapper to be add.
         */
        private void removeAndPutObserver(String observerKey, ObserverWrapper<? super T> observerWrapper) {
            // A second observer under the same key must use the same observer type, or this
            // throws. Only a SINGLE bus removes the earlier observer; on a NORMAL bus the earlier
            // one keeps receiving events and only the cache entry is replaced.
            if (mCacheObserver.containsKey(observerKey)) {
                final ObserverWrapper wrapper = mCacheObserver.get(observerKey);
                if (wrapper != null) {
                    if (wrapper.mObserverType != observerWrapper.mObserverType) {
                        throw new IllegalArgumentException("Cannot add the same observer" +
                                " with different observerType");
                    }
                    if (mObserverType == ObserverType.SINGLE) {
                        removeObserver(wrapper);
                    }
                }
            }
            mCacheObserver.put(observerKey, observerWrapper);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {

            // The key is the event type plus owner.toString(), so repeated observes by the same
            // owner share one key.
            final String currentKey = mEventType + owner.toString();
            final ObserverWrapper<T> observerWrapper = new ObserverWrapper<>(observer, currentKey, this, mObserverType);
            removeAndPutObserver(currentKey, observerWrapper);
            super.observe(owner, observerWrapper);
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            // All forever-observers of this bus share the key mEventType, so on a SINGLE bus only
            // the latest one stays registered.
            final ObserverWrapper<T> wrapper = new ObserverWrapper<>(observer, mEventType, this, mObserverType);
            removeAndPutObserver(mEventType, wrapper);
            super.observeForever(wrapper);
        }

        @Override
        public void removeObserver(@NonNull final Observer<? super T> observer) {
            // A caller's own observer is registered only through its wrapper, so look the wrapper up.
            Observer<? super T> target = observer;
            if (!(observer instanceof ObserverWrapper)) {
                for (ObserverWrapper<? super T> cached : mCacheObserver.values()) {
                    if (cached.observer == observer) {
                        target = cached;
                        break;
                    }
                }
            }
            super.removeObserver(target);
            // Also drops the cache entry under the wrapper's key, so the same key can be
            // registered again without the type check.
            if (target instanceof ObserverWrapper) {
                mCacheObserver.remove(((ObserverWrapper<?>) target).mObserverKey);
            }
        }

        @Override
        public void postValue(T value) {
            // Marks the bus as started so wrappers forward this value and the ones after it.
            mIsStartChangeData = true;
            super.postValue(value);
        }

        @Override
        public void setValue(T value) {
            mIsStartChangeData = true;
            super.setValue(value);
        }
    }

    /**
     * Observer wrapper. Forwards changes to the wrapped observer only once data has been set.
     */
    private static class ObserverWrapper<T> implements Observer<T> {

        /**
         *  wrapped observer
         */
        private Observer<? super T> observer;

        private volatile ObserverType mObserverType;

        private BusLiveData<T> liveData;

        /**
         * key of this observer in the observer cache
         */
        private String mObserverKey;

        private ObserverWrapper(Observer<? super T> observer, String key, BusLiveData<T> liveData,
                                ObserverType type) {
            this.observer = observer;
            this.liveData = liveData;
            // sticky: let a new observer receive the current data
            this.liveData.mIsStartChangeData = this.liveData.mNeedCurrentDataWhenFirstObserve;
            this.mObserverType = type;
            this.mObserverKey = key;
        }

        @Override
        public void onChanged(@Nullable T t) {
            // Forwards only after a value was set or posted since the last non-sticky observe, and
            // only when a wrapped observer exists.
            boolean flag = liveData.mIsStartChangeData;
            if (flag && observer != null) {
                observer.onChanged(t);
            }

        }
    }
}
