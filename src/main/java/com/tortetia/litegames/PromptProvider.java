package com.tortetia.litegames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * What a host device may take over from the engine: its own dialog theme and toasts, the window
 * mode of web pages, audio focus and the checks for the car head units it runs on.
 * MediaPlayerHolder hands out NoOpPromptProvider until a host sets its own.
 */
public interface PromptProvider {
    boolean isSupported();

    boolean isVisible();

    void applyWindowMode(Activity activity, boolean enabled);

    boolean hasPlayingAudio();

    boolean isVolvo11(Context context);

    boolean isWeiMa3();

    AlertDialog.Builder getCustomAlertDialogBuilder(Context context);

    Toast showTextToast(Context context, String text, int duration, boolean dialog);

    Toast showResourceToast(Context context, int resId, int duration, boolean dialog);

    String getTag();

    boolean isVolvo9(Context context);

    boolean isEnabled();
}
