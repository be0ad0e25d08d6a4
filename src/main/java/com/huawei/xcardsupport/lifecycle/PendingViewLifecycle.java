/*
 * Buffers observers for a view's lifecycle until the view is attached to a window. It then binds
 * to the host LifecycleOwner found from the view, which is the enclosing fragment or else the
 * activity. On binding it reuses the adapter LifecycleRegistry holds for that host, or creates and
 * registers a MessageLifecycleAdapter, and moves the buffered observers into it. After that, every
 * add, remove and state query is forwarded to that delegate; before binding, the state is
 * INITIALIZED.
 */
package com.huawei.xcardsupport.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tortetia.litegames.Logger4;

import java.util.ArrayList;

/**
 * @program: XCardSupport
 * @description: Holds observers until the view is attached and the lifecycle adapter has been
 * found or created.
 **/
class PendingViewLifecycle extends Lifecycle {
    private final ArrayList<LifecycleObserver> pendingObservers = new ArrayList<>();
    private final ViewLifecycleOwner owner;
    private Lifecycle delegate;

    public PendingViewLifecycle(@NonNull ViewLifecycleOwner owner, @NonNull View view) {
        this.owner = owner;
        observeAttachState(view);
    }

    private void observeAttachState(@NonNull View view) {
        // An attached view binds during construction. Otherwise the listener binds on attach, and
        // since the listener is never removed, each later re-attach runs bindToOwner again.
        if (view.isAttachedToWindow()) {
            bindToOwner(view);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    bindToOwner(v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Unwraps nested ContextWrappers one base context at a time; it returns null when the
        // chain ends without an Activity.
        while (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    private LifecycleOwner findLifecycleOwner(View view) {
        try {
            // findFragment throws IllegalStateException when the view is not inside a fragment, so
            // the activity is used instead, but only if it is a LifecycleOwner.
            return FragmentManager.findFragment(view);
        } catch (IllegalStateException e) {
            Activity activity = findActivity(view.getContext());
            if (activity instanceof LifecycleOwner) {
                return (LifecycleOwner) activity;
            }
            return null;
        }
    }

    private void bindToOwner(@NonNull View view) {
        LifecycleOwner lifecycleOwner = findLifecycleOwner(view);
        // With no host found, delegate stays null, so observers keep queuing in pendingObservers
        // and the state stays INITIALIZED.
        if (lifecycleOwner == null) {
            Logger4.error("PendingLifecycle", "Failed to find LifecycleOwner by view.");
            return;
        }
        this.delegate = LifecycleRegistry.findAdapter(lifecycleOwner);
        if (this.delegate == null) {
            // The adapter is built with this view's owner, so when several views share a host, all
            // of them subscribe on the first view and receive that view's owner.
            this.delegate = new MessageLifecycleAdapter(this.owner);
            LifecycleRegistry.attachAdapter(lifecycleOwner, this.delegate);
        }
        for (LifecycleObserver observer : this.pendingObservers) {
            this.delegate.addObserver(observer);
        }
        this.pendingObservers.clear();
    }

    @Override
    public void addObserver(@NonNull LifecycleObserver observer) {
        if (this.delegate == null) {
            this.pendingObservers.add(observer);
        } else {
            this.delegate.addObserver(observer);
        }
    }

    @Override
    @NonNull
    public State getCurrentState() {
        if (this.delegate != null) {
            return this.delegate.getCurrentState();
        }
        return State.INITIALIZED;
    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver observer) {
        if (this.delegate == null) {
            this.pendingObservers.remove(observer);
        } else {
            this.delegate.removeObserver(observer);
        }
    }
}
