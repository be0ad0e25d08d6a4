package com.tortetia.litegames;

public interface OnChangedListener {
    /**
     * @param changed has changed or not
     */
    void onChanged(boolean changed);
}
