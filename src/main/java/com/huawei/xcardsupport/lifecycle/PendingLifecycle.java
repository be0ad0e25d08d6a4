/*
 * Gives a view a Lifecycle before its page owner is known. Observers added while the view is
 * detached are queued; once it is attached, the owner is found from the enclosing fragment or else
 * the activity, the LifecycleAdapter registered for that owner is reused or a new one registered,
 * and queued observers move to it. From then on every call is forwarded to that adapter, and until
 * then the state reads as INITIALIZED.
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

import com.tortetia.litegames.ErrorLogger;

import java.util.ArrayList;

class PendingLifecycle extends Lifecycle {

    private final ArrayList<LifecycleObserver> pendingObservers = new ArrayList<>();
    private final ViewLifecycleOwner viewOwner;
    private Lifecycle delegate;

    public PendingLifecycle(@NonNull ViewLifecycleOwner viewOwner, @NonNull View view) {
        this.viewOwner = viewOwner;

        // Binding can run at once when the view is already attached, so viewOwner must be set
        // before this call.
        observeAttach(view);
    }

    private void observeAttach(@NonNull View view) {
        if (view.isAttachedToWindow()) {
            bindOwner(view);
        } else {
            // The listener is never removed, so bindOwner runs again on each later attach and
            // looks the owner up afresh.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    bindOwner(v);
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
        Context currentContext = context;
        // A context chain that ends in a non-wrapper without reaching an Activity yields null.
        while (currentContext instanceof ContextWrapper) {
            if (currentContext instanceof Activity) {
                return (Activity) currentContext;
            }
            currentContext = ((ContextWrapper) currentContext).getBaseContext();
        }

        return null;
    }

    private LifecycleOwner findLifecycleOwner(View view) {
        LifecycleOwner owner;
        try {
            owner = FragmentManager.findFragment(view);
        } catch (IllegalStateException ignored) {
            // If this view isn't attached to a fragment, this method will cause an exception.
            Activity activity = findActivity(view.getContext());
            if (activity instanceof LifecycleOwner) {
                owner = (LifecycleOwner) activity;
            } else {
                owner = null;
            }
        }
        return owner;
    }

    private void bindOwner(@NonNull View view) {
        LifecycleOwner owner = findLifecycleOwner(view);
        // With no owner, observers stay queued and delegate stays null.
        if (owner == null) {
            ErrorLogger.error("PendingLifecycle", "Failed to find LifecycleOwner by view.");
            return;
        }
        // One adapter is shared per owner; a reused adapter keeps the view owner it was created
        // with.
        delegate = LifecycleRegistry.findAdapter(owner);
        if (delegate == null) {
            LifecycleAdapter adapter = new LifecycleAdapter(viewOwner);
            LifecycleRegistry.attachAdapter(owner, adapter);
            delegate = adapter;
        }

        for (LifecycleObserver observer : pendingObservers) {
            delegate.addObserver(observer);
        }
        pendingObservers.clear();
    }

    @Override
    public void addObserver(@NonNull LifecycleObserver observer) {
        if (delegate == null) {
            pendingObservers.add(observer);
        } else {
            delegate.addObserver(observer);
        }
    }

    @NonNull
    @Override
    public Lifecycle.State getCurrentState() {
        if (delegate != null) {
            return delegate.getCurrentState();
        } else {
            return Lifecycle.State.INITIALIZED;
        }
    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver observer) {
        if (delegate == null) {
            // Before binding, removal only takes the first occurrence out of the queue.
            pendingObservers.remove(observer);
        } else {
            delegate.removeObserver(observer);
        }
    }
}
