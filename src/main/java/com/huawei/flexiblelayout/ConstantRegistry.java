/*
 * A static list of name-to-expression pairs, filled once in the static initializer and then sorted
 * so the longest names come first. Each spelling of true and false maps to a shared instance.
 * grid-width maps to a VariableExpr; the inset and bar-height names map to constants whose value
 * is their own name string.
 */
package com.huawei.flexiblelayout;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConstantRegistry {
    private static final List<Pair<String, AbstractNamedExpr>> entries = new ArrayList<>();

    static {
        // One instance is shared by all three spellings, so they evaluate to the same object.
        ConstantExpression TRUE = new ConstantExpression(true);
        register("true", TRUE);
        register("TRUE", TRUE);
        register("True", TRUE);

        ConstantExpression FALSE = new ConstantExpression(false);
        register("false", FALSE);
        register("FALSE", FALSE);
        register("False", FALSE);

        register("grid-width", new VariableExpr("grid-width"));

        // The constant's value is the name string itself, not a measured size.
        register("safe-area-inset-left", new ConstantExpression("safe-area-inset-left"));
        register("safe-area-inset-right", new ConstantExpression("safe-area-inset-right"));
        register("safe-area-inset-top", new ConstantExpression("safe-area-inset-top"));
        register("safe-area-inset-bottom", new ConstantExpression("safe-area-inset-bottom"));
        register("status-bar-height", new ConstantExpression("status-bar-height"));
        register("navigation-bar-height", new ConstantExpression("navigation-bar-height"));

        sortByKeyLength();
    }

    /**
     * Returns b's length minus a's, so a longer key sorts earlier: with a = "true" (4) and b =
     * "false" (5) the result is 1, placing "false" before "true".
     */
    private static int compareByKeyLengthDesc(Pair a, Pair b) {
        // Longer keys come first.
        return ((String) b.first).length() - ((String) a.first).length();
    }

    /**
     * Get registered static constants.
     *
     * @return Registered static constants
     */
    public static List<Pair<String, AbstractNamedExpr>> getEntries() {
        // The internal list itself is returned, so a change made by a caller is seen by every
        // later caller.
        return entries;
    }

    private static void register(@NonNull String name, @NonNull AbstractNamedExpr expr) {
        entries.add(new Pair<>(name, expr));
    }

    /**
     * Sort by key length in -descending- order.
     */
    private static void sortByKeyLength() {
        // Collections.sort is stable, so keys of equal length keep their registration order, such
        // as "true", "TRUE", "True".
        Collections.sort(entries, (a, b) -> compareByKeyLengthDesc(a, b));
    }
}
