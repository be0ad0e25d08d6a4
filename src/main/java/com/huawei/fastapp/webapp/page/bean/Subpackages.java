/*
 * Holds an app's subpackage entries and finds one by exact name. Each entry has a name, a resource
 * folder and a download flag. Entries keep insertion order. Lookup scans the list and returns the
 * first match, so with duplicate names the earlier entry wins.
 */
package com.huawei.fastapp.webapp.page.bean;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

public class Subpackages {

    private static final String TAG = "Subpackages";

    private List<Subpackage> subpackageList = new ArrayList<>();

    public void addSubpackage(Subpackage subpackage) {
        subpackageList.add(subpackage);
    }

    public List<Subpackage> getSubpackageList() {
        // Returns the live list, so anything a caller adds to it is seen by later lookups.
        return subpackageList;
    }

    /**
     * 根据子包名获取信息
     */
    public Subpackage getSubpackageByName(String subpackageName) {
        // Null and empty names are both rejected here, so neither can match an entry.
        if (TextUtils.isEmpty(subpackageName)) {
            FastLogUtils.e(TAG, "subpackageName should not be null");
            return null;
        }

        for (Subpackage subpackage : subpackageList) {
            // Calling equals on the argument means an entry with a null name does not throw; it
            // just fails to match.
            if (subpackageName.equals(subpackage.getName())) {
                return subpackage;
            }
        }
        return null;
    }

    public static class Subpackage {
        private String name;
        private String resource;
        private boolean isDownload = false;

        public String getName() {
            return name;
        }

        public String getResource() {
            return resource;
        }

        public boolean isDownload() {
            return isDownload;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIsDownLoad(boolean isDownload) {
            this.isDownload = isDownload;
        }

        public void setResource(String resource) {
            this.resource = resource;
        }

    }
}
