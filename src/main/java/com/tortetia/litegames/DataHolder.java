/*
 * Carries either a payload or a text string, and type tells which one. The payload constructor
 * leaves type at 0, the text constructor sets it to 1, and the unused field stays null.
 */
package com.tortetia.litegames;

import java.io.Serializable;

public class DataHolder implements Serializable {
    private static final long serialVersionUID = -8557579734842445026L;
    private int type = 0;
    private PayloadBean payload;
    private String text;

    public DataHolder(PayloadBean payload) {
        this.payload = payload;
    }

    public DataHolder(String text) {
        this.type = 1;
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public int getType() {
        return this.type;
    }

    public PayloadBean getPayload() {
        return this.payload;
    }
}
