package com.tortetia.litegames;

import android.os.Handler;
import android.os.Looper;

import com.huawei.appmarket.support.storage.SettingDB;

/**
 * Handler callback
 */
public abstract class HandlerCallbackAdapter implements UpdateListener {
    /**
     * Callback
     */
    private StateRunnable callback;

    /**
     * Constructor
     */
    public HandlerCallbackAdapter(StateRunnable callback) {
        this.callback = callback;
    }

    @Override
    public void onFinished() {
        // The state is written before posting and read when run executes on the main thread.
        // onFinished and onStateChanged share this one runnable, so run sees the latest state
        // written, not the state at the time of posting.
        this.callback.state = 1;
        (new Handler(Looper.getMainLooper())).post(this.callback);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onMessage(String isNeedPaUpdate) {
        // Main thread setting
        (new Handler(Looper.getMainLooper())).post(new RedPointUpdateRunnable(isNeedPaUpdate));
    }

    @Override
    public void onStateChanged(int result) {
        this.callback.state = 0;
        (new Handler(Looper.getMainLooper())).post(this.callback);
    }

    /**
     * State Runnable
     */
    protected abstract static class StateRunnable implements Runnable {
        /**
         * State
         */
        private int state;

        public StateRunnable() {
        }

        protected abstract void onStateChanged(boolean hasUpdate);

        @Override
        public void run() {
            // 0 maps to onStateChanged(true) and 1 to onStateChanged(false). Any other value is
            // ignored.
            switch (this.state) {
                case 0:
                    this.onStateChanged(true);
                    break;
                case 1:
                    this.onStateChanged(false);
                    break;
            }
        }
    }

    /**
     * RedPoint Runnable
     */
    private static class RedPointUpdateRunnable implements Runnable {
        /**
         * Version
         */
        private final String version;

        /**
         * Constructor
         *
         */
        private RedPointUpdateRunnable(String selfVersion) {
            this.version = selfVersion;
        }

        @Override
        public void run() {
            // A stored version that differs from the reported one, including a null reported
            // version, enables all entries. An equal version disables them.
            String preVersion = SettingDB.getInstance().getString("client_update_red_point_version", "");
            if (!preVersion.equals(version)) {
                RegistryManager.getInstance().setAllEnabled(true);
            } else {
                RegistryManager.getInstance().setAllEnabled(false);
            }
        }
    }
}
