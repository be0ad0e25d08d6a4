/*
 * Mutable holder for three strings; any value, null included, is accepted.
 */
package com.tortetia.litegames;

public class StringTriple {

    private String firstValue;
    private String secondValue;
    private String thirdValue;

    public StringTriple(String firstValue, String secondValue, String thirdValue) {
        // The constructor assigns through the setters, so a subclass that overrides them also
        // changes how construction stores the values.
        this.setFirstValue(firstValue);
        this.setSecondValue(secondValue);
        this.setThirdValue(thirdValue);
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }


}
