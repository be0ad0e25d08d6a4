package com.huawei.fastapp.utils;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * pseudo state utils for card pseudo state.
 */
public class CardPseudoUtil {

    private Map<String, Boolean> stateAttrsSnapshot = new HashMap<>();

    private Map<String, String> pseudoClassSnapshot = new HashMap<>();

    private View savedHost = null;

    private Map<Integer, Map<String, Boolean>> stateAttrsByHash = new HashMap<>();

    private Map<Integer, Map<String, String>> pseudoClassByHash = new HashMap<>();

    private QAComponent component;

    public CardPseudoUtil(QAComponent component) {
        this.component = component;
    }

    /**
     * restore the saved "host" view of the component.
     * @param clearSavedHost clearSavedHost
     */
    public void restoreHost(boolean clearSavedHost) {
        if (this.savedHost != null) {
            this.component.setHost(this.savedHost);
            if (clearSavedHost) {
                this.savedHost = null;
            }
        }
    }

    /**
     * save state snapshots and restore current state
     *
     * @param key key of the current item
     */
    public void saveState(int key) {
        stateAttrsByHash.put(key, new HashMap<>(component.getStateAttrs()));
        component.getStateAttrs().clear();
        component.getStateAttrs().putAll(stateAttrsSnapshot);

        pseudoClassByHash.put(key, new HashMap<>(component.getCurrentPseudoClass()));
        component.getCurrentPseudoClass().clear();
        component.getCurrentPseudoClass().putAll(pseudoClassSnapshot);
    }

    /**
     * replace the host view of the component, optionally saving the current one first
     * @param host current host view
     * @param saveHost whether to save the current host view
     */
    public void replaceHost(@NonNull View host, boolean saveHost) {
        if (saveHost && this.savedHost == null) {
            this.savedHost = this.component.getHost();
        }
        this.component.setHost(host);
    }

    /**
     * restore current state, set the current item's pseudo state.
     *
     * @param key key of the current item
     */
    public void restoreState(int key) {
        stateAttrsSnapshot.clear();
        stateAttrsSnapshot.putAll(component.getStateAttrs());
        if (stateAttrsByHash.containsKey(key)) {
            component.getStateAttrs().clear();
            Map<String, Boolean> stateAttrs = stateAttrsByHash.get(key);
            component.getStateAttrs().putAll(stateAttrs);
        }

        pseudoClassSnapshot.clear();
        pseudoClassSnapshot.putAll(component.getCurrentPseudoClass());
        if (pseudoClassByHash.containsKey(key)) {
            component.getCurrentPseudoClass().clear();
            Map<String, String> pseudoClassList = pseudoClassByHash.get(key);
            component.getCurrentPseudoClass().putAll(pseudoClassList);
        }
    }
}
