package com.huawei.quickcard;

import android.view.View;

import java.util.Set;

/**
 * The running card that a view belongs to, found through the view's quick_card_context tag. Views
 * report state changes to it, actions run expressions in it, and objects that hold resources are
 * queued on it for release with the card.
 */
public interface CardContext {
    /**
     * Tells the card that a view's state (for example "active") changed, applied after delayMillis.
     * Returns true when the card handles the state.
     */
    boolean onViewStateChanged(View view, String state, boolean value, long delayMillis);

    /**
     * Runs a script expression of the card and returns its result.
     */
    Object executeExpr(String expression);

    void setThemeMode(ThemeMode themeMode);

    /**
     * Tells the card which theme resources changed.
     */
    void onThemeChange(Set<String> names);

    /**
     * Queues an object to be released when the card is destroyed.
     */
    void addCleanQueue(Cleanable cleanable);
}
