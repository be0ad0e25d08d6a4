/*
 * Contract for loading, cancelling, showing and clearing an ad, with outcomes reported through
 * listener callbacks.
 */
package com.tortetia.litegames;

import android.app.Activity;

public interface AdLoader {
    void loadAd(Activity activity, ResultListener2 listener);

    void cancelAd(ResultListener2 listener);

    void showAd(Activity activity, IntListener listener);

    void clear();
}
