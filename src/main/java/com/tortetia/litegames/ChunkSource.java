/*
 * Declares the operations a chunk-based media loader implements: producing the next chunk into a
 * SlotState from playback and load positions and the queued chunks, deciding queue size and
 * cancellation, reacting to completed or failed loads, adjusting seek positions, surfacing errors
 * and releasing.
 */
package com.tortetia.litegames;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;
import java.util.List;

public interface ChunkSource {

    void maybeThrowError() throws IOException;

    long getAdjustedSeekPositionUs(long positionUs, com.google.android.exoplayer2.q3 seekParameters);

    boolean shouldCancelChunkLoad(long playbackPositionUs, ChunkLoadable loadable, List<? extends IndexedMediaChunk> queue);

    void onChunkLoadCompleted(ChunkLoadable chunk);

    boolean onChunkLoadError(ChunkLoadable chunk, boolean cancelable, LoadErrorHandlingPolicy.c_2 loadErrorInfo, LoadErrorHandlingPolicy policy);

    int getPreferredQueueSize(long playbackPositionUs, List<? extends IndexedMediaChunk> queue);

    void getNextChunk(long playbackPositionUs, long loadPositionUs, List<? extends IndexedMediaChunk> queue, SlotState out);

    void release();
}
