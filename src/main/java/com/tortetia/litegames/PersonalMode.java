/*
 * Singleton Logger built once with "Personal" and 1; the private constructor prevents other
 * instances.
 */
package com.tortetia.litegames;

public class PersonalMode extends Logger {
    public static final PersonalMode PERSONAL = new PersonalMode();

    private PersonalMode() {
        super("Personal", 1);
    }
}
