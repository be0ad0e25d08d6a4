/*
 * Contract for the environment that hosts share channels: it supplies a context, share targets and
 * a snapshot, refreshes or dismisses the panel, registers receivers, and keeps views grouped by
 * tag so helpers can change their visibility together.
 */
package com.huawei.appgallery.share.items;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 分享外壳环境
 */
public interface ShareHost {

    /**
     * Image plus ready flag; both fields are public and set directly, and the getters only read
     * them.
     */
    public static class ShareSnapshot {

        public Bitmap bitmap;

        public boolean ready;

        public boolean isReady() {
            return this.ready;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    Context getContext();
    List<String> getShareTargets();
    void refresh();
    void dismiss();

    /**
     * 由外壳的渠道对象标记控件，以便外壳识别，集中改变Visibility
     */
    void putView(@NonNull String tag, @NonNull View view);
    /**
     * ShareHelper expects this to return every view put under the tag, including the channel's own
     * button, and never null.
     */
    @NonNull
    List<View> findViewsByTag(@NonNull String tag);

    ShareSnapshot getShareChannel();

    Intent registerReceiver(BroadcastReceiver dashboardReceiver, IntentFilter actionListener);
    void unregisterReceiver(BroadcastReceiver receiver);
    void finish();

}
