/*
 * Checks that JsonUtil skips fields marked @Excluded both when reading and when writing JSON, and
 * that it returns null instead of throwing on malformed input.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.annotations.Excluded;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilTest {
    /**
     * The token field is marked Excluded, so it stays null after parsing even though the JSON
     * holds a value for it.
     */
    static class Player {
        String name;
        @Excluded
        String token;
    }

    @Test
    public void excludedFieldsAreLeftOutBothWays() {
        Player player = JsonUtil.fromJson("{\"name\":\"p\",\"token\":\"t\"}", Player.class);
        assertEquals("p", player.name);
        assertNull(player.token);
        // The token is set by hand so the next assertion shows that toJson drops a non-null
        // excluded field as well as a null one.
        player.token = "t";
        assertEquals("{\"name\":\"p\"}", JsonUtil.toJson(player));
    }

    @Test
    public void malformedJsonGivesNull() {
        assertNull(JsonUtil.fromJson("{\"name\":", Player.class));
    }
}
