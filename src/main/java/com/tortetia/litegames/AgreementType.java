/*
 * Single shared logger instance tagged "Agreement"; the private constructor allows no other
 * instances.
 */
package com.tortetia.litegames;

public class AgreementType extends Logger {
    public static final AgreementType INSTANCE = new AgreementType();

    private AgreementType() {
        super("Agreement", 1);
    }
}
