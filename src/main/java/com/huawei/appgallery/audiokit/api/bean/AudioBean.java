/*
 * Describes one audio item. Builder2 sets an id and a call source, build copies the builder's
 * fields into a bean, and the setters change fields afterwards. Identity rests on audioId alone:
 * equals and hashCode ignore every other field. So two beans with the same id but different titles
 * or urls count as equal in lists and hash sets. The PlayEvent constants are plain ints kept only
 * at source level.
 */
package com.huawei.appgallery.audiokit.api.bean;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 *  音频实体类
 */

public class AudioBean {
    private String audioId; // 音频唯一标识
    
    private String title; // 音频标题
    
    private String icon; // 音频小图标
    
    private String cover; // 音频图标
    
    private String mediaId;

    private String artist;

    private String subtitle; // 音频子标题

    /**
     * isTypeOne tests this for 1; no other value is checked in this class.
     */
    private int type;
    
    /**
     * Stored as long, while the builder keeps an int that the constructor widens.
     */
    private long duration;
    
    private String extra; // 附加信息
    
    private String lyrics;

    private String imageUrl;

    private boolean free; // 是否免费

    private int repeatMode; // 循环模式

    /**
     * Returned by getCoverUrls.
     */
    private List<String> urlList; // 多个url地址

    private boolean autoNext; // 是否自动播放

    private int style; // 播放样式

    private int sourceType;// 调用来源

    private String sourceName;// 调用来源名称

    private long position; // 音频开播时间

    private int index;

    private String playListId; // 所属播放列表

    private String listSource; // 播放列表来源

    private int stopReason; // 停止原因

    private boolean skipStayReport; // 不上报页面停留时长

    /**
     * Copies the builder field by field, renaming iconUrl to icon and coverUrl to cover. The list
     * is assigned by reference, so bean and builder share it. playListId, listSource, stopReason
     * and skipStayReport are not taken from the builder and start as null, null, 0 and false.
     */
    public AudioBean(AudioBean.Builder2 builder) {
        this.audioId = builder.audioId;
        this.title = builder.title;
        this.urlList = builder.urlList;
        this.type = builder.type;
        this.duration = builder.duration;
        // Widens the builder's int position to long, so a position above Integer.MAX_VALUE cannot
        // come from the builder.
        this.position = builder.position;
        this.index = builder.index;
        this.icon = builder.iconUrl;
        this.style = builder.style;
        this.subtitle = builder.subtitle;
        this.artist = builder.artist;
        this.lyrics = builder.lyrics;
        this.imageUrl = builder.imageUrl;
        this.repeatMode = builder.repeatMode;
        this.extra = builder.extra;
        this.free = builder.free;
        this.sourceType = builder.sourceType;
        this.sourceName =builder.sourceName;
        this.autoNext = builder.autoNext;
        this.cover = builder.coverUrl;
        this.mediaId = builder.mediaId;
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public void setIconUrl(String iconUrl) {
        // Unlike the other setters, this one turns null into an empty string. getIconUrl can
        // therefore return null only until setIconUrl is first called, because the builder's
        // iconUrl has no setter.
        this.icon = iconUrl == null ? "" : iconUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverUrl() {
        return cover;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getArtist() {
        return artist;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIndex() {
        return index;
    }

    public long getPosition() {
        return position;
    }

    public String getIconUrl() {
        return icon;
    }

    public String getExtra() {
        return extra;
    }

    public String getTitle() {
        return title;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getDuration() {
        return duration;
    }

    public int getStyle() {
        return style;
    }

    public int getType() {
        return type;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public boolean isAutoNext() {
        return autoNext;
    }

    public boolean isFree() {
        return free;
    }

    /**
     * True only for type 1. A freshly built bean has type 0, since Builder2 has no setter for
     * type.
     */
    public boolean isTypeOne() {
        return this.type == 1;
    }

    public void setCoverUrl(String coverUrl) {
        this.cover = coverUrl;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    /**
     * Stores the value as given, unlike Builder2.setAudioId, which turns null into an empty
     * string. With a null id, equals is false against every other bean.
     */
    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getPlayListId() {
        return playListId;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    /**
     * The bean's several urls; the first one stands in for a missing cover.
     */
    public List<String> getCoverUrls() {
        return urlList;
    }

    public void setListSource(String listSource) {
        this.listSource = listSource;
    }

    public void setStopReason(int stopReason) {
        this.stopReason = stopReason;
    }

    /**
     * Nothing sets this flag yet, so every page stay is reported.
     */
    public boolean isSkipStayReport() {
        return skipStayReport;
    }

    @Override
    public boolean equals(Object object) {
        // The identity check comes first, so a bean equals itself even when its id is null.
        if (this == object) {
            return true;
        }
        if (object instanceof AudioBean) {
            AudioBean audioBean = (AudioBean) object;
            // Only this bean's id is checked for null. Two separate beans that both have null ids
            // are unequal, while two with empty ids are equal. Two beans with id "a1" match
            // whatever their titles are.
            if (this.getAudioId() == null || !this.getAudioId().equals(audioBean.getAudioId()))
                return false;
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes only audioId, as equals compares only audioId. A null or empty id contributes 0.
        // For example, an empty id gives 31 * (31 * 17 + 0) = 16337.
        int result = 17;
        result = 31 * result;
        if (TextUtils.isEmpty(this.getAudioId())) {
            result = 31 * result;
        } else {
            result = 31 * result + this.getAudioId().hashCode();
        }
        return result;
    }

    /**
     * Play event codes 0 to 8. With SOURCE retention, nothing checks these values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayEvent {
        int MANUAL_PLAY = 0;

        int AUTO_PLAY = 1;

        int MANUAL_NEXT = 2;

        int MANUAL_PREV = 3;

        int PAUSE = 4;

        int CLOSE = 5;

        int END = 6;

        int OTHER = 7;

        int SEEK = 8;
    }

    /**
     * Has setters only for audioId, sourceType and sourceName. Every other field keeps its Java
     * default (null, 0 or false) and reaches the bean that way.
     */
    public static final class Builder2 {
        private String audioId;

        private String title;

        private List<String> urlList;

        private int type;

        /**
         * Declared int while the bean stores a long; the AudioBean constructor widens it.
         */
        private int duration;

        private String extra;

        private String iconUrl;

        private String subtitle;

        private int position;

        private int index;

        private String artist;

        private String lyrics;

        private String imageUrl;

        private int repeatMode;

        private boolean autoNext;

        private boolean free;

        private int style;

        private int sourceType; // 调用来源

        private String sourceName;// 调用来源名称

        private String coverUrl;

        private String mediaId;

        public Builder2() {}

        public AudioBean build() {
            return new AudioBean(this);
        }

        public Builder2 setAudioId(String audioId) {
            // Turns null into an empty string, so a built bean has a null id only when this setter
            // was never called.
            this.audioId = audioId == null ? "" : audioId;
            return this;
        }

        public Builder2 setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder2 setSourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }
    }
}
