/*
 * Gson exclusion strategy that skips every class or field carrying the runtime Excluded annotation
 * wherever the strategy is registered.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.strategies;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.annotations.Excluded;

public class ExcludedFieldStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // Only the class's own annotation counts, because Excluded is not marked @Inherited.
        return clazz.getAnnotation(Excluded.class) != null;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(Excluded.class) != null;
    }
}
