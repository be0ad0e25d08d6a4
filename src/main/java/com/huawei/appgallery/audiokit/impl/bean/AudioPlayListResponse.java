/*
 * Holds the server's list of audio entries and turns it into player beans. parsePlayListResponse
 * walks each AudioInfo and asks AudioPlayerManager for an id and a fresh bean. It then fills that
 * bean from the entry and from the requesting bean, which supplies the lyrics, style, image URL,
 * extra and a fallback artist.
 */
package com.huawei.appgallery.audiokit.impl.bean;

import android.text.TextUtils;

import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.audiokit.impl.AudioPlayerManager;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayListResponse extends BaseResponseBean {

    @NetworkTransmission
    private List<AudioInfo> list;

    /**
     * Returns an empty list, not null, when the response or its list is null. requestAudioBean
     * must be non-null whenever there is at least one entry, because every pass of the loop reads
     * from it.
     */
    public static List<AudioBean> parsePlayListResponse(AudioPlayListResponse response, AudioBean requestAudioBean){
        List<AudioBean> audioBeanList = new ArrayList<>();
        if(response != null && response.getList() != null){
            for(AudioInfo audioInfo : response.getList()){
                String uuid = AudioPlayerManager.getInstance().generateId(
                        requestAudioBean.getLyrics(), audioInfo.getName(), audioInfo.getUrl());
                AudioBean audioBean = AudioPlayerManager.getInstance().createBean(uuid);
                audioBean.setTitle(audioInfo.getUrl());
                audioBean.setSubtitle(audioInfo.getName());
                audioBean.setLyrics(requestAudioBean.getLyrics());

                audioBean.setStyle(requestAudioBean.getStyle());
                audioBean.setSubtitle(audioInfo.getName());
                // The long duration is narrowed to int, and only a positive result is written. So
                // 0, negative values and values that wrap negative, such as 3,000,000,000 becoming
                // -1,294,967,296, leave the bean's position unset.
                int duration = (int) audioInfo.getDuration();
                if (duration > 0) {
                    audioBean.setPosition(duration);
                }

                audioBean.setIconUrl(audioInfo.getLogId());
                // A null or empty icon falls back to the request bean's artist.
                // AudioNotificationHelper later loads getArtist() as the cover image.
                audioBean.setArtist(TextUtils.isEmpty(audioInfo.getIcon()) ? requestAudioBean.getArtist() : audioInfo.getIcon());
                audioBean.setImageUrl(requestAudioBean.getImageUrl());
                audioBean.setExtra(requestAudioBean.getExtra());
                audioBeanList.add(audioBean);
            }
        }
        return audioBeanList;
    }

    public List<AudioInfo> getList() {
        return list;
    }

    public void setList(List<AudioInfo> list) {
        this.list = list;
    }

    /**
     * One server entry. Each of its fields is marked for network transmission and is copied onto
     * an AudioBean by parsePlayListResponse.
     */
    public static class AudioInfo extends JsonBean{

        @NetworkTransmission
        private long duration;

        @NetworkTransmission
        private String icon;

        @NetworkTransmission
        private String logId;

        @NetworkTransmission
        private String name;

        @NetworkTransmission
        private String url;

        public long getDuration() {
            return duration;
        }

        public String getIcon() {
            return icon;
        }

        public String getLogId() {
            return logId;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLogId(String logId) {
            this.logId = logId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
