package com.tortetia.litegames;

import android.os.Bundle;

/**
 * Delivers either a result Bundle or a failure naming the permission and an error message.
 */
public interface ResultCallback4 {
    void onResult(Bundle result);

    void onFailure(String permission, String errMsg);
}
