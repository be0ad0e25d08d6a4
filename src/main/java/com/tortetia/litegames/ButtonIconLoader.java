package com.tortetia.litegames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Loads a game icon (a URL or a local file path) onto a button, as its start drawable, sized to
 * the button's text. A failed load leaves the button as it was.
 */
public class ButtonIconLoader {
    private static final String TAG = "ButtonIconLoader";

    public static void load(Context context, String icon, final TextView button) {
        if (context == null || button == null) {
            return;
        }
        try {
            Glide.with(context).load(icon).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource,
                        @Nullable Transition<? super Drawable> transition) {
                    int size = (int) button.getTextSize();
                    resource.setBounds(0, 0, size, size);
                    Drawable[] drawables = button.getCompoundDrawablesRelative();
                    button.setCompoundDrawablesRelative(resource, drawables[1], drawables[2], drawables[3]);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } catch (Exception e) {
            FastLogUtils.wF(TAG, "load icon failed: " + e.getMessage());
        }
    }
}
