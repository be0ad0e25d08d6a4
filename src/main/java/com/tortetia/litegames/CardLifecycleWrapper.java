package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;

import com.huawei.appgallery.foundation.ui.framework.cardkit.lifecycle.CardLifecycleProvider;

/**
 * The lifecycle of a card page's cards: it follows the provider's lifecycle owner, but stays
 * below RESUMED while the provider's card data is not enabled. Callers use it on the main thread.
 */
public class CardLifecycleWrapper implements LifecycleOwner {
    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    private final CardLifecycleProvider provider;

    private boolean enabled;

    public CardLifecycleWrapper(@NonNull CardLifecycleProvider provider) {
        this.provider = provider;
        LifecycleOwner owner = provider.getLifecycleOwner();
        MutableLiveData<Boolean> enabledLiveData = provider.getEnabledLiveData();
        if (enabledLiveData != null) {
            enabled = Boolean.TRUE.equals(enabledLiveData.getValue());
            enabledLiveData.observe(owner, value -> {
                enabled = Boolean.TRUE.equals(value);
                update();
            });
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> update());
    }

    private void update() {
        Lifecycle.State state = provider.getLifecycleOwner().getLifecycle().getCurrentState();
        if (state == Lifecycle.State.RESUMED && !enabled) {
            state = Lifecycle.State.STARTED;
        }
        // A lifecycle that never started is not moved straight to DESTROYED.
        if (state == Lifecycle.State.DESTROYED && registry.getCurrentState() == Lifecycle.State.INITIALIZED) {
            return;
        }
        registry.setCurrentState(state);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
