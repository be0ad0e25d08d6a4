/*
 * Keeps per-position rules for shortcut launches. Each position string is filed into one load-mode
 * set, one query-mode set and one calc-mode set, and its primary and secondary values go into two
 * maps. The constructor registers nine built-in positions through register, and callers read the
 * values with getPrimaryValue or getSecondaryValue. getInstance lazily builds one shared instance
 * with double-checked locking; the constructor is public, so any other instance starts with the
 * same nine rules.
 */
package com.tortetia.litegames;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 按位置登记加载方式、查询方式、计算方式及对应取值
 */
public class ShortcutPolicyManager {

    /**
     * volatile, so a thread that sees a non-null instance also sees its fully built sets and maps.
     */
    private static volatile ShortcutPolicyManager instance;
    private static final Object lock = new Object();

    /**
     * Each set below holds the position strings for one mode; the sets and the two maps are filled
     * only through register.
     */
    private Set<String> queryWithFetchKeys = new HashSet<>();
    private Set<String> queryWithoutFetchKeys = new HashSet<>();
    private Set<String> storagePriorityKeys = new HashSet<>();
    private Set<String> loadRpkKeys = new HashSet<>();
    private Set<String> useKeys = new HashSet<>();
    private Set<String> loadFastCenterKeys = new HashSet<>();
    private Set<String> clientCalcKeys = new HashSet<>();
    private Set<String> serverCalcKeys = new HashSet<>();
    private Map<String, String> primaryValues = new HashMap<>();
    private Map<String, String> secondaryValues = new HashMap<>();
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, which is one day.
     */
    private long cacheDurationMs = 24 * 3600 * 1000L;

    public ShortcutPolicyManager() {
        initRules();
    }

    public static ShortcutPolicyManager getInstance() {
        // An unlocked check first, then a recheck under the lock, so only one thread constructs
        // the shared instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ShortcutPolicyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each of the nine positions has equal primary and secondary values. Load: LOAD_RPK for six,
     * USE for spsp, LOAD_FAST_CENTER for privacy and push. Query: WITH_FETCH for shortcut, history
     * and backpress; STORAGE_PRIORITY for shellapk and servicepanel; WITHOUT_FETCH for the other
     * four. Calc: CLIENT for privacy and push, SERVER for the other seven.
     */
    private void initRules() {
        register(new ShortcutRuleBuilder().setPosition("shortcut").setPrimaryValue("60").setSecondaryValue("60")
                .setLoadMode(LoadMode.LOAD_RPK).setQueryMode(QueryMode.QUERY_WITH_FETCH).setCalcMode(CalcMode.CALC_IN_SERVER));
        register(new ShortcutRuleBuilder().setPosition("hmsjsb").setPrimaryValue("0").setSecondaryValue("0")
                .setLoadMode(LoadMode.LOAD_RPK).setQueryMode(QueryMode.QUERY_WITHOUT_FETCH).setCalcMode(CalcMode.CALC_IN_SERVER));
        register(new ShortcutRuleBuilder().setPosition("shellapk").setPrimaryValue("1").setSecondaryValue("1")
                .setLoadMode(LoadMode.LOAD_RPK).setQueryMode(QueryMode.QUERY_STORAGE_PRIORITY).setCalcMode(CalcMode.CALC_IN_SERVER));
        register(new ShortcutRuleBuilder().setPosition("spsp").setPrimaryValue("0").setSecondaryValue("0")
                .setLoadMode(LoadMode.USE).setQueryMode(QueryMode.QUERY_WITHOUT_FETCH).setCalcMode(CalcMode.CALC_IN_SERVER));
        register(new ShortcutRuleBuilder().setPosition("history").setPrimaryValue("0").setSecondaryValue("0")
                .setLoadMode(LoadMode.LOAD_RPK).setQueryMode(QueryMode.QUERY_WITH_FETCH).setCalcMode(CalcMode.CALC_IN_SERVER));
        register(new ShortcutRuleBuilder().setPosition("servicepanel").setPrimaryValue("0").setSecondaryValue("0")
                .setLoadMode(LoadMode.LOAD_RPK).setQueryMode(QueryMode.QUERY_STORAGE_PRIORITY).setCalcMode(CalcMode.CALC_IN_SERVER));
        register(new ShortcutRuleBuilder().setPosition("privacy").setPrimaryValue("0").setSecondaryValue("0")
                .setLoadMode(LoadMode.LOAD_FAST_CENTER).setQueryMode(QueryMode.QUERY_WITHOUT_FETCH).setCalcMode(CalcMode.CALC_IN_CLIENT));
        register(new ShortcutRuleBuilder().setPosition("backpress").setPrimaryValue("0").setSecondaryValue("0")
                .setLoadMode(LoadMode.LOAD_RPK).setQueryMode(QueryMode.QUERY_WITH_FETCH).setCalcMode(CalcMode.CALC_IN_SERVER));
        register(new ShortcutRuleBuilder().setPosition("push").setPrimaryValue("5").setSecondaryValue("5")
                .setLoadMode(LoadMode.LOAD_FAST_CENTER).setQueryMode(QueryMode.QUERY_WITHOUT_FETCH).setCalcMode(CalcMode.CALC_IN_CLIENT));
    }

    private void recordRule(ShortcutRuleBuilder rule) {
        this.primaryValues.put(rule.getPosition(), rule.getPrimaryValue());
        this.secondaryValues.put(rule.getPosition(), rule.getSecondaryValue());
    }

    /**
     * A switch on a null mode throws NullPointerException, so each rule needs all three modes set;
     * the default branches are not reached with the current enum constants.
     */
    private void classifyRule(String position, LoadMode loadMode, QueryMode queryMode, CalcMode calcMode) {
        switch (loadMode) {
            case LOAD_RPK:
                loadRpkKeys.add(position);
                break;
            case USE:
                useKeys.add(position);
                break;
            case LOAD_FAST_CENTER:
                loadFastCenterKeys.add(position);
                break;
            default:
                break;
        }

        switch (queryMode) {
            case QUERY_WITH_FETCH:
                queryWithFetchKeys.add(position);
                break;
            case QUERY_WITHOUT_FETCH:
                queryWithoutFetchKeys.add(position);
                break;
            case QUERY_STORAGE_PRIORITY:
                storagePriorityKeys.add(position);
                break;
            default:
                break;
        }

        Set<String> calcGroup;
        switch (calcMode) {
            case CALC_IN_CLIENT:
                calcGroup = clientCalcKeys;
                break;
            case CALC_IN_SERVER:
                calcGroup = serverCalcKeys;
                break;
            default:
                return;
        }
        calcGroup.add(position);
    }

    /**
     * Returns null for a position that was never registered.
     */
    public String getPrimaryValue(String position) {
        return primaryValues.get(position);
    }

    public String getSecondaryValue(String position) {
        return secondaryValues.get(position);
    }

    /**
     * Classifies before recording. Registering a position again overwrites its two values but only
     * adds to the sets, so an earlier mode stays recorded alongside the new one.
     */
    public void register(ShortcutRuleBuilder rule) {
        this.classifyRule(rule.getPosition(), rule.getLoadMode(), rule.getQueryMode(), rule.getCalcMode());
        this.recordRule(rule);
    }

    enum LoadMode {
        LOAD_RPK,
        USE,
        LOAD_FAST_CENTER
    }

    enum QueryMode {
        QUERY_WITH_FETCH,
        QUERY_WITHOUT_FETCH,
        QUERY_STORAGE_PRIORITY
    }

    enum CalcMode {
        CALC_IN_CLIENT,
        CALC_IN_SERVER
    }
}
