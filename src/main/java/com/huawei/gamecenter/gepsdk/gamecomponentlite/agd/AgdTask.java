/*
 * Contract for a unit of AGD work: it hears connection outcomes, runs through execute, and
 * receives resolution results and user choices.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.agd;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agd.api.AgdApiClient;

public interface AgdTask extends AgdApiClient.ConnectionCallbacks {

    void execute();

    void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void handleUserChoice(boolean choice);
}
