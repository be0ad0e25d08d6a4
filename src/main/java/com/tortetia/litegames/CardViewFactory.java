package com.tortetia.litegames;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Each method builds one view level, or the error page (phone or pad layout), inside the given
 * container and returns its BaseBuilder.
 */
public interface CardViewFactory {
    BaseBuilder createPrimaryView(Context context, ViewGroup container);
    BaseBuilder createSecondaryView(Context context, ViewGroup container);
    BaseBuilder createTertiaryView(Context context, ViewGroup container);
    BaseBuilder createErrorView(Context context, ViewGroup container);
    BaseBuilder createPadErrorView(Context context, ViewGroup container);
}
