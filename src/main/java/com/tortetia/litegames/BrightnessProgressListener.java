/*
 * Receives a brightness progress value and, only when field y of the held view is true, makes i
 * visible, passes the percent to j, sets k's text to empty and sets l's image to a drawable looked
 * up by name.
 */
package com.tortetia.litegames;

import android.view.View;

import org.cocos2dx.lib.O000;

final 
public class BrightnessProgressListener 
implements ValueCallback2
{
    public final O000 brightnessView;
    
    public BrightnessProgressListener (O000 brightnessView)
    {
        this.brightnessView = brightnessView;
    }
    
    @Override
    public final void onResult (Object progress)
    {
        // The argument is cast to Float, so any other type throws ClassCastException.
        Float percent = (Float) progress;
        O000 brightnessView = this.brightnessView;
        if (brightnessView.y)
        {
            brightnessView.i.setVisibility(View.VISIBLE);
            brightnessView.j.setPercent(percent.floatValue());
            brightnessView.k.setText("");
            brightnessView.l.setImageResource(ResourceHelper.getInstance().getDrawableId("ic_runtime_brightness_adjust"));
        }
    }
}
