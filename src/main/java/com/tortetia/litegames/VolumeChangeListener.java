/*
 * Takes a volume result that must be a Float. Only while holder.y is true, it shows holder.i,
 * passes the value to holder.j.setPercent, and sets the "音量" text and the volume drawable on k and
 * l.
 */
package com.tortetia.litegames;

import android.view.View;

import org.cocos2dx.lib.O000;

public final class VolumeChangeListener implements ValueCallback2 {
    public final O000 holder;

    public VolumeChangeListener(O000 holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(Object o) {
        Float volumePercent = (Float) o;
        if (holder.y) {
            holder.i.setVisibility(View.VISIBLE);
            holder.j.setPercent(volumePercent);
            holder.k.setText("音量");
            holder.l.setImageResource(
                    ResourceHelper.getInstance().getDrawableId("ic_runtime_volume_adjust"));
        }
    }
}
