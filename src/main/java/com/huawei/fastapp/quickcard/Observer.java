package com.huawei.fastapp.quickcard;

import android.util.SparseArray;

import java.util.List;

public class Observer {

    /**
     * There is one Dep per variable path. The key is the list's content-based hashCode, so the
     * path ["a","b"] gets the same Dep no matter which expression registers it.
     */
    private SparseArray<Dep> deps = new SparseArray<>();

    public void notify(List<String> keys) {
        int key = keys.hashCode();
        Dep dep = deps.get(key);
        if (dep != null) {
            dep.notifyChange();
        }
    }

    public void depend(List<String> keys) {
        int key = keys.hashCode();
        Dep dep = deps.get(key);
        if (dep == null) {
            dep = new Dep();
            deps.put(key, dep);
        }
        dep.depend();
    }
}
