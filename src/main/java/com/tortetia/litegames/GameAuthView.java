/*
 * View contract for game sign-in screens: loading, retry, host activity and back.
 */
package com.tortetia.litegames;

import android.app.Activity;

public interface GameAuthView {
    void showLoading();

    void showRetry();

    Activity getActivity();

    void onBack();
}
