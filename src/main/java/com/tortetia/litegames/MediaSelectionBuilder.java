package com.tortetia.litegames;

import com.huawei.phoneservice.feedbackcommon.photolibrary.MimeType;

import java.util.Set;

/**
 * The selection a MediaPicker is asked for: the picker it launches from, the media types it
 * offers and whether only those types are shown.
 */
public final class MediaSelectionBuilder {
    private final MediaPicker picker;

    private final Set<MimeType> mediaTypes;

    private final boolean mediaTypeExclusive;

    MediaSelectionBuilder(MediaPicker picker, Set<MimeType> mediaTypes, boolean mediaTypeExclusive) {
        this.picker = picker;
        this.mediaTypes = mediaTypes;
        this.mediaTypeExclusive = mediaTypeExclusive;
    }
}
