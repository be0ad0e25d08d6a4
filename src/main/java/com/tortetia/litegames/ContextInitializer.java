/*
 * Contract for components that set themselves up from an Android Context.
 */
package com.tortetia.litegames;

import android.content.Context;

public interface ContextInitializer {
    void init(Context context);
}
