/*
 * Mutable holder for a download button's state, label text and progress, with setters that store
 * values without checks. A new model starts in DOWNLOAD_APP with empty text and progress -1.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

public class ButtonModel {

    private ButtonState state;

    private CharSequence text;

    private int progress;


    public ButtonModel() {
        state = ButtonState.DOWNLOAD_APP;
        text = "";
        progress = -1;
    }

    public int getProgress() {
        return progress;
    }

    public CharSequence getText() {
        return text;
    }

    public ButtonState getState() {
        return state;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setState(ButtonState state) {
        this.state = state;
    }

}
