/*
 * Singleton that, 50 ms after schedule(), calls either onShow or onHide on an ActionListener.
 * markRestartRequested() only has an effect while a run is pending. When the delayed task runs
 * with a restart request, it clears the request, records restartDispatched and calls onShow.
 * Otherwise it records timeoutFired and calls onHide.
 */
package com.huawei.fastapp.core;

import android.os.Handler;

import com.tortetia.litegames.ActionListener;

public class FrameDelayController {
    private ActionListener listener;
    private static FrameDelayController instance;
    private final Runnable pendingTask = new Runnable() {
        @Override
        public void run() {
            // Cleared first, so a restart request made after this point is ignored until
            // schedule() is called again.
            scheduled = false;
            if(listener == null){
                return;
            }
            if(restartRequested){
                restartRequested = false;
                restartDispatched = true;
                listener.onShow();
            }else{
                timeoutFired = true;
                listener.onHide();
            }
        }
    };
    private boolean restartRequested = false;
    private boolean restartDispatched = false;
    private boolean timeoutFired = false;
    private boolean scheduled = false;
    private long lastTime = 0L;
    private boolean paused = false;

    public static synchronized FrameDelayController getInstance(){
        if(instance == null){
            instance = new FrameDelayController();
        }
        return instance;
    }
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
    public void markRestartRequested() {
        if(scheduled) {
            restartRequested = true;
        }
    }
    public void schedule() {
        // new Handler() binds to the calling thread's Looper, so schedule() needs a Looper thread,
        // and pendingTask runs on that thread; each call posts one more run.
        new Handler().postDelayed(pendingTask, 50L);
        scheduled = true;
    }
}
