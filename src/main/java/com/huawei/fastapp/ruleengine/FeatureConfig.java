package com.huawei.fastapp.ruleengine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Rule engine feature config: which modules each feature is fetched from, how it is queried and calculated,
 * and its default and over sea results.
 */
public class FeatureConfig {
    /**
     * Shortcut feature status.
     */
    public static final String SHORTCUT = "shortcut";

    /**
     * HmsJsb feature status.
     */
    public static final String HMSJSB = "hmsjsb";

    /**
     * Shell apk feature status.
     */
    public static final String SHELLAPK = "shellapk";

    /**
     * Spsp feature status.
     */
    public static final String SPSP = "spsp";

    /**
     * History feature status.
     */
    public static final String HISTORY = "history";

    /**
     * Service panel feature status.
     */
    public static final String SERVICE_PANEL = "servicepanel";

    /**
     * Privacy feature status.
     */
    public static final String PRIVACY = "privacy";

    /**
     * Back press feature status.
     */
    public static final String BACKPRESS = "backpress";

    /**
     * Push feature status.
     */
    public static final String PUSH = "push";

    /**
     * Recents feature status.
     */
    public static final String RECENTS = "recents";

    /**
     * Risk notification feature status.
     */
    public static final String RISK_NOTIFICATION = "risknotification";

    /**
     * Launch js feature status.
     */
    public static final String LAUNCH_JS = "launch_js";

    /**
     * Launch deep feature status.
     */
    public static final String LAUNCH_DEEP = "launch_deep";

    /**
     * Dynamic code feature status.
     */
    public static final String DYNAMIC_CODE = "dynamicCode";

    /**
     * Record force feature status.
     */
    public static final String RECORD_FORCE = "recordForce";

    /**
     * Native ad feature status.
     */
    public static final String NATIVE_AD = "nativeAd";

    /**
     * Media center feature status.
     */
    public static final String MEDIA_CENTER = "mediaCenter";

    /**
     * Unimenu feature status.
     */
    public static final String UNIMENU = "unimenu";

    /**
     * Native ad dialog feature status.
     */
    public static final String NATIVE_AD_DIALOG = "nativeAdDialog";

    /**
     * Push body feature status.
     */
    public static final String PUSH_BODY = "pushBody";

    /**
     * Jump background feature status.
     */
    public static final String JUMP_BACK_GROUND = "jumpBackGround";

    /**
     * WEBDOMAIN.
     */
    public static final String WEBDOMAIN = "webdomain";

    /**
     * INSTALL_FILE.
     */
    public static final String INSTALL_FILE = "installFile";

    /**
     * JUMP_OUT.
     */
    public static final String JUMP_OUT = "jumpOut";

    /**
     * Pay feature status.
     */
    public static final String PAY = "pay";

    /**
     * Retention feature status.
     */
    public static final String RETENTION = "retention";

    /**
     * One day in milliseconds.
     */
    public static final long ONE_DAY_MILLIS = 24 * 3600 * 1000L;

    /**
     * Feature config instance.
     */
    private static volatile FeatureConfig INSTANCE;

    /**
     * Get feature config instance.
     *
     * @return instance of {@link FeatureConfig}.
     */
    public static FeatureConfig getInstance() {
        // The unsynchronized check lets later calls skip the lock. INSTANCE is volatile so that
        // another thread sees a fully built config.
        if (INSTANCE == null) {
            // LOCK is a static final field, so it is set at class initialization, before any
            // caller can reach this line.
            synchronized (LOCK) {
                // Check again under the lock, because another thread may have created the instance
                // while this one waited.
                if (INSTANCE == null) {
                    // The constructor registers every built-in feature, so callers never see a
                    // partly filled config.
                    INSTANCE = new FeatureConfig();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * PreFetch policy selects fetch module type.
     */
    enum PreFetchPolicy {
        /**
         * Fetch from RPK.
         */
        LOAD_RPK,

        /**
         * Use policy.
         */
        USE,

        /**
         * Fetch from fast center.
         */
        LOAD_FAST_CENTER;
    }

    /**
     * QueryPolicy how to query the feature status.
     */
    enum QueryPolicy {
        /**
         * Query with fetch required module.
         */
        QUERY_WITH_FETCH,

        /**
         * Query without fetching the module.
         */
        QUERY_WITHOUT_FETCH,

        /**
         * Query with storage first.
         */
        QUERY_STORAGE_PRIORITY;
    }

    /**
     * Calculate on client or server.
     */
    enum CalcPolicy {
        /**
         * Calculate in client.
         */
        CALC_IN_CLIENT,

        /**
         * Calculate in server.
         */
        CALC_IN_SERVER;
    }

    /**
     * Each query policy has its own set. A feature added once is in exactly one of these three
     * sets.
     */
    private Set<String> queryWithFetchFeatures = new HashSet<>();

    private Set<String> queryWithoutFetchFeatures = new HashSet<>();

    private Set<String> queryStoragePriorityFeatures = new HashSet<>();

    /**
     * Each prefetch policy has its own set. A feature added once is in exactly one of these three
     * sets.
     */
    private Set<String> loadRpkFeatures = new HashSet<>();

    private Set<String> useFeatures = new HashSet<>();

    private Set<String> loadFastCenterFeatures = new HashSet<>();

    /**
     * Each calc policy has its own set. A feature added once is in exactly one of these two sets.
     */
    private Set<String> clientCalcFeatures = new HashSet<>();

    private Set<String> serverCalcFeatures = new HashSet<>();

    /**
     * Default Result of this feature.
     */
    private Map<String, String> defaultResults;

    /**
     * Oversea result of this feature.
     */
    private Map<String, String> overSeaResults;

    /**
     * Lock guarding instance creation.
     */
    private static final Object LOCK = new Object();

    /**
     * Time the results can be buffered.
     */
    private long storageTime;

    /**
     * Feature config constructor, init each map and register the features.
     */
    private FeatureConfig() {
        // The maps must exist before initFeatures runs, because every addFeature call writes into
        // them.
        defaultResults = new HashMap<>();
        overSeaResults = new HashMap<>();
        // Default buffer time is 24 × 3600 × 1000 = 86,400,000 ms, which is one day.
        storageTime = ONE_DAY_MILLIS;

        // This registers every built-in feature. Each one has the same default and over sea
        // result, for example SHORTCUT "60", PUSH "5", PAY "7" and LAUNCH_JS "-1". Results are
        // kept as strings. The literal "ag_extention" must equal
        // FeatureConstant.AgException.FEATURE_NAME, or lookups by that constant return null.
        initFeatures();
    }

    /**
     * Init feature config.
     * Register your new feature here.
     */
    private void initFeatures() {
        // shortcut
        addFeature(new FeatureBuilder().setFeatureName(SHORTCUT)
            .setDefaultResult("60")
            .setOverSeaResult("60").
                setPreFetchPolicy(PreFetchPolicy.LOAD_RPK).setQueryPolicy(QueryPolicy.QUERY_WITH_FETCH)
            .setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // hmsjsb
        addFeature(new FeatureBuilder().setFeatureName(HMSJSB).setDefaultResult("0")
            .setOverSeaResult("0").
                setPreFetchPolicy(PreFetchPolicy.LOAD_RPK).setQueryPolicy(QueryPolicy.QUERY_WITHOUT_FETCH)
            .setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // shellapk
        addFeature(new FeatureBuilder().setFeatureName(SHELLAPK).setDefaultResult("1")
            .setOverSeaResult("1")
            .
                setPreFetchPolicy(PreFetchPolicy.LOAD_RPK).setQueryPolicy(QueryPolicy.QUERY_STORAGE_PRIORITY)
            .setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // spsp
        addFeature(new FeatureBuilder().setFeatureName(SPSP).setDefaultResult("0")
            .setOverSeaResult("0").setPreFetchPolicy(PreFetchPolicy.USE)
            .setQueryPolicy(QueryPolicy.QUERY_WITHOUT_FETCH).setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // history
        addFeature(new FeatureBuilder().setFeatureName(HISTORY).setDefaultResult("0")
            .setOverSeaResult("0")
            .setPreFetchPolicy(PreFetchPolicy.LOAD_RPK).setQueryPolicy(QueryPolicy.QUERY_WITH_FETCH)
            .
                    setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // service panel
        addFeature(new FeatureBuilder().setFeatureName(SERVICE_PANEL)
            .setDefaultResult("0")
            .setOverSeaResult("0").
                setPreFetchPolicy(PreFetchPolicy.LOAD_RPK).setQueryPolicy(QueryPolicy.QUERY_STORAGE_PRIORITY)
            .setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // privacy
        addFeature(new FeatureBuilder().setFeatureName(PRIVACY).setDefaultResult("0")
            .setOverSeaResult("0").setPreFetchPolicy(PreFetchPolicy.LOAD_FAST_CENTER)
            .setQueryPolicy(QueryPolicy.QUERY_WITHOUT_FETCH).setCalcPolicy(CalcPolicy.CALC_IN_CLIENT)
        );

        // back press
        addFeature(new FeatureBuilder().setFeatureName(BACKPRESS)
            .setDefaultResult("0")
            .setOverSeaResult("0").
                setPreFetchPolicy(PreFetchPolicy.LOAD_RPK).setQueryPolicy(QueryPolicy.QUERY_WITH_FETCH)
            .setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // push
        addFeature(new FeatureBuilder().setFeatureName(PUSH).setDefaultResult("5")
            .setOverSeaResult("5").
                setPreFetchPolicy(PreFetchPolicy.LOAD_FAST_CENTER).setQueryPolicy(QueryPolicy.QUERY_STORAGE_PRIORITY)
            .setCalcPolicy(CalcPolicy.CALC_IN_CLIENT)
        );

        // recents
        addFeature(new FeatureBuilder().setFeatureName(RECENTS).setDefaultResult("1")
            .setOverSeaResult("1").
                setPreFetchPolicy(PreFetchPolicy.LOAD_FAST_CENTER).setQueryPolicy(QueryPolicy.QUERY_WITHOUT_FETCH)
            .setCalcPolicy(CalcPolicy.CALC_IN_CLIENT)
        );

        // risk notification
        addFeature(new FeatureBuilder().setFeatureName(RISK_NOTIFICATION)
            .setDefaultResult("0")
            .setOverSeaResult("0").
                setPreFetchPolicy(PreFetchPolicy.LOAD_RPK).setQueryPolicy(QueryPolicy.QUERY_WITH_FETCH)
            .setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // launch js
        addFeature(new FeatureBuilder().setFeatureName(LAUNCH_JS)
            .setDefaultResult("-1")
            .setOverSeaResult("-1").
                setPreFetchPolicy(PreFetchPolicy.LOAD_FAST_CENTER).setQueryPolicy(QueryPolicy.QUERY_STORAGE_PRIORITY)
            .setCalcPolicy(CalcPolicy.CALC_IN_CLIENT)
        );

        // launch deep
        addFeature(new FeatureBuilder().setFeatureName(LAUNCH_DEEP)
            .setDefaultResult("-1")
            .setOverSeaResult("-1").
                setPreFetchPolicy(PreFetchPolicy.LOAD_FAST_CENTER).setQueryPolicy(QueryPolicy.QUERY_STORAGE_PRIORITY)
            .setCalcPolicy(CalcPolicy.CALC_IN_CLIENT)
        );

        // dynamic code
        addFeature(new FeatureBuilder().setFeatureName(DYNAMIC_CODE)
            .setDefaultResult("1")
            .setOverSeaResult("1").
                setPreFetchPolicy(PreFetchPolicy.LOAD_FAST_CENTER).setQueryPolicy(QueryPolicy.QUERY_WITHOUT_FETCH)
            .setCalcPolicy(CalcPolicy.CALC_IN_CLIENT)
        );

        // native ad
        addFeature(new FeatureBuilder().setFeatureName(NATIVE_AD).setDefaultResult("0")
            .setOverSeaResult("0").
                setPreFetchPolicy(PreFetchPolicy.LOAD_RPK).setQueryPolicy(QueryPolicy.QUERY_STORAGE_PRIORITY)
            .setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // record force
        addFeature(new FeatureBuilder().setFeatureName(RECORD_FORCE)
            .setDefaultResult("0")
            .setOverSeaResult("0").
                setPreFetchPolicy(PreFetchPolicy.LOAD_RPK).setQueryPolicy(QueryPolicy.QUERY_STORAGE_PRIORITY)
            .setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // media center
        addFeature(new FeatureBuilder().setFeatureName(MEDIA_CENTER)
            .setDefaultResult("0")
            .setOverSeaResult("0")
            .
                setPreFetchPolicy(PreFetchPolicy.LOAD_FAST_CENTER).setQueryPolicy(QueryPolicy.QUERY_WITHOUT_FETCH)
            .setCalcPolicy(CalcPolicy.CALC_IN_CLIENT)
        );

        // unimenu
        addFeature(new FeatureBuilder().setFeatureName(UNIMENU).setDefaultResult("0")
            .setOverSeaResult("0").
                setPreFetchPolicy(PreFetchPolicy.LOAD_RPK).setQueryPolicy(QueryPolicy.QUERY_STORAGE_PRIORITY)
            .setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // native ad dialog
        addFeature(new FeatureBuilder().setFeatureName(NATIVE_AD_DIALOG)
            .setDefaultResult("0")
            .setOverSeaResult("0")
            .
                setPreFetchPolicy(PreFetchPolicy.LOAD_RPK).setQueryPolicy(QueryPolicy.QUERY_WITHOUT_FETCH)
            .setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // push body
        addFeature(new FeatureBuilder().setFeatureName(PUSH_BODY).setDefaultResult("1")
            .setOverSeaResult("1").
                setPreFetchPolicy(PreFetchPolicy.LOAD_FAST_CENTER).setQueryPolicy(QueryPolicy.QUERY_STORAGE_PRIORITY)
            .setCalcPolicy(CalcPolicy.CALC_IN_CLIENT)
        );

        // jump background feature
        addFeature(new FeatureBuilder().setFeatureName(JUMP_BACK_GROUND)
            .setDefaultResult("0")
            .setOverSeaResult("0")
            .
                setPreFetchPolicy(PreFetchPolicy.LOAD_RPK).setQueryPolicy(QueryPolicy.QUERY_WITH_FETCH)
            .setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // WEBDOMAIN
        addFeature(new FeatureBuilder().setFeatureName(WEBDOMAIN)
                .setDefaultResult("0")
                .setOverSeaResult("0").
                        setPreFetchPolicy(PreFetchPolicy.LOAD_FAST_CENTER).setQueryPolicy(QueryPolicy.QUERY_WITHOUT_FETCH)
                .setCalcPolicy(CalcPolicy.CALC_IN_CLIENT)
        );

        // INSTALL_FILE
        addFeature(new FeatureBuilder().setFeatureName(INSTALL_FILE)
                .setDefaultResult("0")
                .setOverSeaResult("0").
                        setPreFetchPolicy(PreFetchPolicy.LOAD_RPK).setQueryPolicy(QueryPolicy.QUERY_STORAGE_PRIORITY)
                .setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // JUMP_OUT
        addFeature(new FeatureBuilder().setFeatureName(JUMP_OUT)
                .setDefaultResult("0")
                .setOverSeaResult("0").
                        setPreFetchPolicy(PreFetchPolicy.LOAD_RPK).setQueryPolicy(QueryPolicy.QUERY_STORAGE_PRIORITY)
                .setCalcPolicy(CalcPolicy.CALC_IN_SERVER)
        );

        // Pay
        addFeature(new FeatureBuilder().setFeatureName(PAY).setDefaultResult("7")
            .setOverSeaResult("7").
                setPreFetchPolicy(PreFetchPolicy.LOAD_FAST_CENTER).setQueryPolicy(QueryPolicy.QUERY_WITH_FETCH)
            .setCalcPolicy(CalcPolicy.CALC_IN_CLIENT)
        );

        // RETENTION
        addFeature(new FeatureBuilder().setFeatureName(RETENTION)
            .setDefaultResult("0")
            .setOverSeaResult("0").
                setPreFetchPolicy(PreFetchPolicy.LOAD_FAST_CENTER).setQueryPolicy(QueryPolicy.QUERY_WITHOUT_FETCH)
            .setCalcPolicy(CalcPolicy.CALC_IN_CLIENT)
        );

        // sdk hook
        addFeature(
            new FeatureBuilder(FeatureConstant.SDK.FEATURE_NAME, FeatureConstant.SDK.DEFAULT_RESULT,
                FeatureConstant.SDK.OVERSEA_RESULT,
                PreFetchPolicy.LOAD_FAST_CENTER, QueryPolicy.QUERY_WITHOUT_FETCH, CalcPolicy.CALC_IN_CLIENT)
        );

        // ag_extention
        addFeature(new FeatureBuilder("ag_extention",
            FeatureConstant.AgException.DEFAULT_RESULT,
            FeatureConstant.AgException.OVERSEA_RESULT,
            PreFetchPolicy.LOAD_RPK,
            QueryPolicy.QUERY_STORAGE_PRIORITY,
            CalcPolicy.CALC_IN_SERVER));

        // ag_exit_guard
        addFeature(new FeatureBuilder("ag_exit_guard",
            FeatureConstant.EXIT2AG.DEFAULT_RESULT,
            FeatureConstant.EXIT2AG.OVERSEA_RESULT,
            PreFetchPolicy.LOAD_RPK,
            QueryPolicy.QUERY_STORAGE_PRIORITY,
            CalcPolicy.CALC_IN_SERVER));
    }

    /**
     * Store default results and over sea results in the maps.
     *
     * @param feature the specific feature.
     */
    private void storeResults(FeatureBuilder feature) {
        // put replaces any earlier entry, so adding a name again replaces both of its results.
        defaultResults.put(feature.getFeatureName(), feature.getDefaultResult());
        // A missing over sea result is stored as null, and OverSeaRuleEngineImpl then reports null
        // for that feature.
        overSeaResults.put(feature.getFeatureName(), feature.getOverSeaResult());
    }

    /**
     * Classify featureNames into models.
     *
     * @param featureName feature name into different set.
     */
    private void classifyFeature(String featureName, PreFetchPolicy preFetchPolicy, QueryPolicy queryPolicy,
        CalcPolicy calcPolicy) {
        // Switching on a null enum throws NullPointerException, so every policy must be non-null.
        switch (preFetchPolicy) {
            case LOAD_FAST_CENTER:
                loadFastCenterFeatures.add(featureName);
                break;
            case USE:
                useFeatures.add(featureName);
                break;
            case LOAD_RPK:
                loadRpkFeatures.add(featureName);
                break;
            // No current constant reaches this branch. An enum constant added later but not
            // handled above would leave the feature unclassified.
            default:
                break;
        }
        // The sets are only ever added to. Adding a name again with a different policy leaves it
        // in both the old set and the new one.
        switch (queryPolicy) {
            case QUERY_WITH_FETCH:
                queryWithFetchFeatures.add(featureName);
                break;
            case QUERY_WITHOUT_FETCH:
                queryWithoutFetchFeatures.add(featureName);
                break;
            case QUERY_STORAGE_PRIORITY:
                queryStoragePriorityFeatures.add(featureName);
                break;
            default:
                break;
        }
        switch (calcPolicy) {
            case CALC_IN_CLIENT:
                clientCalcFeatures.add(featureName);
                break;
            case CALC_IN_SERVER:
                serverCalcFeatures.add(featureName);
                break;
            default:
                break;
        }
    }

    /**
     * Get the over sea result.
     *
     * @param featureName feature name.
     * @return over sea result.
     */
    public String getOverSeaResult(String featureName) {
        // Returns null for a name that was never added.
        return overSeaResults.get(featureName);
    }

    /**
     * Get default result.
     *
     * @param featureName feature name.
     * @return default result.
     */
    public String getDefaultResult(String featureName) {
        // Returns null for a name that was never added.
        return defaultResults.get(featureName);
    }

    /**
     * Get client calc features.
     *
     * @return client calculate features.
     */
    public Set<String> getClientCalcFeatures() {
        // Returns the live internal set, not a copy. A caller that changes it changes the config
        // for every other user. The same holds for the other set getters below.
        return clientCalcFeatures;
    }

    /**
     * Get load fast center features.
     *
     * @return fast center features.
     */
    public Set<String> getLoadFastCenterFeatures() {
        return loadFastCenterFeatures;
    }

    /**
     * Get load rpk features.
     *
     * @return rpk features.
     */
    public Set<String> getLoadRpkFeatures() {
        return loadRpkFeatures;
    }

    /**
     * Get use features.
     *
     * @return use features.
     */
    public Set<String> getUseFeatures() {
        return useFeatures;
    }

    /**
     * Get query with fetch features.
     *
     * @return set of features.
     */
    public Set<String> getQueryWithFetchFeatures() {
        return queryWithFetchFeatures;
    }

    /**
     * Get query without fetch features.
     *
     * @return set of features.
     */
    public Set<String> getQueryWithoutFetchFeatures() {
        return queryWithoutFetchFeatures;
    }

    /**
     * Get query with storage features.
     *
     * @return set of features.
     */
    public Set<String> getQueryStoragePriorityFeatures() {
        return queryStoragePriorityFeatures;
    }

    /**
     * Get server calculated features.
     *
     * @return set of features.
     */
    public Set<String> getServerCalcFeatures() {
        return serverCalcFeatures;
    }

    /**
     * Get storage time.
     *
     * @return storage time
     */
    public long getStorageTime() {
        // Value in milliseconds. It starts at one day and only setStorageTime changes it.
        return storageTime;
    }

    /**
     * add new feature for rule engine.
     *
     * @param feature feature helper class.
     */
    public void addFeature(FeatureBuilder feature) {
        // Classification runs first. A null policy throws before any result is stored, though the
        // sets for policies already handled may then hold the name.
        classifyFeature(feature.getFeatureName(), feature.getPreFetchPolicy(),
            feature.getQueryPolicy(), feature.getCalcPolicy());
        storeResults(feature);
    }

    /**
     * Set storage time, ignored unless positive.
     *
     * @param storageTime storage time
     */
    public void setStorageTime(long storageTime) {
        // Zero and negative values are ignored, and the previous time is kept.
        if (storageTime <= 0) {
            return;
        }
        this.storageTime = storageTime;
    }
}
