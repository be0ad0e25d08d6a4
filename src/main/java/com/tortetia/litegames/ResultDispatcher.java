/*
 * Callback contract for handing a result string on and signalling completion.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface ResultDispatcher {
    void dispatch(@NonNull String result,
                  @NonNull ResultCallback2 callback);

    interface ResultCallback2 {
        void onComplete();
    }
}
