/*
 * Derives a progress percentage and a status number for one package, either from whether it is
 * installed right now or from an incoming code, and serialises the pair as JSON. The
 * single-argument constructor checks the installed-package cache. The four-argument constructor
 * routes the code by codeType: 2 goes to applyStatusCode and 1 goes to applyDownloadCode.
 * isInstalled treats status 4 as installed.
 */
package com.tortetia.litegames;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStatus {
    private static final String TAG = "AppStatus";
    private final String appPackage;
    private int progress;
    private int status;

    public AppStatus(String packageName) {
        this.appPackage = packageName;
        if (PackageInfoCache.isInstalled(AppContextHolder3.getInstance().getContext(), packageName)) {
            this.progress = 100;
            this.status = 4;
            return;
        }
        this.progress = 0;
        this.status = 0;
    }

    /**
     * Any codeType other than 1 or 2 leaves status at its default 0, as does any code that neither
     * mapper lists. In both cases progress keeps the passed value.
     */
    public AppStatus(String packageName, int codeType, int code, int progress) {
        this.appPackage = packageName;
        this.progress = progress;
        if (codeType == 2) {
            applyStatusCode(code);
        } else if (codeType == 1) {
            applyDownloadCode(code);
        }
    }

    /**
     * Example: code 4 gives status 7 with progress 100. Code 5 rechecks the package and gives
     * 4/100 if it is installed, else 6/0. Code 6 sets only status 2 and keeps the caller's
     * progress.
     */
    private void applyStatusCode(int code) {
        if (code == -1 || code == 3 || code == 8) {
            this.status = 6;
            this.progress = 0;
        } else if (code == 4) {
            this.status = 7;
            this.progress = 100;
        } else if (code != 5) {
            if (code == 6) {
                this.status = 2;
            } else if (code == 0 || code == 1 || code == 2 || code == 7 || code == 10) {
                this.status = 1;
            }
        } else if (PackageInfoCache.isInstalled(AppContextHolder3.getInstance().getContext(), this.appPackage)) {
            this.status = 4;
            this.progress = 100;
        } else {
            this.status = 6;
            this.progress = 0;
        }
    }

    /**
     * Code 2 gives status 4 with progress 100, the same pair the installed-package constructor
     * yields.
     */
    private void applyDownloadCode(int code) {
        if (code == -2 || code == -1) {
            this.status = 5;
            this.progress = 0;
        } else if (code == 0 || code == 1) {
            this.status = 3;
            this.progress = 100;
        } else if (code != 2) {
        } else {
            this.status = 4;
            this.progress = 100;
        }
    }

    public boolean isInstalled() {
        return this.status == 4;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("progress", this.progress);
            json.put("status", this.status);
        } catch (JSONException e) {
            GEPLog.e(TAG, "get appStatus json error, JSONException");
        }
        return json.toString();
    }
}
