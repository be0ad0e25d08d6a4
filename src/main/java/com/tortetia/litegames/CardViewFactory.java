package com.tortetia.litegames;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Each method builds one view level inside the given container and returns its BaseBuilder.
 */
public interface CardViewFactory {
    BaseBuilder createPrimaryView(Context context, ViewGroup container);
    BaseBuilder createSecondaryView(Context context, ViewGroup container);
    BaseBuilder createTertiaryView(Context context, ViewGroup container);
}
