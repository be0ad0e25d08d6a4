/*
 * Gives the album's layouts camel-case fields, each set to the generated layout id of the same
 * snake-case name, for code that inflates them by these names.
 */
package com.huawei.fastapp.album;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class LayoutRes2 {
    public static final int activityAudioAlbum = R.layout.activity_audio_album;
    public static final int activityAudioAlbumCustom = R.layout.activity_audio_album_custom;
    public static final int itemAudioAlbum = R.layout.item_audio_album;
    public static final int multiFilePickLayout = R.layout.multi_file_pick_layout;
    public static final int pathItemLayout = R.layout.path_item_layout;
}
