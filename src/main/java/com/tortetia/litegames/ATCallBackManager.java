/*
 * Keeps one lazily created callback manager for the whole process, and its entries are
 * CallbackHolder objects that each wrap an ATCallback; getInstance creates it on first use and
 * getName reports its fixed name.
 */
package com.tortetia.litegames;

import com.huawei.location.base.activity.callback.ATCallback;

public class ATCallBackManager<ATCallBackInfo> extends CallbackManagerBase {

    /**
     * Declared volatile so that a thread reading it outside the lock sees a fully built instance.
     */
    private static volatile ATCallBackManager instance;

    /**
     * A zero-length array used only as the monitor that guards creation.
     */
    private static final byte[] LOCK = new byte[0];

    private ATCallBackManager() {
    }

    public static ATCallBackManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                // Checked again inside the lock so that two threads racing past the first check
                // still create only one instance.
                if (instance == null) {
                    instance = new ATCallBackManager<>();
                }
            }
        }
        return instance;
    }

    @Override
    public String getName() {
        return "ATCallBackManager";
    }

    public static class CallbackHolder extends CallbackInfoBase {
        private ATCallback callback;

        public ATCallback getCallback() {
            return callback;
        }

        public void setCallback(ATCallback callback) {
            this.callback = callback;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (o instanceof CallbackHolder) {
                CallbackHolder temporary = (CallbackHolder) o;
                // Holders whose callbacks are equal count as equal; otherwise the base class
                // comparison decides.
                if (callback.equals(temporary.callback)) {
                    return true;
                }
            }
            return super.equals(o);
        }
    }
}
