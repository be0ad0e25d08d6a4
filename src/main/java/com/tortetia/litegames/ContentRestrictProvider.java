/*
 * Maintains the signed-in user's content grade, which is an age-based level plus a type.
 * buildGradeString assembles it as "country|level|type" from server level data, falling back to
 * local data. saveGradeCache and getCachedGradeInfo store it in country preferences under a key
 * derived from the hashed user id, and fillGradeInfo parses it back into a StartupRequest. When
 * the user's age changes, rebootIfGradeChange sends a startup request if the user is logged in,
 * then either shows the child protection protocol a single time or hands off to onGradeChanged.
 * The shared instance is whatever setInstance last stored; getInstance never creates one.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.startevents.bean.DistStartupResponse;
import com.huawei.appmarket.service.appdetail.bean.report.GeneralResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class ContentRestrictProvider {
    private static ContentRestrictProvider instance = null;
    /**
     * Starts at construction time and changes only through setLastUpdateTime.
     */
    private long lastUpdateTime = System.currentTimeMillis();

    // Returns true only when the child protection protocol is shown by this call.
    private boolean showChildProtectProtocolOnce(Activity activity) {
        ChildModeConfig childModeConfig = InterfaceBusManager.callMethod(ChildModeConfig.class);
        boolean childModeEnabled = childModeConfig.isMinorModeActive();
        boolean shown = false;
        if (childModeEnabled) {
            // Child config is requested whenever minor mode is active, even when the protocol was
            // already shown earlier.
            childModeConfig.requestChildConfig();
            if (!com.huawei.appmarket.support.storage.FlagSharedPref.getInstance().getBoolean("hasShowChildProtectProtocol", false)) {
                shown = true;
                // The flag is stored before logout and display, so a failure in either step does
                // not make the protocol show again on a later call.
                com.huawei.appmarket.support.storage.FlagSharedPref.getInstance().putBoolean("hasShowChildProtectProtocol", true);
                SignManager.getInstance().logout();
                showChildProtectProtocol(activity);
            }
        }
        return shown;
    }

    private String[] getLocalGradeInfo(int age) {
        return LocalContentRestrictManager.getInstance().getGradeInfo(age);
    }

    public static ContentRestrictProvider getInstance() {
        return instance;
    }

    /**
     * Returns the digest of the user id, or "" when there is no id or the digest is null. The
     * result suffixes the grade cache key, so every session without an id maps to the same key.
     */
    private String getEncryptedUserId() {
        String userId = UserSession.getInstance().getUserId();
        String encryptedUserId = "";
        if (userId == null) {
            Logger4.info("ContentRestrictProvider", "userid is null");
        } else {
            // The digest can come back null, in which case the key falls back to the shared no-id
            // suffix.
            userId = SecureDataUtil.digest(userId);
            if (userId != null) {
                encryptedUserId = userId;
            }
        }
        return encryptedUserId;
    }

    public static void setInstance(ContentRestrictProvider contentRestrictProvider) {
        instance = contentRestrictProvider;
    }

    protected String[] getCurrentGradeInfo() {
        if (!UserSession.getInstance().isLoginSuccessful()) {
            // Logged-out users get level "0" and an empty type, which matches the defaults that
            // fillGradeInfo writes when no grade string is available.
            return new String[]{"0", ""};
        }
        return getLocalGradeInfo(UserSession.getInstance().getUserAge());
    }

    protected void onGradeChanged(Activity activity, GeneralResponse.GradeInfo gradeInfo, int age, int oldAge, int ageRange) {
        throw null;
    }

    protected String buildGradeString(GeneralResponse.GradeInfo gradeInfo, int age) {
        // Online data is used only when gradeInfo, its data and a non-empty level list are all
        // present; any gap falls through to the local table for the same age.
        if (!(gradeInfo == null || gradeInfo.getData_() == null || ListUtils.isEmpty(gradeInfo.getData_().getLevel_()))) {
            Logger4.info("ContentRestrictProvider", "use online grade data");
            String typeId_ = gradeInfo.getData_().getTypeId_();
            List<GeneralResponse.LevelBean> level_ = gradeInfo.getData_().getLevel_();
            List<Integer> ages = new ArrayList<>();
            SparseIntArray gradeLevels = new SparseIntArray();
            Iterator<GeneralResponse.LevelBean> it = level_.iterator();
            while (it.hasNext()) {
                GeneralResponse.LevelBean next = it.next();
                ages.add(next.getAge_());
                // SparseIntArray.append replaces the value when a key repeats, so a duplicated age
                // keeps its later grade level in the map while appearing twice in ages.
                gradeLevels.append(next.getAge_(), next.getGradeLevel_());
            }
            int gradeLevel = LocalContentRestrictManager.getInstance().findGrade(ages, gradeLevels, age);
            // Locale.ENGLISH keeps the level in ASCII digits whatever the device locale. For
            // example, home country FR, level 12 and type "A" give "FR|12|A".
            return String.format(Locale.ENGLISH, "%s|%s|%s", UserSession.getInstance().getHomeCountry(), Integer.valueOf(gradeLevel), typeId_);
        }
        Logger4.info("ContentRestrictProvider", "use local grade data");
        String[] localGrade = LocalContentRestrictManager.getInstance().getGradeInfo(age);
        // A local result with fewer than two entries yields null instead of a partial grade
        // string.
        if (localGrade.length >= 2) {
            return String.format(Locale.ENGLISH, "%s|%s|%s", UserSession.getInstance().getHomeCountry(), localGrade[0], localGrade[1]);
        }
        return null;
    }

    public String getCachedGradeInfo() {
        // Reads the entry that saveGradeCache writes for the current user and returns "" when
        // nothing is stored.
        return com.huawei.appmarket.support.storage.CountryDataSharedPref.getInstance().getString("grade_child_cache" + getEncryptedUserId(), "");
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    protected boolean isChildMode(int childMode, int ageRange) {
        // Child mode applies if the flag is 1, or if the user is logged in with ageRange 2. For
        // example, flag 0 with ageRange 2 while logged out gives false.
        if (childMode == 1) {
            return true;
        }
        if (LoginStateUtils.isLoggedIn() && ageRange == 2) {
            return true;
        }
        return false;
    }

    /**
     * The dialog listener reboots through AppRestrictionsManager from its performConfirm() callback.
     */
    protected void showRestrictDialog(Activity activity, String content) {
        BaseAlertDialogEx n = BaseAlertDialogEx.create2(null, content);
        n.setButtonMode(-2, 8);
        n.setOnclickListener(new DialogListener());
        n.showInActivity(activity);
        n.setButtonText(-1, activity.getString(com.huawei.appmarket.wisedist.R.string.restart_tip));
    }

    protected void showChildProtectProtocol(Activity activity) {
        throw null;
    }

    /**
     * Takes the level and type from the second and third "|"-separated fields. For example,
     * "FR|12|A" sets level 12 and type "A", while an empty string or one with fewer than three
     * fields sends 0 and "".
     */
    protected void fillGradeInfo(String gradeInfo, StartupRequest startupRequest) {
        int gradeLevel = 0;
        String gradeType = "";
        int parsedLevel = 0;
        try {
            if (!TextUtils.isEmpty(gradeInfo)) {
                // The pipe is escaped because split takes a regex, and a bare "|" would match the
                // empty string.
                String[] split = gradeInfo.split("\\|");
                if (split.length >= 3) {
                    parsedLevel = Integer.parseInt(split[1]);
                    gradeType = String.valueOf(split[2]);
                }
            }
            // Assigned only after parsing succeeds. A non-numeric level therefore leaves level 0,
            // and because parseInt runs first, the type also stays "".
            gradeLevel = parsedLevel;
        } catch (Exception e) {
            Logger4.warn("ContentRestrictProvider", "parseGradeInfo error");
        }
        Logger4.info("ContentRestrictProvider", "gradeLevel = " + gradeLevel + ", gradeType = " + gradeType);
        startupRequest.setGradeLevel_(gradeLevel);
        startupRequest.setGradeType_(gradeType);
    }

    public void rebootIfGradeChange(Activity activity, GeneralResponse.GradeInfo gradeInfo, int age, int oldAge) {
        Logger4.info("ContentRestrictProvider", "rebootIfGradeChange");
        // Equal ages do nothing at all: no request is sent and no callback runs.
        if (age != oldAge) {
            Logger4.info("ContentRestrictProvider", "age not equal ");
            if (!LoginStateUtils.isLoggedIn()) {
                // Without a login no server round trip happens, and onGradeChanged receives
                // ageRange -1.
                onGradeChanged(activity, gradeInfo, age, oldAge, -1);
                return;
            }
            StartupRequest newInstance = StartupRequest.newInstance();
            fillStartupRequest(newInstance);
            // Refresh request type, so the server is queried instead of relying only on a cached
            // startup response.
            newInstance.setRequestType(RequestBean.RequestType.REQUEST_NETWORK_REF_CACHE);
            ServerAgent.invokeServer(newInstance, new IServerCallBack(){

                @Override
                public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                    // Responses that are not StartupResponse, or that carry a nonzero response or
                    // return code, are dropped, and onGradeChanged is not called.
                    if (responseBean instanceof StartupResponse) {
                        StartupResponse startupResponse = (StartupResponse)responseBean;
                        // ageRange is read from the session after the server has answered, so it
                        // reflects whatever the startup handling stored.
                        int ageRange = UserSession.getInstance().getAgeRange();
                        if (startupResponse.getResponseCode() == 0 && startupResponse.getRtnCode_() == 0) {
                            // The session is cached before the protocol check, because that check
                            // may log the user out.
                            UserSessionCacheUtil.cacheUserSession(UserSession.getInstance());
                            Logger4.info("ContentRestrictProvider", "notifyResult ageRange:" + ageRange);
                            // onGradeChanged is skipped whenever this call has just shown the
                            // protocol.
                            if (!ContentRestrictProvider.this.showChildProtectProtocolOnce(activity)) {
                                ContentRestrictProvider.this.onGradeChanged(activity, gradeInfo, age, oldAge, ageRange);
                            }
                        }
                    }
                }

                @Override
                public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                }
            });
        }
    }

    /**
     * Deletes the grade entries of every user, because it matches the key prefix without the
     * per-user digest.
     */
    public void clearGradeCache() {
        Map map = com.huawei.appmarket.support.storage.CountryDataSharedPref.getInstance().getAll();
        if (map != null && map.size() > 0) {
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String string = (String) iterator.next();
                if (string.startsWith("grade_child_cache")) {
                    com.huawei.appmarket.support.storage.CountryDataSharedPref.getInstance().remove2(string);
                }
            }
        }
    }

    public void onStartupResponse(RequestBean requestBean, DistStartupResponse distStartupResponse, boolean isStartUp) {
        throw null;
    }

    public void saveGradeCache(String gradeInfo) {
        // The key uses the user id at the time of the call, so a save and a later read made under
        // different logins touch different entries.
        com.huawei.appmarket.support.storage.CountryDataSharedPref.getInstance().putString("grade_child_cache" + getEncryptedUserId(), gradeInfo);
    }

    public void fillStartupRequest(StartupRequest request) {
        throw null;
    }

    public void setLastUpdateTime(long time) {
        this.lastUpdateTime = time;
    }

    /**
     * Static, so it holds no reference to the provider or the activity. Only confirm does
     * anything; cancel and neutral are ignored.
     */
    private static class DialogListener implements com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogClickListener {
        @Override
        public void performConfirm() {
            AppRestrictionsManager.getInstance().reboot();
        }

        @Override
        public void performCancel() {
        }

        @Override
        public void performNeutral() {
        }
    }
}
