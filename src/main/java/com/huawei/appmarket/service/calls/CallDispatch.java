package com.huawei.appmarket.service.calls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.ArrayList;

/**
 * CallDispatch is a manager class for all call, it support dispatch an do the call.
 * */
public final class CallDispatch {

    private static final String TAG = "CallDispatch";

    private final ArrayList<CallObject> mCalls = new ArrayList<>();

    private final Object mCallsLock = new Object();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile CallDispatch INSTANCE = null;

    private CallDispatch() {
    }

    public static CallDispatch getInstance() {
        if (INSTANCE == null) {
            synchronized (CallDispatch.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CallDispatch();
                }
            }
        }
        return INSTANCE;
    }

    @NonNull
    private ArrayList<ICall> getRunnableList(@Nullable Class<? extends ICall> clazz){
        ArrayList<ICall> result = new ArrayList<>();
        if (clazz == null) {
            return result;
        }
        // 每次都为匹配的注册类新建实例
        synchronized (mCallsLock) {
            for (CallObject call : mCalls) {
                // Matches a registered class that equals clazz or extends or implements it; for
                // example, executing with ICall.class runs every registration.
                if (clazz.isAssignableFrom(call.getCallClass())){
                    result.add(call.getCall());
                }
            }
            return result;
        }
    }
    public void execute(Class<? extends ICall> clazz,Object... param){
        // The list is built under the lock, but the calls run after it is released, so a slow call
        // does not block register on other threads.
        final ArrayList<ICall> runnableList = getRunnableList(clazz);
        for (ICall c:runnableList) {
            c.execute(param);
        }
    }

    public void register(@Nullable Class<? extends ICall> call) {
        if (call == null) {
            return;
        }
        synchronized (mCallsLock) {
            // Duplicates are not checked: registering the same class twice makes execute create
            // and run it twice.
            mCalls.add(new CallObject(call));
        }
    }


    /**
     * Internal class that is used to cleanly wrap a ICall with the class name.
     **/
    private static class CallObject {

        /**
         * Shared fallback returned when instantiation fails, so execute never receives null;
         * running it only logs an error.
         */
        private static final ICall EMPTY_CALL = new ICall() {
            @Override
            public void execute(Object... param) {
                HiAppLog.e(TAG, "This is empty implement for ICall.");
            }
        };

        private final Class<? extends ICall> mCallClass;

        /**
         * Public constructor to create the CallObject
         *
         * @param call The ICall class
         */
        CallObject(@NonNull Class<? extends ICall> call) {
            this.mCallClass = call;
        }

        @Nullable
        private ICall newCall() {
            try {
                // Class.newInstance needs an accessible no-argument constructor; any Exception,
                // including one thrown by the constructor, is logged and turned into null.
                return mCallClass.newInstance();
            } catch (Exception e) {
                HiAppLog.e(TAG, "Fail to new instance for: " + mCallClass);
                return null;
            }
        }

        @NonNull
        ICall getCall() {
            ICall call = newCall();
            return (call == null) ? EMPTY_CALL : call;
        }

        @NonNull
        Class<? extends ICall> getCallClass() {
            return this.mCallClass;
        }

    }
}
