package com.huawei.appgallery.ui.dialog.impl.activity;

import java.io.Serializable;

/**
 * Per-button settings. The defaults leave a button enabled, visible and dismissing on click, with
 * no text.
 */
public class ButtonConfig implements Serializable {

    private static final long serialVersionUID = -727466571072634261L;
    public String text;
    public boolean enabled = true;
    public boolean visible = true;
    public boolean dismissOnClick = true;
    public int style = 0;
    public int textColor = 0;

}
