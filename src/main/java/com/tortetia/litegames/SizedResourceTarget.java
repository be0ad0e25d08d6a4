/*
 * Glide target of a fixed size that discards what it receives: once a load completes, it posts
 * itself to the main thread, where the request manager clears it.
 */
package com.tortetia.litegames;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.Request;

public final class SizedResourceTarget<Z> extends CustomTarget<Z> {
    private final RequestManager requestManager;
    /**
     * Shared main-looper handler; message code 1 carries the target to clear, and other codes are
     * left unhandled.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                SizedResourceTarget target = (SizedResourceTarget) message.obj;
                target.notifyCleared();
                return true;
            } else {
                return false;
            }
        }
    });

    /**
     * Width and height are passed to CustomTarget as the size Glide loads at.
     */
    public static <Z> SizedResourceTarget<Z> of(RequestManager requestManager, int width, int height) {
        return new SizedResourceTarget<>(requestManager, width, height);
    }

    private SizedResourceTarget(RequestManager requestManager, int width, int height) {
        super(width, height);
        this.requestManager = requestManager;
    }

    /**
     * Nothing is shown, so a cleared load needs no cleanup.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> glideAnimation) {
        Request request = this.getRequest();
        // A clear is scheduled only when a request exists and it is complete.
        if (request != null && request.isComplete()) {
            // The clear is deferred to a main-thread message rather than run inside Glide's
            // callback, where clearing the request is not allowed.
            Message message = handler.obtainMessage(1, this);
            message.sendToTarget();
        }

    }

    void notifyCleared() {
        this.requestManager.clear(this);
    }
}
