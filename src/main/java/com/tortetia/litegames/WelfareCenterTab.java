/*
 * Singleton Logger built with the string WelfareCenter and integer 1; use INSTANCE.
 */
package com.tortetia.litegames;

public class WelfareCenterTab extends Logger {
    public static final WelfareCenterTab INSTANCE = new WelfareCenterTab();

    private WelfareCenterTab() {
        super("WelfareCenter", 1);
    }
}
