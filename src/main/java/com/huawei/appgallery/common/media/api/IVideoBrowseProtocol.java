/*
 * Passes the selector's settings into the player along with the list to play, so choices made
 * while playing are checked the same way as in the selector; each property is a getter and setter
 * pair.
 */
package com.huawei.appgallery.common.media.api;

import com.huawei.hmf.services.ui.PojoObject;

import java.util.List;

/**
 * Input of the video player opened from the video selector: the videos of a group, where to
 * start, and the selector's limits.
 */
public interface IVideoBrowseProtocol extends PojoObject {

    String getMediaType();

    void setMediaType(String mediaType);

    String[] getMimeTyes();

    void setMimeTyes(String[] mimeTypes);

    int getMaxSelectSize();

    void setMaxSelectSize(int maxSelectSize);

    long getMaxSelectFileSize();

    void setMaxSelectFileSize(long maxSelectFileSize);

    String[] getCheckFileExtendNames();

    void setCheckFileExtendNames(String[] checkFileExtendNames);

    /**
     * Same duration bounds as the selector's, so a video picked in the player meets them too.
     */
    long getVideoMaxDuration();

    void setVideoMaxDuration(long videoMaxDuration);

    long getVideoMinDuration();

    void setVideoMinDuration(long videoMinDuration);

    /**
     * Position in the browse videos where playback starts.
     */
    int getBrowseStartPostion();

    void setBrowseStartPostion(int browseStartPostion);

    String getBrowseGroupName();

    void setBrowseGroupName(String browseGroupName);

    List<OriginalMediaBean> getBrowseVideos();

    void setBrowseVideos(List<OriginalMediaBean> browseVideos);

    /**
     * The selection as it stands when the player opens.
     */
    List<OriginalMediaBean> getSelectedImages();

    void setSelectedImages(List<OriginalMediaBean> selectedImages);
}
