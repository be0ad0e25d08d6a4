/*
 * Implements PromptProvider as a provider that supports nothing: every boolean query answers false
 * and window mode changes are ignored. The dialog builder is null, and both toast methods hand
 * back a new Toast that is never shown.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 无操作提示提供器
 */
class NoOpPromptProvider implements PromptProvider
{
    @Override
    public boolean isSupported()
    {
        return false;
    }

    @Override
    public boolean isVisible()
    {
        return false;
    }

    @Override
    public void applyWindowMode(Activity activity, boolean enabled)
    {
    }

    @Override
    public boolean hasPlayingAudio()
    {
        return false;
    }

    @Override
    public boolean isVolvo11(Context context)
    {
        return false;
    }

    @Override
    public boolean isWeiMa3()
    {
        return false;
    }

    @Override
    public AlertDialog.Builder getCustomAlertDialogBuilder(Context context)
    {
        // Callers must handle null here before building a dialog.
        return null;
    }

    @Override
    public Toast showTextToast(Context context, String text, int duration, boolean dialog)
    {
        // The Toast gets neither text nor duration and show is not called, so callers get a
        // non-null object with no visible effect.
        return new Toast(context);
    }

    @Override
    public Toast showResourceToast(Context context, int resId, int duration, boolean dialog)
    {
        return new Toast(context);
    }

    @Override
    public String getTag()
    {
        return "";
    }

    @Override
    public boolean isVolvo9(Context context)
    {
        return false;
    }

    @Override
    public boolean isEnabled()
    {
        return false;
    }

}
