/*
 * Exposes a host's delegate, context, identifier and string lookup.
 */
package com.tortetia.litegames;

import android.content.Context;

public interface ComponentHost2 {
    HostDelegate getDelegate();

    Context getContext();

    String getIdentifier();

    String getString(String str);
}
