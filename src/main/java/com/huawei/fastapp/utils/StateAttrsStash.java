/*
 * Switches one QAComponent between host views while stashing its state attributes and current
 * pseudo-classes per integer id. saveState files the live maps under an id and loads the shared
 * saved maps. restoreState stores the live maps as those shared ones and loads the id's maps, so
 * the two calls work in opposite directions.
 */
package com.huawei.fastapp.utils;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.HashMap;
import java.util.Map;

public class StateAttrsStash {
    private QAComponent component;
    private Map<String, Boolean> savedStateAttrs = new HashMap<String, Boolean>();
    private Map<String, String> savedPseudoClass = new HashMap<String, String>();
    private View savedHost = null;
    private Map<Integer, Map<String, Boolean>> hostStateAttrsMap = new HashMap<Integer, Map<String, Boolean>>();
    private Map<Integer, Map<String, String>> pseudoClassMap = new HashMap<Integer, Map<String, String>>();

    public StateAttrsStash(QAComponent component) {
        this.component = component;
    }
    public void setHostView(@NonNull View host, boolean saveFlag) {
        // Only the first host is remembered, and later calls with saveFlag keep it until
        // restoreHost clears it.
        if (saveFlag && savedHost == null) {
            savedHost = component.getHost();
        }
        component.setHost(host);
    }

    public void saveState(int id){
        // Copies are stored, so later edits to the component's live maps don't change what is
        // stashed under id.
        hostStateAttrsMap.put(id, new HashMap<String, Boolean>(component.getStateAttrs()));
        component.getStateAttrs().clear();
        component.getStateAttrs().putAll(savedStateAttrs);
        pseudoClassMap.put(id, new HashMap<String, String>(component.getCurrentPseudoClass()));
        component.getCurrentPseudoClass().clear();
        component.getCurrentPseudoClass().putAll(savedPseudoClass);
    }

    public void restoreState(int id) {
        savedStateAttrs.clear();
        savedStateAttrs.putAll(component.getStateAttrs());
        // With no entry for id the component keeps its current maps, which were also just copied
        // into the saved maps.
        if(hostStateAttrsMap.containsKey(id)) {
            component.getStateAttrs().clear();
            component.getStateAttrs().putAll(hostStateAttrsMap.get(id));
        }
        savedPseudoClass.clear();
        savedPseudoClass.putAll(component.getCurrentPseudoClass());
        if(pseudoClassMap.containsKey(id)) {
            component.getCurrentPseudoClass().clear();
            component.getCurrentPseudoClass().putAll(pseudoClassMap.get(id));
        }
    }

    public void restoreHost(boolean clear) {
        if (savedHost != null) {
            component.setHost(savedHost);
            // With clear false the host stays remembered, so restoreHost can put it back again.
            if (clear) {
                savedHost = null;
            }
        }
    }
}
