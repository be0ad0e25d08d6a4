/*
 * Contract for launching a URI from a Context with a callback, plus a destroy hook.
 */
package com.tortetia.litegames;

import android.content.Context;

public interface ActivityBridge {
    void launch(Context context, String uri, Callback2 callback);
    void onDestroy();
    public interface Callback2 {}
}
