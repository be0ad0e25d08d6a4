// Stand-in for the HMS awareness kit's InsightIntent: something the user did (for example
// "PlayGame") that an app shares with the system's suggestions.
package com.huawei.hms.kit.awareness.donate.message;

import org.json.JSONObject;

/**
 * Only keeps what the setters are given so that toString can show it; nothing here sends the
 * intent anywhere.
 */
public class InsightIntent {
    private final String intentName;
    private String identifier;
    private String intentVersion;
    private JSONObject intentActionInfo;
    private JSONObject intentEntityInfo;
    private JSONObject intentTargetInfo;

    public InsightIntent(String intentName) {
        this.intentName = intentName;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIntentVersion(String intentVersion) {
        this.intentVersion = intentVersion;
    }

    public void setIntentActionInfo(JSONObject info) {
        this.intentActionInfo = info;
    }

    public void setIntentEntityInfo(JSONObject info) {
        this.intentEntityInfo = info;
    }

    public void setIntentTargetInfo(JSONObject info) {
        this.intentTargetInfo = info;
    }

    @Override
    public String toString() {
        return "InsightIntent{" + intentName + " " + identifier + " v" + intentVersion + " action=" + intentActionInfo
            + " entity=" + intentEntityInfo + " target=" + intentTargetInfo + "}";
    }
}
