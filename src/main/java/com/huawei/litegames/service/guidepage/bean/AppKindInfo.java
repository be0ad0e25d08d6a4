/*
 * Bean for one app kind from the tag response. It carries an id, a name, a level and an app count,
 * plus a selection flag for the guide page, and it exposes the id and name through SelectableEntry
 * so that kinds and tags can be handled alike.
 */
package com.huawei.litegames.service.guidepage.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import org.json.JSONException;
import org.json.JSONObject;

public class AppKindInfo extends JsonBean implements SelectableEntry {
    @NetworkTransmission
    private String kindId;
    @NetworkTransmission
    private String name;
    @NetworkTransmission
    private int level;
    @NetworkTransmission
    private int appCount;
    private boolean selectedTag = false;

    @Override
    public int getAppCount() {
        return appCount;
    }

    /**
     * Through this method, SelectableEntry callers get kindId.
     */
    @Override
    public String getId() {
        return kindId;
    }

    public String getKindId() {
        return kindId;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return selectedTag;
    }

    public void setAppCount(int appCount) {
        this.appCount = appCount;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean isSelected) {
        this.selectedTag = isSelected;
    }

    @Override
    public String toString() {
        // With org.json, putting a null kindId or name removes that key, so the output leaves it
        // out and does not write a JSON null. Any JSONException yields an empty string.
        JSONObject json = new JSONObject();
        try {
            json.put("kindId", this.kindId);
            json.put("name", this.name);
            json.put("level", this.level);
            json.put("appCount", this.appCount);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
