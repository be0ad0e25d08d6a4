/*
 * Keeps the minor-mode block-module ids in a singleton backed by the "child_config" shared
 * preferences. Each set is saved under a key made of the home country code and the user's grade,
 * so different countries or grades keep separate lists. setBlockModules writes a set together with
 * its key. getBlockModules serves the cached set until the key changes or the set is empty, and
 * then reloads it from preferences.
 */
package com.huawei.appmarket.service.account.control;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.AppRestrictionsManager;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.LocalContentRestrictManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import com.tortetia.litegames.ContentRestrictProvider;

/**
 * 未成年人模式存储策略信息
 *
 */
public class ChildConfigStore extends SharedPreferencesWrapper2 {

    private static ChildConfigStore instance;
    /**
     * These hold the cached set and the key it was saved or loaded under; both start null, so the
     * first read goes to preferences.
     */
    private Set<String> blockModules = null;
    private String blockModulesKey = null;

    // shared preferences name
    private ChildConfigStore() {
        super("child_config");
    }

    public static synchronized ChildConfigStore getInstance() {
        if (instance == null) {
            instance = new ChildConfigStore();
        }
        return instance;
    }

    /**
     * 对屏蔽模块列表排序
     * 
     * @param blockModules 屏蔽模块
     */
    private void sortModules(List<String> blockModules) {
        // Sorts the passed list in place; any exception, such as from an unmodifiable list or a
        // null element, is logged and swallowed so the caller carries on.
        try {
            List<String> blockList = (this.blockModules != null && this.blockModules.size() != 0)
                ? new ArrayList<>(this.blockModules) : new ArrayList<>();
            Collections.sort(blockList);
            Collections.sort(blockModules);
        } catch (Exception e) {
            AppLogger2.logWarning("ChildConfigSP", "onBlockStateChange error");
        }
    }

    /**
     * set the specified block modules into shared preferences
     * 
     * @param blockModules 屏蔽模块
     */
    public void setBlockModules(List<String> blockModules) {
        // A null list becomes empty, and duplicate ids collapse once the list is copied into the
        // HashSet.
        if (blockModules == null) {
            blockModules = new ArrayList<>();
        }
        sortModules(blockModules);
        this.blockModules = new HashSet<>(blockModules);
        // The key is rebuilt on every write, so the set is saved under the country and grade
        // current at this moment.
        this.blockModulesKey = buildBlockModulesKey();
        instance.putStringSet(blockModulesKey, this.blockModules);
    }

    /**
     * get the specified block modules from shared preferences
     */
    public Set<String> getBlockModules() {
        String key = buildBlockModulesKey();

        if (this.blockModules == null) {
            AppLogger2.logVerbose("ChildConfigSP", "blockModules is null");
        }
        if (this.blockModules != null && this.blockModules.size() == 0) {
            AppLogger2.logVerbose("ChildConfigSP", "blockModules.size() = 0");
        }

        boolean blockModuleIsNull = (this.blockModules == null) || this.blockModules.size() == 0;

        // The set is reloaded when the cache is empty, was never keyed, or was keyed for another
        // country or grade. An empty cached set therefore re-reads preferences on every call, and
        // a missing entry yields an empty set.
        if (blockModuleIsNull || (this.blockModulesKey == null) || !this.blockModulesKey.equals(key)) {
            AppLogger2.logVerbose("ChildConfigSP", "blockModules get cache");
            Set<String> set = new HashSet<>();
            set = instance.getStringSet(key, set);
            List<String> blockList = new ArrayList<>(set);
            sortModules(blockList);
            this.blockModules = set;
            this.blockModulesKey = key;
        }

        return this.blockModules;
    }

    /**
     * Grade sources are tried in order: the restrictions manager, the provider's cached grade,
     * then the user's own grade info. Example: country "DE" with grade info {"12", "3"} gives
     * grade "DE|12|3" and key "DEDE|12|3". If formatting fails, the grade is null and the key ends
     * in "null".
     */
    private String buildBlockModulesKey() {

        String grade;
        String countryCode = HomeCountryUtils.getHomeCountryCode();

        grade = AppRestrictionsManager.getInstance().getGradeInfo();
        if (TextUtils.isEmpty(grade)) {
            grade = ContentRestrictProvider.getInstance().getCachedGradeInfo();
        }

        if (TextUtils.isEmpty(grade)) {
            grade = formatGradeInfo(getUserGradeInfo(), countryCode);
        }
        AppLogger2.logInfo("ChildConfigSP", "getBlockModulesKey  getGradeInfo=" + grade);
        return HomeCountryUtils.getHomeCountryCode() + grade;
    }

    /**
     * 获取年龄段设置信息
     * @return 年龄信息
     */
    protected String[] getUserGradeInfo() {
        // A user who is not logged in gets age "0" and an empty grade id, which formats to, for
        // example, "DE|0|".
        if (UserSession.getInstance().isLoginSuccessful()) {
            return queryGradeInfo(UserSession.getInstance().getUserAge());
        }
        return new String[] {"0", ""};
    }

    private String[] queryGradeInfo(int userAge) {
        return LocalContentRestrictManager.getInstance().getGradeInfo(userAge);
    }

    private String formatGradeInfo(String[] gradeInfoArray, String countryCode) {
        String grade = null;
        // An empty array returns null here, and a one-element array ends in the caught index
        // error, so it returns null too. A non-numeric age is also caught and gives null, while
        // "012" parses to 12.
        if (gradeInfoArray.length < 1) {
            return null;
        }

        try {
            int age = Integer.parseInt(gradeInfoArray[0]);
            String gradeId = gradeInfoArray[1];
            grade = String.format(Locale.ENGLISH, "%s|%s|%s", countryCode, age, gradeId);
        } catch (Exception e) {
            AppLogger2.logWarning("ChildConfigSP", "get gradeInfo error");
        }

        return grade;
    }

}
