/*
 * Provides a single shared callback manager, created lazily on the first getInstance call, that
 * reports its name as "ARCallbackManager" and takes the rest of its behaviour from
 * CallbackManagerBase; the nested CallbackInfo carries one ARCallback and compares entries by that
 * callback.
 */
package com.tortetia.litegames;

import com.huawei.location.base.activity.callback.ARCallback;

public class ARCallbackManager<ARCallBackInfo> extends CallbackManagerBase {
    private static final byte[] LOCK = new byte[0];
    /**
     * Volatile so the double-checked locking in getInstance cannot hand a half-built instance to
     * another thread.
     */
    private static volatile ARCallbackManager instance;

    private ARCallbackManager() {
    }

    public static ARCallbackManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ARCallbackManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getName() {
        return "ARCallbackManager";
    }

    public static class CallbackInfo extends CallbackInfoBase {
        private ARCallback callback;

        public ARCallback getCallback() {
            return this.callback;
        }

        /**
         * Two entries count as equal when their callbacks are equal, otherwise the base comparison
         * decides; this entry's callback must be set first, since it is dereferenced without a
         * null check.
         */
        @Override // java.lang.Object
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (o instanceof CallbackInfo) {
                CallbackInfo info = (CallbackInfo) o;
                if (this.callback.equals(info.callback)) {
                    return true;
                }
            }
            return super.equals(o);
        }

        public void setCallback(ARCallback callback) {
            this.callback = callback;
        }

        @Override // java.lang.Object
        public int hashCode() {
            return super.hashCode();
        }
    }
}
