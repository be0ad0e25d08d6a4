/*
 * An ImageView that carries a public, mutable PlayState, starting at init; nothing shown here
 * changes it.
 */
package com.huawei.appgallery.common.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VideoPlayButton extends ImageView {

    /**
     * Public and unsynchronized, so callers read and write it directly.
     */
    public PlayState state = PlayState.init;

    public VideoPlayButton(Context context) {
        super(context);
    }

    public VideoPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public enum PlayState {
        init,
        playing,
        pause
    }
}
