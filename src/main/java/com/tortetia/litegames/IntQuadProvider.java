/*
 * Supplies four boxed Integer values through separate getters.
 */
package com.tortetia.litegames;

public interface IntQuadProvider {
    Integer getFirstValue();
    Integer getSecondValue();
    Integer getThirdValue();
    Integer getFourthValue();
}
