/*
 * Groups the analytics event ids, property keys and coded property values into nested
 * string-constant interfaces. The same code can mean different things in different groups. For
 * example, "1" is PACKAGE_STUB in InstallStatus but PACKAGE_NORMAL in PackageType, so pick the
 * group that matches the property being sent.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

public class BIConstants {
    /**
     * AdAwardBiUtil uses each of these seven ids in exactly one of its methods.
     */
    public interface EventId {
        String CUSTOM_AWARD_SHOW = "1520101501";

        String CUSTOM_AWARD_RESULT = "1520101502";

        String CUSTOM_AWARD_BUTTON_CLICK = "1520101503";

        String CUSTOM_AWARD_CLOSE_BUTTON_CLICK = "1520101504";

        String CUSTOM_AWARD_RECOVER_RESULT = "1520101601";

        String CUSTOM_AWARD_PETAL_INSTALL_STATUS = "1681300101";

        String REWARD_AD_SHOW = "1680700102";
    }

    /**
     * These are the map keys in the event data. RESULT is used by reportRecoverResult, while
     * AWARD_RESULT is used by reportCustomAwardResult.
     */
    public interface PropertyKey {
        String AWARD_EVENT = "awardEvent";

        String AWARD_RESULT = "awardResult";

        String TYPE = "type";

        String INSTALL_STATUS = "installStatus";

        String PACKAGE_TYPE = "packageType";

        String PACKAGE_NAME = "packageName";

        String RESULT = "result";

        String SCENE_ID = "sceneId";
    }

    /**
     * The run-mode codes reuse the same "0" and "1" strings as the award-result codes.
     */
    public interface PropertyValue {
        String AWARD_RESULT_COMPLETE = "0";

        String AWARD_RESULT_FAIL = "1";

        String RUN_MODE_TRIAL = "0";

        String RUN_MODE_CHILD = "1";
    }

    public interface RecoverResult {
        String SUCCESS = "0";

        String FAIL = "1";
    }

    public interface InstallStatus {
        String PACKAGE_NONE = "0";

        String PACKAGE_STUB = "1";

        String PACKAGE_NORMAL = "2";
    }

    public interface CloseButtonType {
        String SHOW_AD = "0";

        String NO_AD = "1";
    }

    public interface ButtonType {
        String SHOW_AD = "0";

        String SHORTCUT = "1";

        String BROWSE = "2";

        String SHARE = "3";

        String CANCEL = "4";

        String CLOSE = "5";

        String RECOVER = "6";
    }

    public interface PackageType {
        String PACKAGE_STUB = "0";

        String PACKAGE_NORMAL = "1";
    }

    /**
     * These scene codes run from "1" to "5".
     */
    public interface REWARD_AD_SHOW_SCENE {

        String ENTRANCE = "1";

        String LOAD_FAILED = "2";

        String LITE_MODE = "3";

        String SHOW_REWARD = "4";

        String SHOW_AD_VIDEO = "5";
    }
}
