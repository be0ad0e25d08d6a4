/*
 * Switch whose track drawable is replaced during construction with a resource chosen by platform
 * level.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.appmarket.hiappbase.R;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

public class LiteGameHwSwitch extends HwSwitch {

    public LiteGameHwSwitch(@NonNull Context context) {
        this(context, null);
    }

    public LiteGameHwSwitch(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiteGameHwSwitch(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTrackDrawable(context);
    }

    private void setTrackDrawable(Context context) {
        Drawable drawable = null;
        // From API 21 the track comes from Context.getDrawable; earlier levels load a separate
        // compat resource through Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getDrawable(R.drawable.lite_game_switch_track);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.lite_game_switch_track_compat);
        }
        // Resolves to HwSwitch's setTrackDrawable(Drawable), not this class's Context overload,
        // because the argument is a Drawable.
        setTrackDrawable(drawable);

    }
}
