/*
 * Process-wide message bus mapping string keys to shared BusLiveData channels, created lazily by
 * the static get methods. Each channel wraps every observer in an ObserverWrapper keyed by the bus
 * key, plus the owner's string for lifecycle observers. The key lets the wrapper be found for
 * removal and, in SINGLE mode, replaced. Wrappers forward values only while the channel's
 * dispatchEnabled flag is set. Registering any observer clears the flag, and setValue or postValue
 * sets it, so a value stored before registration is not replayed.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于LiveData的消息总线
 */
public class LiveDataBus {
    /**
     * Entries are created on first get and never removed by this class.
     */
    private final Map<String, BusLiveData<Object>> busMap;

    private LiveDataBus() {
        busMap = new ConcurrentHashMap<>();
    }

    private static LiveDataBus instance() {
        // InstanceHolder's class is initialized, and the singleton built, on the first call here;
        // JVM class initialization makes that thread-safe.
        return InstanceHolder.instance;
    }

    /**
     * 获取 LiveData
     *
     * @param key 通道
     * @return LiveData
     */
    public static MutableLiveData<Object> get(@NonNull String key) {
        // Returns the channel typed as Object, requesting NORMAL mode; it stays SINGLE if an
        // earlier caller made it so.
        return instance().getOrCreate(key, Object.class, false, ObserveMode.NORMAL);
    }

    /**
     * 获取 LiveData
     *
     * @param key  通道
     * @param type 值类型
     * @param mode 观察模式
     * @param <T>  值类型泛型
     * @return LiveData
     */
    public static <T> MutableLiveData<T> get(@NonNull String key, Class<T> type, ObserveMode mode) {
        return instance().getOrCreate(key, type, false, mode);
    }

    private <T> MutableLiveData<T> getOrCreate(@NonNull String key, Class<T> type, boolean sticky, ObserveMode mode) {
        if (!busMap.containsKey(key)) {
            busMap.put(key, new BusLiveData<>(key, mode));
        }
        BusLiveData<Object> liveData = busMap.get(key);
        // Both public getters pass false, so every get resets stickyEnabled to false.
        liveData.stickyEnabled = sticky;
        // SINGLE is one-way: get(k, String.class, SINGLE) followed by get(k) leaves the channel
        // SINGLE.
        if (mode == ObserveMode.SINGLE || liveData.mode == ObserveMode.SINGLE) {
            liveData.mode = ObserveMode.SINGLE;
        } else {
            liveData.mode = mode;
        }
        // Unchecked cast: the same instance comes back whatever type is passed, so mismatched
        // types between callers fail only when a value is used.
        return (MutableLiveData<T>) busMap.get(key);
    }

    private static class InstanceHolder {
        private static final LiveDataBus instance = new LiveDataBus();
    }

    /**
     * Registered with LiveData in place of the caller's observer so that delivery can be gated by
     * the channel's shared flag and the observer can be found by key.
     */
    private static class ObserverWrapper<T> implements Observer<T> {
        /**
         * 原始的观察者
         */
        private Observer<? super T> observer;

        /**
         * 具体的LiveData
         */
        private BusLiveData<T> liveData;

        /**
         * 该observer的观察模式
         */
        private volatile ObserveMode mode;


        /**
         * 键
         */
        private String key;


        private ObserverWrapper(Observer<? super T> observer, String key, BusLiveData<T> liveData, ObserveMode mode ) {
            this.observer = observer;
            this.liveData = liveData;
            // This writes the flag shared by the LiveData. Registering any observer resets
            // dispatchEnabled to stickyEnabled, which is false from the public getters. Delivery
            // to every wrapper is then held until postValue or setValue is next called.
            this.liveData.dispatchEnabled = liveData.stickyEnabled;
            this.mode = mode;
            this.key = key;
        }

        @Override
        public void onChanged(@Nullable T t) {

            // Suppresses the current value that LiveData hands a newly added observer, because
            // registration cleared the flag.
            if (liveData.dispatchEnabled && null != observer) {
                observer.onChanged(t);
            }
        }

    }

    private static class BusLiveData<T> extends MutableLiveData<T> {

        /**
         * 判断是否允许重新分发，默认为false, 即 创建时不立即同步 + 后续初始化之后的每次普通设值，都不需要再次重新分发
         */
        private boolean stickyEnabled;
        /**
         * 该LiveData维护的观察者
         */
        private final Map<String, ObserverWrapper<? super T>> observers = new HashMap<>();

        /**
         * 是否需要重新分发消息
         */
        private boolean dispatchEnabled = false;

        /**
         * LiveData 对应的Key值
         */
        private String key;

        private ObserveMode mode;


        private BusLiveData(String key, ObserveMode mode) {
            this.key = key;
            this.mode = mode;
        }

        /**
         * A key already present must carry the same mode, or IllegalArgumentException is thrown.
         * In SINGLE mode the old wrapper under that key is unregistered first. In NORMAL mode only
         * the map entry is overwritten, and the old wrapper stays registered with LiveData.
         */
        private void addObserver(String key, ObserverWrapper<? super T> observer) {
            if (observers.containsKey(key)) {
                ObserverWrapper<? super T> wrapper = observers.get(key);
                if (null != wrapper) {
                    if (wrapper.mode != observer.mode) {
                        throw new IllegalArgumentException("Cannot add the same observer with different observerType");
                    }
                    // 如果是单观察者模式，则更新的时候直接清空所有保存的observer，只保留当前的
                    if (mode == ObserveMode.SINGLE) {
                        removeObserver(wrapper);
                    }
                }
            }
            observers.put(key, observer);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
            // 以LifeCycleOwner区分不同的实例，同一个不同对象应该区分管理
            // 不应该因为同一个类就被同步
            String newKey = this.key + owner.toString();
            // The wrapper takes the channel's mode as it is at registration.
            ObserverWrapper<? super T> warpperObserver = new ObserverWrapper<>(observer, newKey, this, mode);
            addObserver(newKey, warpperObserver);
            super.observe(owner, warpperObserver);
        }

        @Override
        public void observeForever(@NonNull final Observer<? super T> observer) {
            // All forever observers share the bus key, so in SINGLE mode each new one replaces the
            // previous one.
            ObserverWrapper<? super T> warpperObserver = new ObserverWrapper<>(observer, key, this, mode);
            addObserver(key, (ObserverWrapper<? super T>) warpperObserver);
            super.observeForever(warpperObserver);
        }

        @Override
        public void postValue(T value) {
            // The flag is set on the calling thread before the value is handed to the main thread
            // for delivery.
            dispatchEnabled = true;
            super.postValue(value);
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            // Only wrappers are registered, so an unwrapped observer is removed through its wrapper.
            Observer<? super T> target = observer;
            if (!(observer instanceof ObserverWrapper)) {
                for (ObserverWrapper<? super T> wrapper : observers.values()) {
                    if (wrapper.observer == observer) {
                        target = wrapper;
                        break;
                    }
                }
            }
            // If no wrapper matched, the original observer is passed on unchanged.
            super.removeObserver(target);
            if (target instanceof ObserverWrapper) {
                observers.remove(((ObserverWrapper<?>) target).key);
            }
        }

        @Override
        public void setValue(T value) {
            // The flag is set before delivery, so wrappers forward this value synchronously.
            dispatchEnabled = true;
            super.setValue(value);
        }
    }

    /**
     * Observer模式。默认为普通模式。单模式为每次新添加一个observer都会把之前的全移除，只保留当前的观察者
     */
    public enum ObserveMode {
        /**
         * 普通模式。当前进程下同一个 变量名称共享 同一个LiveData，所有的observer都会收到消息分发
         */
        NORMAL,
        /**
         * 单模式. 当前进程的同一个变量名称 对应同一个LiveData，但是无论多少个observer通道，只有当前的observer可以收到消息。
         */
        SINGLE
    }
}
