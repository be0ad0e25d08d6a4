/*
 * Keeps process-wide screen-fit state in static fields and decides whether a fast app gets a
 * fitted portrait layout. initPolicy matches Build.MODEL against model prefixes grouped by policy
 * code, from the built-in table or one loaded by loadPolicyFromStorage. applyPolicy and
 * createPolicy then build currentPolicy with a rate taken from the display size. resetPolicyOnFold
 * rebuilds or clears it when the fold state changes, and updateFitWideScreenSupport turns
 * wide-screen mode off whenever a policy exists. The full-screen flag and the enter and exit
 * orientations stored here are read by ScreenFitter when it decides on a recreate.
 */
package com.huawei.fastapp.screenfit;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.screenfit.grl.FitGRLFoldScreenUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.DeviceUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义横竖屏静态工具类
 */
public class ScreenFitUtil {
    public static final String POLICY_KEY = "screenFitPolicy";
    /**
     * About 16/9; the offset methods use it to size a 9:16 or 16:9 area inside the display.
     */
    public static final double ASPECT_RATIO = 1.777777778;
    public static final int UNSET = -100;
    public static final boolean ENABLED = true;

    /**
     * Null means not yet decided; isFitWideScreenModeSupported reports that as false.
     */
    public static Boolean fitWideScreenSupported =null;
    private static int enterFullScreenOrientation = UNSET;
    private static int exitFullScreenOrientation = UNSET;
    private static boolean fullScreen;
    private static ScreenFitPolicy currentPolicy;
    private static boolean initialized;
    private static boolean landForPort;
    /**
     * Maps a policy code to model-name prefixes; the static block adds a built-in entry, and
     * loadPolicyFromStorage can replace the whole map.
     */
    private static final Map<String, List<String>> policyModels = new HashMap<>();
    /**
     * Set by initPolicy on a prefix match, even when the policy for that code is not built yet, so
     * resetPolicyOnFold can build it later.
     */
    public static boolean deviceMatched;
    private static final String TAG = "ScreenFitUtil";

    static {
        List<String> modelsR3 = new ArrayList<>();
        modelsR3.add("GXX");
        modelsR3.add("WGRR");
        policyModels.put(ScreenFitPolicy.CODE_1, modelsR3);
    }

    private ScreenFitUtil() {
    }

    /**
     * Multi-process MMKV instance named POLICY_KEY; the policy JSON is stored under that same key.
     */
    private static MMKV getStorage() {
        return MMKV.mmkvWithID(POLICY_KEY, MMKV.MULTI_PROCESS_MODE);
    }

    public static int getEnterFullScreenOrientation() {
        return enterFullScreenOrientation;
    }

    /**
     * Takes ActivityInfo values: 0 and 6 (landscape and sensor landscape) give landscape, 1 gives
     * portrait, and -1 or any other value gives auto.
     */
    public static String toScreenOrientationString(int screenOrientation) {
        switch (screenOrientation) {
            case 0:
            case 6:
                return "landscape";
            case 1:
                return "portrait";
            case -1:
                return "auto";
            default:
                return "auto";
        }
    }

    /**
     * Gives Configuration orientation values: portrait 1, landscape 2, and 0 for everything else.
     * Passing null throws, as any switch on a String does.
     */
    public static int toOrientationInt(String orientation) {
        switch (orientation) {
            case "portrait":
                return 1;
            case "landscape":
                return 2;
            case "auto":
                return 0;
            case "undefined":
                return 0;
            default:
                return 0;
        }
    }

    /**
     * 返回对应方向的快应用层自定义方向值
     *
     * @param orientation 屏幕方向值，1为竖屏，2为横屏
     * @return 自定义方向值
     */
    public static String toFitOrientationString(int orientation) {
        switch (orientation) {
            case 1:
                return "portrait";
            case 2:
                return "landscape";
            default:
                return "auto";
        }
    }

    public static int getExitFullScreenOrientation() {
        return exitFullScreenOrientation;
    }

    /**
     * Half the width left over after a full-height 9:16 area. For 2000x1080 that area is
     * (int)(1080/1.777777778)=607 wide, so the offset is (2000-607)/2=696. The result is negative
     * on a narrower display.
     */
    public static int getHorizontalOffset(Context ctx) {
        int widthPixels = ctx.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = ctx.getResources().getDisplayMetrics().heightPixels;
        int w = (int) (heightPixels / ASPECT_RATIO);
        return (widthPixels - w) / 2;
    }

    public static ScreenFitPolicy getCurrentPolicy() {
        return currentPolicy;
    }

    /**
     * For 1080x2400 the 16:9 strip is 607 tall, so the offset is (2400-607)/2=896.
     */
    public static int getVerticalOffset(Context ctx) {
        int widthPixels = ctx.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = ctx.getResources().getDisplayMetrics().heightPixels;
        int h = (int) (widthPixels / ASPECT_RATIO);
        return (heightPixels - h) / 2;
    }

    /**
     * If nothing is stored, the built-in table stays. Otherwise the map is cleared first, so a
     * stored empty object leaves no models. Each value is parsed as an array, so {"1":["X1","Y2"]}
     * gives code 1 two prefixes. initPolicy reads this map only on its first fast-app call, so
     * this must run before that call to affect matching.
     */
    public static void loadPolicyFromStorage() {
        String p = getStorage().decodeString(POLICY_KEY);
        if (p == null) {
            return;
        }
        JSONObject originModels = JSON.parseObject(p);
        policyModels.clear();
        if (originModels.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : originModels.entrySet()) {
            List<String> list = new ArrayList<>();
            JSONArray jsonArray = JSON.parseArray(entry.getValue().toString());
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    list.add(jsonArray.getString(i));
                }
            }
            policyModels.put(entry.getKey(), list);
        }
    }

    /**
     * 判断屏幕长短边之比是否接近1:1
     */
    public static boolean isSquareLikeScreen(Context ctx) {
        Resources resources = ctx.getResources();
        // The host switch is checked before any size is read.
        if (HostUtil.isSquareScreenFitDisabled()) {
            return false;
        }
        if (resources != null) {
            int widthPixels = resources.getDisplayMetrics().widthPixels;
            int heightPixels = resources.getDisplayMetrics().heightPixels;
            int max = Math.max(widthPixels, heightPixels);
            int min = Math.min(widthPixels, heightPixels);
            if (min == 0) {
                return false;
            }
            BigDecimal t1 = new BigDecimal(max);
            BigDecimal t2 = new BigDecimal(min);
            // Long side over short side, rounded up to two decimals, is never below 1, so this
            // passes for ratios up to 1.4. For example 1440x1600 gives 1.12 and passes, while
            // 1080x2340 gives 2.17 and fails.
            double v = t1.divide(t2, 2, RoundingMode.CEILING).doubleValue();
            return v >= 0.8 && v <= 1.4;
        }
        return false;
    }

    private static boolean isFastAppPackage() {
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (packageInfo == null) {
            return false;
        }
        return "fastapp".equals(packageInfo.getAppType());
    }

    /**
     * 设备是否支持宽屏适配模式，尚未决策时返回false
     */
    public static boolean isFitWideScreenModeSupported() {
        if (fitWideScreenSupported == null) {
            FastLogUtils.d(TAG,"isFitWideScreenModeSupported is null -> return false");
            return false;
        }
        return fitWideScreenSupported ;
    }

    public static boolean isFullScreen() {
        return fullScreen;
    }

    public static boolean hasEnterFullScreenOrientation() {
        return enterFullScreenOrientation != UNSET;
    }

    public static boolean hasExitFullScreenOrientation() {
        return exitFullScreenOrientation != UNSET;
    }

    public static boolean isLandForPort() {
        return landForPort;
    }

    /**
     * Takes a Configuration value: only 1 (portrait) can return true.
     */
    public static boolean shouldFitForOrientation(int orientation) {
        return shouldFitPortrait(toFitOrientationString(orientation));
    }

    /**
     * True only when a policy exists, the orientation is portrait and the top package's type is
     * fastapp.
     */
    public static boolean shouldFitPortrait(String orientation) {
        ScreenFitPolicy policy = getCurrentPolicy();
        if (policy == null) {
            return false;
        }
        return "portrait".equals(orientation)
                && isFastAppPackage();
    }

    public static boolean isFitScreenMode(String orientation,Context ctx) {
        return isSquareLikeScreen(ctx) && "fitScreen".equals(orientation);
    }

    /**
     * Does nothing before initPolicy or when isGRLFoldDevice is false. Fold state 11 rebuilds a
     * CODE_3 policy from the current display, but only if the model matched earlier; any other
     * state clears the policy.
     */
    public static void resetPolicyOnFold(Context ctx) {
        if (!initialized) {
            return;
        }
        if (!FitGRLFoldScreenUtils.isGRLFoldDevice()) {
            return;
        }
        switch (FitGRLFoldScreenUtils.getStateInfo().getFoldState()) {
            case 11:
                if (deviceMatched) {
                    createPolicy(ctx, ScreenFitPolicy.CODE_3, 0, 0);
                }
                break;
            default:
                currentPolicy = null;
                break;
        }
    }

    /**
     * Writes storage only; the in-memory map changes when loadPolicyFromStorage runs.
     */
    public static void savePolicy(JSONObject policies) {
        if (policies == null) {
            return;
        }
        String p = policies.toString();
        getStorage().encode(POLICY_KEY, p);
    }

    /**
     * Matches only for fast apps and only on the first such call, because initialized is set
     * afterwards. The first prefix that Build.MODEL starts with applies its code and stops both
     * loops, so at most one code is applied.
     */
    public static void initPolicy(Context ctx, String type) {
        if (!"fastapp".equals(type)) {
            return;
        }
        if (!initialized) {
            for (Map.Entry<String, List<String>> entry : policyModels.entrySet()) {
                List<String> policyModels = entry.getValue();
                String code = entry.getKey();
                deviceMatched = false;
                for (String policyModel : policyModels) {
                    String model = android.os.Build.MODEL;
                    if (!TextUtils.isEmpty(model) && model.startsWith(policyModel)) {
                        applyPolicy(ctx, code);
                        deviceMatched = true;
                        break;
                    }
                }
                if (deviceMatched) {
                    break;
                }
            }
        }
        initialized = true;
    }

    public static void setEnterFullScreenOrientation(int enterFullScreenOrientation) {
        ScreenFitUtil.enterFullScreenOrientation = enterFullScreenOrientation;
    }

    public static void setExitFullScreenOrientation(int exitFullScreenOrientation) {
        ScreenFitUtil.exitFullScreenOrientation = exitFullScreenOrientation;
    }

    /**
     * 根据应用类型和设备状态决策是否支持宽屏适配模式
     */
    public static void updateFitWideScreenSupport(String type, boolean foldChangeRecreate) {
        FastLogUtils.d(TAG,"appType is -> "+type);
        if (!FitGRLFoldScreenUtils.isGRLFoldDevice() && fitWideScreenSupported != null) {
            return;
        }//非折叠设备已有决策时直接返回
        if (DeviceUtils.isKidPad() || getCurrentPolicy() != null) {
            fitWideScreenSupported = false;
            return;
        }

        // On a foldable device support also needs foldChangeRecreate, and full-expand mode turns
        // it off.
        if ("fastapp".equals(type)
                && (foldChangeRecreate || !CommonUtils.isFoldableDevice())
        ) {
            if (FitGRLFoldScreenUtils.isFullExpandMode()) {
                fitWideScreenSupported = false;
                return;
            }
            fitWideScreenSupported = true;
            return;
        }
        fitWideScreenSupported = false;
    }

    public static void setFullScreen(boolean fullScreen) {
        ScreenFitUtil.fullScreen = fullScreen;
    }

    public static void setLandForPort(boolean landForPort) {
        ScreenFitUtil.landForPort = landForPort;
    }

    /**
     * CODE_1 builds the policy at once. CODE_3 flags the device as a GRL fold device and builds
     * the policy only in full-expand mode. Any other code, CODE_2 included, does nothing here.
     */
    public static void applyPolicy(Context ctx, String code) {
        if (ScreenFitPolicy.CODE_1.equals(code)) {
            createPolicy(ctx, code, 0, 0);
        } else if (ScreenFitPolicy.CODE_3.equals(code)) {
            FitGRLFoldScreenUtils.setGRLFoldDevice(true);
            if (FitGRLFoldScreenUtils.isFullExpandMode()) {
                createPolicy(ctx, code, 0, 0);
            }
        }
    }

    public static void createPolicy(Context ctx, String code, int frameWidth, int frameHeight) {
        if (ScreenFitPolicy.CODE_1.equals(code) || ScreenFitPolicy.CODE_3.equals(code)) {
            Resources resources = ctx.getResources();
            if (resources != null) {
                // Assigned before the zero check, so a zero side keeps this policy with its
                // default rate of 1.6.
                currentPolicy = new ScreenFitPolicy();
                currentPolicy.setScreenOrientation(ScreenFitPolicy.AUTO);
                int widthPixels = resources.getDisplayMetrics().widthPixels;
                int heightPixels = resources.getDisplayMetrics().heightPixels;
                int max = Math.max(widthPixels, heightPixels);
                int min = Math.min(widthPixels, heightPixels);
                if (min == 0) {
                    return;
                }
                BigDecimal t1 = new BigDecimal(max);
                BigDecimal t2 = new BigDecimal(min);
                // For 1080x2340 this gives 2340/1080 rounded up, which is 2.17.
                double ratio = t1.divide(t2, 2, BigDecimal.ROUND_CEILING).doubleValue();//保留两位小数，向上取整
                currentPolicy.setRate(ratio);
            }
        } else if (ScreenFitPolicy.CODE_2.equals(code)) {
            currentPolicy = new ScreenFitPolicy();
            currentPolicy.setScreenOrientation(ScreenFitPolicy.AUTO);
            // frameWidth must be nonzero, or divide throws ArithmeticException; a frame 1000 high
            // and 600 wide gives a rate of 1.67.
            BigDecimal t1 = new BigDecimal(frameHeight);
            BigDecimal t2 = new BigDecimal(frameWidth);
            double frameRate = t1.divide(t2, 2, BigDecimal.ROUND_CEILING).doubleValue();//保留两位小数，向上取整
            currentPolicy.setRate(frameRate);
        }
    }
}
