/*
 * Describes a motion photo file as a list of segments and turns them into byte offsets for the
 * still photo and its video. getMotionPhotoMetadata walks the segments backwards from the file
 * end, subtracting each segment's size to find where it starts. It returns null when there are
 * fewer than two segments or any offset stays unset.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.mp4.MotionPhotoMetadata;

import java.util.List;

/* package */ final class MotionPhotoLayout {

  public static final class Segment {
    public final String mimeType;
    public final String label;
    public final long size;
    public final long length;

    public Segment(String mimeType, String label, long size, long length) {
      this.mimeType = mimeType;
      this.label = label;
      this.size = size;
      this.length = length;
    }
  }

  public final long presentationTimeUs;
  public final List<Segment> segments;

  public MotionPhotoLayout(long presentationTimeUs, List<Segment> segments) {
    this.presentationTimeUs = presentationTimeUs;
    this.segments = segments;
  }

  @Nullable
  public MotionPhotoMetadata getMotionPhotoMetadata(long motionPhotoLength) {
    if (segments.size() < 2) {
      return null;
    }
    long photoStartPosition = -1;
    long photoSize = -1;
    long videoStartPosition = -1;
    long videoSize = -1;
    boolean segmentContainsVideo = false;
    // Walk the segments from the end of the file towards its start.
    long segmentStartPosition = motionPhotoLength;
    // Example: file length 1000, segments [photo with size 0 and length 0, video with size 300];
    // the video spans 700 to 1000, then the photo spans 0 to 700.
    for (int i = segments.size() - 1; i >= 0; i--) {
      Segment segment = segments.get(i);
      // The video flag stays set until a non-empty segment is reached, so a zero-size video
      // segment carries over to the next one.
      segmentContainsVideo |= "video/mp4".equals(segment.mimeType);
      long segmentEndPosition;
      if (i == 0) {
        // The first segment is the photo: it always starts at 0, and its end is the remaining
        // position minus its length.
        segmentEndPosition = segmentStartPosition - segment.length;
        segmentStartPosition = 0;
      } else {
        segmentEndPosition = segmentStartPosition;
        segmentStartPosition = segmentStartPosition - segment.size;
      }
      if (segmentContainsVideo && segmentStartPosition != segmentEndPosition) {
        videoSize = segmentEndPosition - segmentStartPosition;
        videoStartPosition = segmentStartPosition;
        segmentContainsVideo = false;
      }
      if (i == 0) {
        photoStartPosition = segmentStartPosition;
        photoSize = segmentEndPosition;
      }
    }
    if (videoStartPosition == -1 || videoSize == -1 || photoStartPosition == -1 || photoSize == -1) {
      return null;
    }

    return new MotionPhotoMetadata(photoStartPosition, photoSize, presentationTimeUs,
        videoStartPosition, videoSize);
  }
}
