/*
 * Holds a named, ordered list of units and a flag that tells Creator whether they run on its UI
 * worker or on a work worker. The list is synchronized so that adds and removes from several
 * threads are serialized. Creator copies the list before sorting it. Identity rests on the name
 * and the flag only.
 */
package com.huawei.quickapp.framework.creator;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Task group, contains unit lists
 *
 */
public class Group {

    private String name;

    //  Whether the task runs in the UI thread
    private boolean isUiThread;

    //  Unit list
    private List<Unit<?>> units;

    private Group(String name, boolean isUiThread) {
        // getUnits() hands out this same list, so changes made through it show up in the group.
        this.units = Collections.synchronizedList(new LinkedList<>());
        this.name = name;
        this.isUiThread = isUiThread;
    }

    /**
     * Create special main task group
     */
    public static Group ofMainGroup(String name) {
        return new Group(name, true);
    }

    /**
     * Create worker task group
     */
    public static Group ofWorkGroup(String name) {
        return new Group(name, false);
    }

    public void add(Unit<?> unit) {
        units.add(unit);
    }

    public void add(Collection<Unit<?>> units) {
        this.units.addAll(units);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if(!(obj instanceof Group)){
            return false;
        }
        Group group = (Group) obj;
        // Units are not compared: two groups with the same name and flag are equal whatever they
        // contain.
        return isUiThread == group.isUiThread && Objects.equals(name, group.name);
    }

    public String getName() {
        return name;
    }

    public List<Unit<?>> getUnits() {
        return units;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, isUiThread);
    }

    /**
     * Return whether the current task group is running in a UI thread
     */
    public boolean isUiThread() {
        return isUiThread;
    }

    public void remove(Unit<?> unit) {
        // Removal relies on Unit.equals, which also compares the unit's current result.
        units.remove(unit);
    }

    public void remove(Collection<Unit<?>> units) {
        this.units.removeAll(units);
    }

    @Override
    public String toString() {
        return "Group{" +
                "name='" + name + '\'' +
                ", isUiThread=" + isUiThread +
                '}';
    }
}
