package com.tortetia.litegames;

import com.huawei.fastapp.app.downloader.OpenDownloadStatusManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Hands the progress events of the offline download queue to the subscribers, one per key, as
 * DownloadUiData with the zone game's app id. It listens to the queue only while it has a
 * subscriber.
 */
public final class CardEventSubscriber implements DownloadProgressCallback {
    private static final CardEventSubscriber INSTANCE = new CardEventSubscriber();

    private final Map<String, Consumer<DownloadUiData>> subscribers = new ConcurrentHashMap<>();

    private CardEventSubscriber() {
    }

    public static CardEventSubscriber getInstance() {
        return INSTANCE;
    }

    /**
     * A later subscription under the same key replaces the earlier one.
     */
    public synchronized void subscribe(String key, Consumer<DownloadUiData> subscriber) {
        if (subscribers.isEmpty()) {
            OpenDownloadStatusManager.INSTANCE.addProgressCallback(this);
        }
        subscribers.put(key, subscriber);
    }

    public synchronized void unsubscribe(String key) {
        if (subscribers.remove(key) != null && subscribers.isEmpty()) {
            OpenDownloadStatusManager.INSTANCE.removeProgressCallback(this);
        }
    }

    @Override
    public void onProgressChanged(DownloadStatusInfo statusInfo) {
        DownloadUiData uiData = NetworkLessDataManager.getInstance().toUiData(statusInfo);
        for (Consumer<DownloadUiData> subscriber : subscribers.values()) {
            subscriber.accept(uiData);
        }
    }
}
