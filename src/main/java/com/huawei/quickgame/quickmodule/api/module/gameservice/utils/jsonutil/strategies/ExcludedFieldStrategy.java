package com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.strategies;

import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.annotations.Excluded;
import com.tortetia.litegames.e93;
import com.tortetia.litegames.ro3;

/**
 * Any class or field annotated with Excluded is skipped, so it is neither written to nor read from
 * JSON.
 */
public class ExcludedFieldStrategy implements e93 {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // Excluded has runtime retention, which is what lets this reflective lookup see it.
        return clazz.getAnnotation(Excluded.class) != null;
    }

    @Override
    public boolean shouldSkipField(ro3 f) {
        return f.Hwed(Excluded.class) != null;
    }
}
