package com.tortetia.litegames;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.Loader;

import java.util.List;
import java.util.Map;

/** Abstract base class for chunk loaders. */
public abstract class ChunkLoadable implements Loader.Loadable {

    /**
     * The {@link DataSpec} defining the data to be loaded.
     */

    public final DataSpec dataSpec;

    /**
     * The type of the track.
     */
    public final int trackType;
    /**
     * The format of the track to which this chunk belongs.
     */

    public final com.google.android.exoplayer2.u2 trackFormat;
    /**
     * The reason the track was selected.
     */

    public final int trackSelectionReason;
    /**
     * Optional data associated with the chunk of interest.
     */

    @Nullable public final Object trackData;
    /**
     * The start time of the media contained by the chunk.
     */
    public final long startTimeUs;

    /**
     * The end time of the media contained by the chunk.
     */
    public final long endTimeUs;
    /**
     * The id assigned to this load.
     */
    public final long uniqueId;

    protected final com.google.android.exoplayer2.upstream.f0 dataSource;

    /**
     * @param dataSource The source from which the data should be loaded.
     * @param dataSpec Defines the data to be loaded.
     * @param trackType See {@link #trackType}.
     * @param trackFormat See {@link #trackFormat}.
     * @param trackSelectionReason See {@link #trackSelectionReason}.
     * @param trackData See {@link #trackData}.
     * @param startTimeUs See {@link #startTimeUs}.
     * @param endTimeUs See {@link #endTimeUs}.
     */
    public ChunkLoadable(
            com.google.android.exoplayer2.upstream.r dataSource,
            DataSpec dataSpec,
            int trackType,
            com.google.android.exoplayer2.u2 trackFormat,
            int trackSelectionReason,
            @Nullable Object trackData,
            long startTimeUs,
            long endTimeUs) {
        this.dataSource = new com.google.android.exoplayer2.upstream.f0(dataSource);
        this.dataSpec = com.google.android.exoplayer2.util.e.e(dataSpec);
        this.trackType = trackType;
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackData = trackData;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.uniqueId = com.google.android.exoplayer2.source.h0.a();
    }

    /** Returns the number of bytes that have been loaded. */
    public final long getBytesRead() {
        return dataSource.i();
    }

    /** Returns the duration of the chunk in microseconds. */
    public final long getChunkDuration() {
        return endTimeUs - startTimeUs;
    }

    /** Returns the response headers for the load. */

    public final Map<String, List<String>> getResponseHeaders() {
        return dataSource.s();
    }

    /** Returns the {@link Uri} from which data is being read. */

    public final Uri getUri() {
        return dataSource.r();
    }
}
