package com.tortetia.litegames;

import com.huawei.fastapp.app.downloader.OpenDownloadStatusManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Hands the status changes of the offline download queue to the subscribers, one per key, as
 * DownloadUiData with the zone game's app id. It listens to the queue only while it has a
 * subscriber.
 */
public final class CardDataSubscriber implements DownloadStatusCallback {
    private static final CardDataSubscriber INSTANCE = new CardDataSubscriber();

    private final Map<String, Consumer<List<DownloadUiData>>> subscribers = new ConcurrentHashMap<>();

    private CardDataSubscriber() {
    }

    public static CardDataSubscriber getInstance() {
        return INSTANCE;
    }

    /**
     * A later subscription under the same key replaces the earlier one.
     */
    public synchronized void subscribe(String key, Consumer<List<DownloadUiData>> subscriber) {
        if (subscribers.isEmpty()) {
            OpenDownloadStatusManager.INSTANCE.addStatusCallback(this);
        }
        subscribers.put(key, subscriber);
    }

    public synchronized void unsubscribe(String key) {
        if (subscribers.remove(key) != null && subscribers.isEmpty()) {
            OpenDownloadStatusManager.INSTANCE.removeStatusCallback(this);
        }
    }

    @Override
    public void onStatusChanged(List<DownloadStatusInfo> statusInfoList) {
        List<DownloadUiData> uiDataList = new ArrayList<>(statusInfoList.size());
        for (DownloadStatusInfo statusInfo : statusInfoList) {
            uiDataList.add(NetworkLessDataManager.getInstance().toUiData(statusInfo));
        }
        for (Consumer<List<DownloadUiData>> subscriber : subscribers.values()) {
            subscriber.accept(uiDataList);
        }
    }
}
