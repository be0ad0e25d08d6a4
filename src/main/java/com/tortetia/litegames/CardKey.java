/*
 * Value key for a card, with equality and hashing based on id, name, alias, status and source.
 */
package com.tortetia.litegames;

import java.util.Objects;

public class CardKey {
    public String status = "null";
    public String id = null;
    public String name = null;
    public String alias = null;
    public String source = null;
    public String extra = null;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison, so a subclass instance never equals a CardKey.
        if (obj == null || CardKey.class != obj.getClass()) {
            return false;
        }
        CardKey cardKey = (CardKey) obj;
        // extra is left out of both equals and hashCode, so keys differing only in extra match;
        // status starts as the text "null", not a null reference.
        return Objects.equals(this.id, cardKey.id) && Objects.equals(this.name, cardKey.name) && Objects.equals(this.alias, cardKey.alias) && Objects.equals(this.status, cardKey.status) && Objects.equals(this.source, cardKey.source);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.name, this.alias, this.status, this.source);
    }
}
