/*
 * Holds a named, thread-safe list of TaskUnit entries plus a UI-thread flag, with value equality
 * on the name and flag only. Instances come only from create, which always sets the flag to false;
 * tasks are added in bulk and read back through the live list.
 */
package com.tortetia.litegames;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class TaskGroup {
    /**
     * Synchronized wrapper, so single add and addAll calls are thread-safe; iterating the returned
     * list still needs a synchronized block on the list.
     */
    private List<TaskUnit<?>> tasks = Collections.synchronizedList(new LinkedList<>());

    private String name;

    private boolean uiThread;

    private TaskGroup(String name, boolean uiThread) {
        this.name = name;
        this.uiThread = uiThread;
    }

    public static TaskGroup create(String name) {
        return new TaskGroup(name, false);
    }

    public void addTasks(Collection<TaskUnit<?>> collection) {
        this.tasks.addAll(collection);
    }

    public List<TaskUnit<?>> getTasks() {
        // Returns the internal list itself, so changes made through it affect the group.
        return this.tasks;
    }

    public boolean isUiThread() {
        return this.uiThread;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && TaskGroup.class == o.getClass() && o instanceof TaskGroup) {
            TaskGroup other = (TaskGroup) o;
            // The task list is not compared, so two groups with the same name and flag are equal
            // whatever tasks they hold.
            return this.uiThread == other.uiThread && Objects.equals(this.name, other.name);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal groups hash alike.
        return Objects.hash(new Object[]{this.name, this.uiThread});
    }

    @Override
    public String toString() {
        return "Group{name='" + this.name + "', isUiThread=" + this.uiThread + "}";
    }
}
