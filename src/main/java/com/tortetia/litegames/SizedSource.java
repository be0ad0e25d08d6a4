package com.tortetia.litegames;

import java.io.IOException;

/**
 * A source that has a size.
 */
public interface SizedSource {
    /**
     * @return  the size of this source.
     * @throws IOException If the size could not be retrieved.
     */
    long getSize() throws IOException;

    /**
     * Returns the count of this object.
     *
     * @return The count of this object.
     */
    int getCount();
}
