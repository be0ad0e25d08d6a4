/*
 * Holds a named list of units and a flag that tells Creator whether they go to its single UI
 * worker or to a worker of their own; the two factory methods set that flag.
 */
package com.huawei.fastapp.app.creator;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class Group {
    private String name;

    private boolean uiThread;

    /**
     * A synchronized list allows units to be added and removed from several threads. getUnits
     * returns this live list, and Creator sorts a copy of it.
     */
    private List<Unit<?>> units = Collections.synchronizedList(new LinkedList<>());

    private Group(String name, boolean isUiThread) {
        this.name = name;
        this.uiThread = isUiThread;
    }

    public static Group createUiGroup(String name) {
        return new Group(name, true);
    }

    public static Group createGroup(String name) {
        return new Group(name, false);
    }

    public List<Unit<?>> getUnits() {
        return units;
    }

    public void addUnits(Collection<Unit<?>> unitCollection) {
        units.addAll(unitCollection);
    }

    public void addUnit(Unit<?> unit) {
        units.add(unit);
    }

    public boolean isUiThread() {
        return uiThread;
    }

    public String getName() {
        return name;
    }

    /**
     * Removes the first unit equal by Unit.equals, which also compares futures.
     */
    public void removeUnit(Unit<?> unit) {
        units.remove(unit);
    }

    public void removeUnits(Collection<Unit<?>> unitCollection) {
        units.removeAll(unitCollection);
    }

    /**
     * Equality and hash use only the name and the UI flag, so two groups of the same name and kind
     * are equal whatever units they hold.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!(o instanceof Group)) {
            return false;
        }
        Group group = (Group) o;
        return uiThread == group.uiThread && Objects.equals(name, group.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, uiThread);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Group{");
        sb.append("name='").append(name).append('\'');
        sb.append(", isUiThread=").append(uiThread);
        sb.append('}');
        return sb.toString();
    }
}
