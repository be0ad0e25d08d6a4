/*
 * Holds the display state of a batch update button in public mutable fields. It starts enabled and
 * hidden, with empty text and both pause-all and continue off.
 */
package com.huawei.appgallery.updatemanager.api;

public class BatchUpdateButtonState {
    public boolean enabled = true;
    public CharSequence text = "";
    public boolean pauseAll = false;
    public boolean show = false;
    public boolean continueEnabled = false;
    public BatchUpdateButtonState() {
    }

    @Override
    public String toString() {
        // The printed labels differ from the field names; for example, enabled prints as enable.
        return "BatchUpdateButtonState{enable=" + this.enabled + ", text=" + this.text + ", isPauseAll="
                + this.pauseAll + ", isShow=" + this.show + ", isContinue=" + this.continueEnabled + "}";
    }
}
