/*
 * Holds one scene built from a fastjson object: name, logo, recommendation text, type, description
 * and a list of Service entries. toObject is the entry point; it reads the string fields directly
 * and hands each element of the "serviceList" array to Service.toObject, which in turn parses that
 * service's link. The getters and setters are plain field access with no checks.
 */
package com.huawei.fastapp.app.management.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;

public class Scene {
    private static final String TAG = Scene.class.getCanonicalName();
    /**
     * 场景描述
     */
    private String description;
    /**
     * 场景logo图标url地址
     */
    private String logo;
    /**
     * 场景名称
     */
    private String name;
    /**
     * 推荐语
     */
    private String recommendWord;
    /**
     * 场景类型
     */
    private String sceneType;
    /**
     * 场景服务列表
     */
    private ArrayList<Service> serviceList;

    /**
     * A null argument logs a warning and returns null, and a missing key leaves its field null.
     * serviceList is set only when the array exists and has at least one element, so a scene whose
     * array is absent or empty has a null list, not an empty one. Elements that Service.toObject
     * turns into null are skipped, so three entries with one null give a list of two.
     */
    public static Scene toObject(JSONObject sceneObject) {
        if (sceneObject == null) {
            FastLogUtils.w(TAG, "sceneObject is null");
            return null;
        }
        Scene scene = new Scene();
        scene.setName(sceneObject.getString("name"));
        scene.setLogo(sceneObject.getString("logo"));
        scene.setRecommendWord(sceneObject.getString("recommendWord"));
        scene.setSceneType(sceneObject.getString("sceneType"));
        scene.setDescription(sceneObject.getString("description"));

        JSONArray serviceJsonArray = sceneObject.getJSONArray("serviceList");
        if (serviceJsonArray != null && serviceJsonArray.size() > 0) {
            ArrayList<Service> serviceList = new ArrayList<>();
            for (int i = 0; i < serviceJsonArray.size(); i++) {
                Service service = Service.toObject(serviceJsonArray.getJSONObject(i));
                if (service != null) {
                    serviceList.add(service);
                }
            }
            scene.setServiceList(serviceList);
        }
        return scene;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getRecommendWord() {
        return recommendWord;
    }

    public String getSceneType() {
        return sceneType;
    }

    public ArrayList<Service> getServiceList() {
        return serviceList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecommendWord(String recommendWord) {
        this.recommendWord = recommendWord;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setServiceList(ArrayList<Service> serviceList) {
        this.serviceList = serviceList;
    }
}
