/*
 * Supplies the built-in CSS expression functions, each registered under its alias through
 * MethodDefine. env resolves named screen metrics, such as status and navigation bar heights and
 * safe-area insets, through providers obtained from the host's context on every lookup. grid-width
 * divides the screen width in dp among columns. calc and prompt pass their first argument through
 * unchanged.
 */
package com.huawei.flexiblelayout.css.function;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.InsetsProviderFactory;
import com.huawei.flexiblelayout.ReporterFactory;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.parser.expr.invoker.MethodDefine;
import com.tortetia.litegames.ExprContext2;
import com.tortetia.litegames.IntegerProvider;
import com.tortetia.litegames.IntegerSupplier;

public class PresetCSSMethod {

    public static final String PRE_INJECT_FUNC_GRID_WIDTH = "grid-width";

    public static final String STATUS_BAR_HEIGHT = "status-bar-height";
    public static final String NAVIGATION_BAR_HEIGHT = "navigation-bar-height";
    public static final String SAFE_AREA_INSET_TOP = "safe-area-inset-top";
    public static final String SAFE_AREA_INSET_BOTTOM = "safe-area-inset-bottom";
    public static final String SAFE_AREA_INSET_LEFT = "safe-area-inset-left";
    public static final String SAFE_AREA_INSET_RIGHT = "safe-area-inset-right";

    private final ServiceRegistry host;

    public PresetCSSMethod(@NonNull ServiceRegistry host) {
        this.host = host;
    }

    /**
     * Builds fresh providers on each call and maps each key to one getter; an unknown key yields
     * null so env can fall back. The getters do not follow top-left-bottom-right order: right
     * reads the first value, top the second, left the third and bottom the fourth.
     */
    private Integer resolveEnvValue(@NonNull String key) {
        Context context = host.getContext();
        IntegerSupplier insetsSupplier = InsetsProviderFactory.createInsetsProvider(context);
        IntegerProvider heightProvider = ReporterFactory.getReporter(context);
        switch (key){
            case STATUS_BAR_HEIGHT:
                return heightProvider.getSecond();
            case NAVIGATION_BAR_HEIGHT:
                return heightProvider.getFirst();
            case SAFE_AREA_INSET_TOP:
                return insetsSupplier.getSecondValue();
            case SAFE_AREA_INSET_BOTTOM:
                return insetsSupplier.getFourthValue();
            case SAFE_AREA_INSET_LEFT:
                return insetsSupplier.getThirdValue();
            case SAFE_AREA_INSET_RIGHT:
                return insetsSupplier.getFirstValue();
            default:
                break;
        }
        return null;
    }

    @MethodDefine(alias = "calc")
    public Object calc(ExprContext2 ctx, Object... args) {
        // With no arguments the result is null; any arguments after the first are ignored.
        if (args.length <= 0) {
            return null;
        }
        return args[0];
    }

    @MethodDefine(alias = "env")
    public Object env(ExprContext2 ctx, Object... args) {
        // Falls back in two steps: the resolved metric, else a non-null second argument, else 0.
        // For example, env('unknown', 12) returns 12, and a first argument that is not a String
        // skips resolution entirely.
        Integer defaultValue = 0;
        if (args == null || args.length <= 0) {
            return defaultValue;
        }

        Integer value = null;
        if (args[0] instanceof String) {
            value = resolveEnvValue((String)args[0]);
        }

        if (value != null) {
            return value;
        } else if (args.length >= 2 && args[1] != null) {
            return args[1];
        } else {
            return defaultValue;
        }
    }

    @MethodDefine(alias = PRE_INJECT_FUNC_GRID_WIDTH)
    public Object gridWidth(ExprContext2 ctx, Object... args) {
        // Expects the gutter at index 0 and the column count at index 1, both as Integer. A column
        // count of zero or less returns 0 before any division happens.
        if (args.length <= 1) {
            return null;
        }
        int colNum = (Integer) args[1];
        if (colNum <= 0) {
            return 0;
        }

        int gutter = (Integer)args[0];
        Resources resources = host.getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float scale = dm.density;
        // Pixel width is converted to dp with rounding. For example, 1080 px at density 3.0 gives
        // 360 dp, so gutter 24 with 4 columns yields (360 - 24) / 4 = 84 by integer division.
        int widthDp = (int) (dm.widthPixels / scale +0.5F);
        return (widthDp - gutter) / colNum;
    }

    @MethodDefine(alias = "prompt")
    public Object prompt(ExprContext2 ctx, Object... args) {
        // Same pass-through as calc: the first argument is returned unchanged, and null is
        // returned when there are no arguments.
        if (args.length <= 0) {
            return null;
        }
        return args[0];
    }

}
