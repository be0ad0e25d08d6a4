package com.tortetia.litegames;

import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.flexiblelayout.json.codec.Jsonable;

import java.util.List;

/**
 * One game of the network-less zone's game card, as the server's layout sends it in the card's
 * "list": the game and its cover images. Status and progress are the game's download state in the
 * offline download queue (OpenDownloadManager's codes: -2 no record, -1 failed, 0 downloading,
 * 1 waiting, 2 paused, 3 cached, 4 cancelled); they are not part of the json.
 */
public class CloudCardData implements Jsonable {
    @JsonPacked("gameInfo")
    private GameInfo gameInfo;

    @JsonPacked("imageUrls")
    private List<String> imageUrls;

    private volatile int status = -2;

    private volatile int progress;

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The game: ids, name and icon, the server's download parameters, its size in bytes, its
     * detail page, whether it may be played here and whether it may be cached.
     */
    public static class GameInfo implements Jsonable {
        @JsonPacked("appId")
        private String appId;

        @JsonPacked("packageName")
        private String packageName;

        @JsonPacked("name")
        private String name;

        @JsonPacked("icon")
        private String icon;

        @JsonPacked("downloadParam")
        private String downloadParam;

        @JsonPacked("size")
        private long size;

        @JsonPacked("detail")
        private Detail detail;

        @JsonPacked("adaptInfo")
        private AdaptInfo adaptInfo;

        @JsonPacked("preDownloadInfo")
        private PreDownloadInfo preDownloadInfo;

        public String getAppId() {
            return appId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getDownloadParam() {
            return downloadParam;
        }

        public long getSize() {
            return size;
        }

        public Detail getDetail() {
            return detail;
        }

        public AdaptInfo getAdaptInfo() {
            return adaptInfo;
        }

        public PreDownloadInfo getPreDownloadInfo() {
            return preDownloadInfo;
        }
    }

    /**
     * The game's detail page.
     */
    public static class Detail implements Jsonable {
        @JsonPacked("detailId")
        private String detailId;

        public String getDetailId() {
            return detailId;
        }
    }

    /**
     * Why the game can't be played here: 0 it can, 5 not on sale, any other value an age
     * restriction.
     */
    public static class AdaptInfo implements Jsonable {
        @JsonPacked("nonAdaptType")
        private Integer nonAdaptType;

        public Integer getNonAdaptType() {
            return nonAdaptType;
        }
    }

    /**
     * The server's check whether the game may be cached: execution result 0 means it may.
     */
    public static class PreDownloadInfo implements Jsonable {
        @JsonPacked("executionResult")
        private int executionResult;

        public int getExecutionResult() {
            return executionResult;
        }
    }
}
