/*
 * Starts an animatable drawable and, when a first listener is given, notifies one or two listeners
 * when the animation ends. Animatable2 exists only from API 23, so on older platforms
 * NoClassDefFoundError is caught and the calls quietly do nothing.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

class AnimatedDrawableHelper {
    private static void registerCallback(final Animatable2 animatable, final AnimationListener progressListenerSimple, final AnimationListener progressListener) {
        if (progressListenerSimple != null) {
            try {
                // The callback runs the first listener, then the optional second one, and then
                // unregisters itself, so it fires for one animation end only.
                animatable.registerAnimationCallback(new Animatable2.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);
                        progressListenerSimple.onAnimationEnd();
                        AnimationListener next = progressListener;
                        if (next != null) {
                            next.onAnimationEnd();
                        }
                        animatable.unregisterAnimationCallback(this);
                    }
                });
            } catch (NoClassDefFoundError unused) {
            }
        }
    }

    static void startAndRegister(@NonNull Drawable drawable, @NonNull AnimationListener progressListenerSimple, @NonNull AnimationListener progressListener) {
        try {
            if (drawable instanceof Animatable2) {
                Animatable2 animatable2 = (Animatable2) drawable;
                // The drawable is started before the callback is registered; a drawable that is
                // not Animatable2 is neither started nor watched.
                animatable2.start();
                registerCallback(animatable2, progressListenerSimple, progressListener);
            }
        } catch (NoClassDefFoundError unused) {
        }
    }
}
