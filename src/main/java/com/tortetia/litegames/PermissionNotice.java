package com.tortetia.litegames;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The Permission module's notice API: shows a notice that explains the listed permissions while
 * the system request is up, and takes it down again.
 */
public interface PermissionNotice {
    void showNotice(@NonNull Activity activity, @NonNull List<AppItem> list);

    void dismissNotice();
}
