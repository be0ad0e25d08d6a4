package com.huawei.fastapp.quickcard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Observer {

    /**
     * There is one Dep per variable path. The key is the list's contents, so the
     * path ["a","b"] gets the same Dep no matter which expression registers it.
     */
    private Map<List<String>, Dep> deps = new HashMap<>();

    public void notify(List<String> keys) {
        Dep dep = deps.get(keys);
        if (dep != null) {
            dep.notifyChange();
        }
    }

    public void depend(List<String> keys) {
        Dep dep = deps.get(keys);
        if (dep == null) {
            dep = new Dep();
            deps.put(new ArrayList<>(keys), dep);
        }
        dep.depend();
    }
}
