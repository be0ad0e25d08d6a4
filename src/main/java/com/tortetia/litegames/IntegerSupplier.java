package com.tortetia.litegames;

/**
 * Supplies four boxed Integer values, each through its own getter.
 */
public interface IntegerSupplier {
    Integer getFirstValue();
    Integer getSecondValue();
    Integer getThirdValue();
    Integer getFourthValue();
}
