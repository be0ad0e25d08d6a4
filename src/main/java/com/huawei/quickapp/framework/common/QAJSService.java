/*
 * Holds a JS service's name, script text and string options; the options map starts as an empty
 * HashMap but setOptions can replace it with any map, including null.
 */
package com.huawei.quickapp.framework.common;

import java.util.HashMap;
import java.util.Map;

/**
 * QAJSService
 */
public class QAJSService implements IQAObject {
    private String name;
    private Map<String, String> optionsMap = new HashMap<String, String>();
    private String script;

    public String getName() {
        return name;
    }

    public Map<String, String> getOptions() {
        return optionsMap;
    }

    public String getScript() {
        return script;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptions(Map<String, String> optionsMap) {
        this.optionsMap = optionsMap;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
