/*
 * A switch widget whose constructors all replace the inherited track drawable with one from
 * ApiBridge: ApiBridge.trackDrawable on API 21 and above, trackDrawableLegacy below. The two
 * shorter constructors delegate to the three-argument one, so the drawable is set once per
 * instance.
 */
package com.huawei.appgallery.agreementimpl.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.appmarket.hiappbase.ApiBridge;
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
        setTrackDrawable(context.getResources().getDrawable(Build.VERSION.SDK_INT >= 21 ? ApiBridge.trackDrawable : ApiBridge.trackDrawableLegacy));
    }

}
