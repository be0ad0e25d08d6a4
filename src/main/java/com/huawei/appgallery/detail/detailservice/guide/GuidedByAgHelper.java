/*
 * Holds one process-wide random id string in a lazily created singleton. getInstance locks on the
 * class, while reading, writing and comparing the id all lock a separate static LOCK, so a
 * comparison never runs while another thread is setting the id. checkDpRandomId is true only when
 * a non-empty candidate equals the stored id.
 */
package com.huawei.appgallery.detail.detailservice.guide;

import android.text.TextUtils;

public class GuidedByAgHelper {

    private static final String TAG = "GuidedByAgHelper";

    private static GuidedByAgHelper instance;

    private static final Object LOCK = new Object();

    private String dpRandomId;

    private GuidedByAgHelper() {
    }

    public synchronized static GuidedByAgHelper getInstance() {
        if (null == instance) {
            instance = new GuidedByAgHelper();
        }
        return instance;
    }

    public boolean checkDpRandomId(String dpRandomId) {
        synchronized (LOCK) {
            // A null or empty candidate is rejected before comparing, so an unset id can never be
            // matched.
            if (TextUtils.isEmpty(dpRandomId)) {
                return false;
            }
            return dpRandomId.equals(this.dpRandomId);
        }

    }

    public String getDpRandomId() {
        synchronized (LOCK) {
            return this.dpRandomId;
        }
    }

    public void setDpRandomId(String dpRandomId) {
        synchronized (LOCK) {
            this.dpRandomId = dpRandomId;
        }
    }
}
