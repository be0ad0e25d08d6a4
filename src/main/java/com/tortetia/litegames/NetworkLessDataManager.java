package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.app.downloader.OpenDownloadManager;
import com.huawei.fastapp.distribute.preload.DownloadTask;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.flexiblelayout.json.codec.Jsonable;
import com.huawei.flexiblelayout.json.codec.impl.JsonEncode;
import com.huawei.flexiblelayout.json.codec.impl.JsonReaderDecode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The games of the network-less zone and their download states. The zone's game card hands over
 * the games the server sent; they are kept in GlobalPreferences so the zone has them without
 * network, and their states are read from the offline download queue (OpenDownloadManager). The
 * game card rebuilds on ACTION_REFRESH_GAME_CARD, the cache card on ACTION_REFRESH_CACHE_CARD.
 */
public final class NetworkLessDataManager {
    public static final String ACTION_REFRESH_GAME_CARD = "MiniGame.action.REFRESH_NETWORK_LESS_ZONE_GAME_CARD";

    public static final String ACTION_REFRESH_CACHE_CARD = "MiniGame.action.REFRESH_NETWORK_LESS_ZONE_CACHE_CARD";

    private static final String TAG = "NetworkLessDataManager";

    private static final String KEY_CARD_DATA = "network_less_card_data";

    private static final NetworkLessDataManager INSTANCE = new NetworkLessDataManager();

    private final List<CloudCardData> cardDataList = new CopyOnWriteArrayList<>();

    /**
     * The games by package name.
     */
    private final Map<String, CloudCardData> tasks = new ConcurrentHashMap<>();

    private NetworkLessDataManager() {
    }

    public static NetworkLessDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the server's games, when it sent any, and has the game card rebuild from the kept ones.
     */
    public void init(List<CloudCardData> serverCardDataList) {
        if (!CollectionUtils.isEmpty(serverCardDataList)) {
            StoredCards storedCards = new StoredCards();
            storedCards.list = serverCardDataList;
            StringBuilder json = new StringBuilder();
            try {
                new JsonEncode(storedCards).toJson(json);
                GlobalPreferences.getInstance().putString(KEY_CARD_DATA, json.toString());
            } catch (Exception e) {
                AppLogger2.logErrorException(TAG, "save card data failed", e);
            }
        }
        sendBroadcast(ACTION_REFRESH_GAME_CARD);
    }

    public void resetCardData() {
        cardDataList.clear();
        tasks.clear();
    }

    /**
     * Adds the kept games; a game without a package name is left out.
     */
    public void loadLocalCardData() {
        String json = GlobalPreferences.getInstance().getString(KEY_CARD_DATA, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        StoredCards storedCards = new StoredCards();
        new JsonReaderDecode(storedCards).fromJson(Jsons.getJsonObj(json));
        if (storedCards.list == null) {
            return;
        }
        for (CloudCardData cardData : storedCards.list) {
            if (cardData.getGameInfo() != null && !TextUtils.isEmpty(cardData.getGameInfo().getPackageName())) {
                cardDataList.add(cardData);
                tasks.put(cardData.getGameInfo().getPackageName(), cardData);
            }
        }
        AppLogger2.logInfo(TAG, "loadLocalCardData size: " + cardDataList.size());
    }

    /**
     * Reads the games' states from the download queue on a worker thread, then runs onRefreshed
     * there.
     */
    public void refreshCardData(Runnable onRefreshed) {
        final List<TaskInfo> taskInfoList = buildTaskInfoList(cardDataList);
        WorkQueues.DEFAULT.post(WorkDispatcher.DispatchType.CONCURRENT, () -> {
            Context context = ApplicationWrapper.getInstance().getContext();
            for (DownloadStatusInfo statusInfo : OpenDownloadManager.INSTANCE.getTaskStatuses(taskInfoList, context)) {
                updateStatus(statusInfo.getPackageName(), statusInfo.getStatus());
                updateProgress(statusInfo.getPackageName(), statusInfo.getProgress());
            }
            onRefreshed.run();
        });
    }

    public List<CloudCardData> getCloudCardDataList() {
        return new ArrayList<>(cardDataList);
    }

    /**
     * A game the cards can show: ids, cover, play check and cache check present.
     */
    public boolean isCardDataValid(CloudCardData cardData) {
        if (cardData == null || cardData.getGameInfo() == null || CollectionUtils.isEmpty(cardData.getImageUrls())) {
            return false;
        }
        CloudCardData.GameInfo gameInfo = cardData.getGameInfo();
        return !TextUtils.isEmpty(gameInfo.getAppId()) && !TextUtils.isEmpty(gameInfo.getPackageName())
                && gameInfo.getAdaptInfo() != null && gameInfo.getAdaptInfo().getNonAdaptType() != null
                && gameInfo.getPreDownloadInfo() != null;
    }

    /**
     * The games that may be cached and are not cached, downloading or waiting.
     */
    public List<CloudCardData> filterStartableCards(List<CloudCardData> cards) {
        List<CloudCardData> result = new ArrayList<>();
        for (CloudCardData cardData : cards) {
            if (isCardDataValid(cardData) && cardData.getGameInfo().getPreDownloadInfo().getExecutionResult() == 0
                    && isStartable(cardData.getStatus())) {
                result.add(cardData);
            }
        }
        return result;
    }

    /**
     * The games downloading or waiting.
     */
    public List<CloudCardData> filterPausableCards(List<CloudCardData> cards) {
        List<CloudCardData> result = new ArrayList<>();
        for (CloudCardData cardData : cards) {
            if (isCardDataValid(cardData) && (cardData.getStatus() == 0 || cardData.getStatus() == 1)) {
                result.add(cardData);
            }
        }
        return result;
    }

    public List<TaskInfo> buildTaskInfoList(List<CloudCardData> cards) {
        List<TaskInfo> taskInfoList = new ArrayList<>(cards.size());
        for (CloudCardData cardData : cards) {
            if (cardData.getGameInfo() != null && !TextUtils.isEmpty(cardData.getGameInfo().getPackageName())) {
                taskInfoList.add(newTaskInfo(cardData.getGameInfo().getPackageName()));
            }
        }
        return taskInfoList;
    }

    /**
     * The bytes a batch still has to download: the sizes of the games that may be cached and are not
     * cached yet.
     */
    public long getBatchDownloadAnchor(List<CloudCardData> cards) {
        long bytes = 0L;
        for (CloudCardData cardData : cards) {
            if (isCardDataValid(cardData) && cardData.getGameInfo().getPreDownloadInfo().getExecutionResult() == 0
                    && cardData.getStatus() != 3) {
                bytes += cardData.getGameInfo().getSize();
            }
        }
        return bytes;
    }

    public CloudCardData getTask(String packageName) {
        return packageName == null ? null : tasks.get(packageName);
    }

    public DownloadTask toDownloadTask(CloudCardData cardData) {
        return new DownloadTask(cardData.getGameInfo().getPackageName(), cardData.getStatus(), cardData.getProgress());
    }

    public void updateStatus(String packageName, int status) {
        CloudCardData cardData = getTask(packageName);
        if (cardData != null) {
            cardData.setStatus(status);
        }
    }

    public void updateProgress(String packageName, int progress) {
        CloudCardData cardData = getTask(packageName);
        if (cardData != null) {
            cardData.setProgress(progress);
        }
    }

    /**
     * Has the cache card show the states anew.
     */
    public void notifyDataChanged() {
        sendBroadcast(ACTION_REFRESH_CACHE_CARD);
    }

    DownloadUiData toUiData(DownloadStatusInfo statusInfo) {
        CloudCardData cardData = getTask(statusInfo.getPackageName());
        return new DownloadUiData(statusInfo, cardData == null ? null : cardData.getGameInfo().getAppId());
    }

    static TaskInfo newTaskInfo(String packageName) {
        TaskInfo taskInfo = new ZoneTaskInfo();
        taskInfo.setPackageName(packageName);
        taskInfo.setName(packageName);
        return taskInfo;
    }

    private static boolean isStartable(int status) {
        return status == -2 || status == -1 || status == 2 || status == 4;
    }

    private static void sendBroadcast(String action) {
        Context context = ApplicationWrapper.getInstance().getContext();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    /**
     * A download queue request for one package.
     */
    private static final class ZoneTaskInfo extends TaskInfo {
    }

    /**
     * The kept games as json.
     */
    private static final class StoredCards implements Jsonable {
        @JsonPacked("list")
        private List<CloudCardData> list;
    }
}
