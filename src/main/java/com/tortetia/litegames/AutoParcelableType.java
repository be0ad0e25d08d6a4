/*
 * One shared Logger created with the tag "AutoParcelable" and the argument 1; the private
 * constructor keeps INSTANCE the only object of this type.
 */
package com.tortetia.litegames;

public class AutoParcelableType  extends Logger {
    public static final AutoParcelableType INSTANCE = new AutoParcelableType();

    private AutoParcelableType() {
        super("AutoParcelable", 1);
    }
}
