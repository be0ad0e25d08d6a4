/*
 * Lookup follows registration order. findEncoder returns the first entry whose class is the
 * requested class or one of its supertypes, so a general encoder registered early shadows a more
 * specific one added later. Both methods synchronize on the registry.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains an ordered list of encoders
 * for various types of resource data.
 */
public class ResourceEncoderRegistry {

    private final List<Entry<?>> entries = new ArrayList<>();

    public synchronized <Z> void register(@NonNull Class<Z> dataClass, @NonNull com.bumptech.glide.load.ResourceEncoder<Z> encoder) {
        entries.add(new Entry<Z>(dataClass, encoder));
    }

    @Nullable
    @SuppressWarnings({"unchecked", "WeakerAccess"})
    public synchronized <Z> com.bumptech.glide.load.ResourceEncoder<Z> findEncoder(@NonNull Class<Z> resourceClass) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            Entry<?> entry = entries.get(i);
            // If Object is registered before Bitmap, a Bitmap lookup returns the Object encoder.
            // When nothing matches, the loop ends and null is returned.
            if (entry.handles(resourceClass)) {
                // The cast holds because the entry's class is a supertype of Z, so its encoder
                // accepts any Z.
                return (com.bumptech.glide.load.ResourceEncoder<Z>) entry.encoder;
            }
        }
        return null;
    }

    private static final class Entry<T> {
        private final Class<T> dataClass;
        final com.bumptech.glide.load.ResourceEncoder<T> encoder;

        Entry(@NonNull Class<T> dataClass, @NonNull com.bumptech.glide.load.ResourceEncoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        boolean handles(@NonNull Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
