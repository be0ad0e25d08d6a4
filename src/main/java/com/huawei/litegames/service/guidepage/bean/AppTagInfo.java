/*
 * Bean for one app tag from the tag response, holding an id, a name and an app count, plus a
 * selection flag for the guide page. Like AppKindInfo, it serves callers through SelectableEntry,
 * with getId returning tagId.
 */
package com.huawei.litegames.service.guidepage.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import org.json.JSONException;
import org.json.JSONObject;

public class AppTagInfo extends JsonBean implements SelectableEntry {
    @NetworkTransmission
    private String tagId;
    @NetworkTransmission
    private String name;
    @NetworkTransmission
    private int appCount;

    private boolean selectedTag = false;

    @Override
    public int getAppCount() {
        return appCount;
    }

    @Override
    public String getId() {
        return tagId;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getTagId() {
        return tagId;
    }

    @Override
    public boolean isSelected() {
        return selectedTag;
    }

    public void setAppCount(int appCount) {
        this.appCount = appCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean isSelected) {
        this.selectedTag = isSelected;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public String toString() {
        // A null tagId or name is dropped from the JSON, not written as null. Any JSONException
        // makes the result an empty string.
        JSONObject json = new JSONObject();
        try {
            json.put("tagId", this.tagId);
            json.put("name", this.name);
            json.put("appCount", this.appCount);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

}
