package com.huawei.quickcard.framework.ui;

/**
 * A view that a card's start and stop commands drive.
 */
public interface CommandOptions {
    /**
     * Called when the card starts the view.
     */
    void onStart();

    /**
     * Called when the card stops the view.
     */
    void onEnd();
}
