/*
 * Drives the in-memory store through its single entry point, getBundle(namespace, action, args).
 * "update" stores each entry of the bundle and returns null. "query" returns the stored value
 * under the key "value". "delete" removes the keys listed in its "keys" array, or, with no array,
 * clears the namespace. An unknown action returns null.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.storage.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemoryCacheTest {
    /**
     * Builds a query argument whose keys name the entries to look up; each value is left null.
     */
    private static Bundle keys(String... keys) {
        Bundle bundle = new Bundle();
        for (String key : keys) {
            bundle.putString(key, null);
        }
        return bundle;
    }

    @Test
    public void updatedValuesAreQueriedUntilDeleted() {
        MemoryCache cache = MemoryCache.getInstance();
        Bundle update = new Bundle();
        update.putInt("score", 7);
        update.putString("name", "p1");
        // The update returns null rather than a result bundle, while a later query for "score"
        // finds the int under "value".
        assertNull(cache.getBundle("game", "update", update));
        assertEquals(7, cache.getBundle("game", "query", keys("score")).getInt("value"));

        Bundle delete = new Bundle();
        delete.putStringArray("keys", new String[] {"score"});
        cache.getBundle("game", "delete", delete);
        assertFalse(cache.getBundle("game", "query", keys("score")).containsKey("value"));
        assertEquals("p1", cache.getBundle("game", "query", keys("name")).getString("value"));

        // With no "keys" array the delete also removes the remaining "name" entry, so the query
        // comes back as a wholly empty bundle.
        cache.getBundle("game", "delete", new Bundle());
        assertTrue(cache.getBundle("game", "query", keys("name")).isEmpty());
        assertTrue(cache.getBundle("other", "query", keys("name")).isEmpty());
        assertNull(cache.getBundle("game", "bad", update));
    }
}
