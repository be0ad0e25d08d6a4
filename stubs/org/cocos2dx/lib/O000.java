// Stand-in for the cocos game engine's video controls (org.cocos2dx.lib, obfuscated names kept as
// the callers use them): a layer over a Cocos2dxVideoView (r) with an adjustment panel (i) showing
// an icon (l), a label (k) and a level (j) while the volume or brightness is dragged. The controls
// are on while y is set; a listener (w) is told of seeks.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cocos.game.VolumePercentIndicator;

public class O000 extends FrameLayout {
    private static final int LEVEL_DOTS = 16;

    /** The adjustment panel. */
    public final LinearLayout i;

    public final VolumePercentIndicator j;

    public final TextView k;

    public final ImageView l;

    public final Cocos2dxVideoView r;

    public O00000 w;

    /** Whether the controls are on. */
    public boolean y;

    public O000(Context context, Cocos2dxVideoView video) {
        super(context);
        r = video;
        i = new LinearLayout(context);
        i.setOrientation(LinearLayout.VERTICAL);
        i.setGravity(Gravity.CENTER);
        i.setBackgroundColor(0x99000000);
        l = new ImageView(context);
        k = new TextView(context);
        k.setTextColor(Color.WHITE);
        j = new VolumePercentIndicator(context);
        j.setDotsNum(LEVEL_DOTS);
        i.addView(l);
        i.addView(k);
        i.addView(j);
        i.setVisibility(View.GONE);
        addView(i, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Moves the video to the position in milliseconds. */
    public static void a(O000 controls, int position) {
        controls.r.seekTo(position);
    }

    /** Turns the controls on or off; off also hides the adjustment panel. */
    public void a(boolean on) {
        y = on;
        if (!on) {
            b();
        }
    }

    /** Hides the adjustment panel. */
    public void b() {
        i.setVisibility(View.GONE);
    }
}
