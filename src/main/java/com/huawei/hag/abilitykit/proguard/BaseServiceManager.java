/*
 * Binds a remote service synchronously for subclasses that supply the package, ability name,
 * interface name and the bind and unbind calls. getService starts a bind and blocks up to 5000 ms
 * on a latch. The connection callback releases that latch after turning the IBinder into the
 * interface by reflection on the interface's nested Stub.asInterface. Connected managers are
 * recorded in a static map, so unBindAllService can disconnect them all at once. postUnbindTask
 * queues that disconnect on HandlerUtil's handler.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * bind service manage
 */
public abstract class BaseServiceManager<T extends IInterface> {
    private static final String TAG = "BaseServiceManager";

    /**
     * The time getService waits for the connection, in milliseconds.
     */
    private static final int UI_BACK_TIME = 5000;

    /**
     * A fresh latch with count 1 is made for each bind attempt in getService.
     */
    public CountDownLatch connectLatch;

    public T service;

    /**
     * Shared by every subclass: it maps each connected manager to its bound interface and is
     * cleared by unBindAllService.
     */
    public static ConcurrentHashMap<BaseServiceManager, IInterface> managerMap = new ConcurrentHashMap<>();

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AbilityKitLog.info(TAG, "on service connected");
            // AIDL-generated interfaces nest a Stub class, so an interface named com.x.IFoo
            // resolves to com.x.IFoo$Stub.
            String stubName = getInterfaceName() + "$Stub";
            AbilityKitLog.info(TAG, "onServiceConnected stubName:" + stubName);
            try {
                Object binderInterface = Class.forName(stubName).getDeclaredMethod("asInterface", IBinder.class).invoke(null,
                        service);
                if (binderInterface != null) {
                    BaseServiceManager.this.service = (T) binderInterface;
                    AbilityKitLog.info(TAG, "onServiceConnected manager: " + BaseServiceManager.this + ", binder: "
                        + BaseServiceManager.this.service);
                    managerMap.put(BaseServiceManager.this, BaseServiceManager.this.service);
                    connectLatch.countDown();
                    return;
                }
            } catch (ClassNotFoundException exp) {
                AbilityKitLog.error(TAG, "onServiceConnected ClassNotFoundException" + exp.toString());
            } catch (NoSuchMethodException exp) {
                AbilityKitLog.error(TAG, "onServiceConnected NoSuchMethodException");
            } catch (IllegalAccessException exp) {
                AbilityKitLog.error(TAG, "onServiceConnected IllegalAccessException");
            } catch (InvocationTargetException exp) {
                AbilityKitLog.error(TAG, "onServiceConnected InvocationTargetException");
            }
            // Reached on any reflection failure or a null asInterface result. Releasing the latch
            // lets getService return null at once instead of waiting the full timeout.
            connectLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AbilityKitLog.info(TAG, "on service disconnected");
            // The map entry is left in place, but a null service makes the next getService bind
            // again.
            service = null;
        }
    };

    /**
     * Synchronized so that concurrent callers share one bind attempt. It returns the cached
     * service when present. It can return null after a timeout, an interrupt, a bind exception or
     * a failed conversion.
     */
    public synchronized T getService() {
        if (service == null) {
            connectLatch = new CountDownLatch(1);
            AbilityKitLog.info(TAG, "bind service start");
            Intent intent = new Intent(new Intent());
            intent.setComponent(new ComponentName(getPackageName(), getAbilityName()));
            try {
                bindService(intent, connection);
                // False means the wait timed out. A connection that arrives later still sets the
                // service and adds the map entry.
                boolean result = connectLatch.await(UI_BACK_TIME, TimeUnit.MILLISECONDS);
                AbilityKitLog.info(TAG, "bind FA manager not timeout: " + result);
            } catch (InterruptedException exp) {
                AbilityKitLog.error(TAG, "getBinder InterruptedException");
            } catch (IllegalArgumentException exp) {
                AbilityKitLog.error(TAG, "getBinder IllegalArgumentException");
            } catch (SecurityException exp) {
                AbilityKitLog.error(TAG, "getBinder SecurityException");
            }
        }
        return service;
    }

    /**
     * bind
     */
    public abstract void bindService(Intent intent, ServiceConnection connection);

    /**
     * unbind
     */
    public abstract void unbindService(ServiceConnection connection);

    /**
     * 接口名
     */
    public abstract String getInterfaceName();

    /**
     * ServiceAbility所在包名
     */
    public abstract String getPackageName();

    /**
     * ServiceAbility名
     */
    public abstract String getAbilityName();

    /**
     * 断开所有处于连接状态的管理类的任务
     */
    public static Runnable unbindTask = BaseServiceManager::unBindAllService;

    /**
     * Only managers that hold a service are unbound. Their service is reset to null so later
     * getService calls bind again, and the map is then emptied.
     */
    public static void unBindAllService() {
        if (managerMap == null) {
            AbilityKitLog.error(TAG, "unBindAllService binderManagerMap is null");
            return;
        }
        for (Map.Entry<BaseServiceManager, IInterface> entry : managerMap.entrySet()) {
            BaseServiceManager key = entry.getKey();
            if (key == null) {
                continue;
            }
            AbilityKitLog.info(TAG,
                    "unBindAllService manager: " + key + ", binder = " + entry.getValue());
            if (key.service != null) {
                key.unbindService(key.connection);
                key.service = null;
            }
        }
        managerMap.clear();
    }

    public void postUnbindTask() {
        Handler handler = HandlerUtil.handler;
        if (unbindTask == null) {
            AbilityKitLog.error("FaHandlerThreadUtil", "removeTask runnable is null");
        } else {
            // Removing any pending copy first keeps repeated calls from queuing more than one
            // unbind run.
            handler.removeCallbacks(unbindTask);
        }
        HandlerUtil.handler.post(unbindTask);
    }
}
