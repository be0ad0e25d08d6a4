package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Puts a game on the home screen: loads its icon, then asks the launcher to pin a shortcut that
 * opens the game's deeplink. Runs off the UI thread, since the icon is loaded synchronously.
 */
public class AddShortcutTask implements Runnable {
    private static final String TAG = "AddShortcutTask";

    private final Context context;

    private final ShortcutGameInfo gameInfo;

    public AddShortcutTask(Context context, ShortcutGameInfo gameInfo) {
        this.context = context;
        this.gameInfo = gameInfo;
    }

    @Override
    public void run() {
        if (context == null || gameInfo == null || TextUtils.isEmpty(gameInfo.deeplink)) {
            FastLogUtils.w(TAG, "no game or deeplink for the shortcut");
            return;
        }
        Bitmap icon;
        try {
            icon = Glide.with(context.getApplicationContext()).asBitmap().load(gameInfo.iconUrl).submit().get();
        } catch (Exception e) {
            FastLogUtils.e(TAG, "load shortcut icon failed: " + e.getClass().getSimpleName());
            return;
        }
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(gameInfo.deeplink));
        String shortcutId = TextUtils.isEmpty(gameInfo.packageName) ? gameInfo.deeplink : gameInfo.packageName;
        boolean requested = ShortcutUtils.requestPinShortcut(context, shortcutId, gameInfo.name, icon, target);
        FastLogUtils.i(TAG, "add shortcut for " + gameInfo.packageName + ": " + requested);
    }
}
