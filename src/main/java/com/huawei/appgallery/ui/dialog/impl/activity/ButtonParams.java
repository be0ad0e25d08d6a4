/*
 * Holds one standard button's stored settings; the defaults are enabled, visible, clickDismis on
 * and all-caps, with style and color id 0.
 */
package com.huawei.appgallery.ui.dialog.impl.activity;

import android.view.View;

import java.io.Serializable;

public class ButtonParams implements Serializable {

    private static final long serialVersionUID = -727466571072634261L;
    public String text;
    public boolean enabled = true;
    public int visibility = View.VISIBLE;
    public boolean clickDismis = true;
    public boolean allCaps = true;
    public int style = 0;
    public int buttonColorResId = 0;

}
