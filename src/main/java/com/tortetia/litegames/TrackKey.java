/*
 * Value key whose equality and hash use all three fields, so it can serve as a map key.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Util;

// Key made of a group id, a language and a label.
public final class TrackKey {

  public final String groupId;
  @Nullable public final String language;
  @Nullable public final String label;

  public TrackKey(String groupId, @Nullable String language, @Nullable String label) {
    this.groupId = groupId;
    this.language = language;
    this.label = label;
  }

  @Override
  public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
      // Requires the exact same class, not a subclass, and compares each field with null-aware
      // equality; two keys with null language and label are equal when their group ids match.
      if (o != null && TrackKey.class == o.getClass()) {
            TrackKey other = (TrackKey) o;
                    return Util.areEqual(groupId, other.groupId) &&
                            Util.areEqual(language, other.language) &&
                            Util.areEqual(label, other.label);
        } else {
          return false;
      }
            }

  @Override
  public int hashCode() {
    // groupId is dereferenced here, so a null groupId makes hashCode throw even though equals
    // accepts it.
    int result = groupId.hashCode();
    result = 31 * result + (language != null ? language.hashCode() : 0);
    result = 31 * result + (label != null ? label.hashCode() : 0);
    return result;
  }
}
