package com.huawei.appmarket.support.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Follows network changes for a page that plays videos: when the page falls back to a metered
 * network (or none), its playing video stops; when an unmetered network comes back, auto-play
 * runs again in the page's layout.
 */
public class VideoNetChangedEvent {
    private final Context context;

    private WeakReference<ViewGroup> layout = new WeakReference<>(null);

    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            onNetworkChanged();
        }
    };

    public VideoNetChangedEvent(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * The layout or list whose videos follow the network.
     */
    public void setLayout(ViewGroup view) {
        layout = new WeakReference<>(view);
    }

    /**
     * Starts listening for network changes; a second call does nothing.
     */
    public void register() {
        if (registered || context == null) {
            return;
        }
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    /**
     * Stops listening for network changes.
     */
    public void unregister() {
        if (!registered) {
            return;
        }
        registered = false;
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // already unregistered by the system
        }
    }

    private void onNetworkChanged() {
        ViewGroup view = layout.get();
        if (view == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected() || manager.isActiveNetworkMetered()) {
            VideoPlayerManager.getInstance().stopPlay(view);
        } else {
            VideoPlayerManager.getInstance().autoPlay(view);
        }
    }
}
