/*
 * Mutable holder for two string lists, names and tags, each starting empty. The setters store the
 * passed list itself and the getters return the held list, so changes made through either side
 * show in the other.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class TagNameLists {
    private List<String> names = new ArrayList();
    private List<String> tags = new ArrayList();

    public TagNameLists() {
    }

    public List<String> getTags() {
        return this.tags;
    }

    public List<String> getNames() {
        return this.names;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
