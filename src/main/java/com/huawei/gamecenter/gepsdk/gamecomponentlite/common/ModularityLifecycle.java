/*
 * Callbacks a component implements to follow a ModularityActivity, receiving its results and each
 * lifecycle step as they happen.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ModularityLifecycle {

    void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onDestroy();

    void onPause();

    void onResume();

    void onSaveState(@NonNull Bundle outState);

    void onStart();

    void onStop();
}
