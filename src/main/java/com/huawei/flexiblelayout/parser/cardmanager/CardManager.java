/*
 * Loads cards by URI, either returning the card directly with an optional receiver or delivering
 * it asynchronously to a receiver whose callback is marked to run on the main thread.
 */
package com.huawei.flexiblelayout.parser.cardmanager;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface CardManager {
    interface LoadReceiver {
        @MainThread
        void onLoaded(boolean upgraded, @NonNull String uri, CardInfo cardInfo);
    }

    CardInfo loadCard(@NonNull String cardUri, @Nullable LoadReceiver loadReceiver, boolean cached);

    void asyncLoadCard(@NonNull String cardUri, @NonNull LoadReceiver loadReceiver, boolean upgradeIfNecessary);
}
