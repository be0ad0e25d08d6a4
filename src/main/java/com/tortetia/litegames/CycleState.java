/*
 * Holds a small integer state where values below 7 count as low, and moves it through fixed
 * transitions.
 */
package com.tortetia.litegames;

final class CycleState {
    private int state;

    int getState() {
        return this.state;
    }

    boolean isLow() {
        return this.state < 7;
    }

    void reset() {
        this.state = 0;
    }

    void copyFrom(CycleState source) {
        this.state = source.state;
    }

    /**
     * Drops by 3 up to 9 and by 6 above that, never going below 0: 2 gives 0, 8 gives 5, 11 gives
     * 5.
     */
    void stepDown() {
        int newState;
        if (this.state <= 3) {
            newState = 0;
        } else if (this.state <= 9) {
            newState = this.state - 3;
        } else {
            newState = this.state - 6;
        }

        this.state = newState;
    }

    void advanceState() {
        this.state = this.state < 7 ? 8 : 11;
    }

    void switchState() {
        this.state = this.state >= 7 ? 10 : 7;
    }

    void advanceAlt() {
        this.state = this.state < 7 ? 9 : 11;
    }
}
