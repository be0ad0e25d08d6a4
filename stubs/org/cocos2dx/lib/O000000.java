// Stand-in for the cocos game engine's main-thread handler (org.cocos2dx.lib, obfuscated name kept
// as the callers use it): made for the game activity when the game starts, it runs posted work on
// the main thread and keeps the activity only weakly.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class O000000 extends Handler {
    final WeakReference<Activity> activity;

    public O000000(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }
}
