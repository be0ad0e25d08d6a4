/*
 * Picks one of four ButtonStyleConfig objects for a button state; DownloadButton uses the result
 * to choose its progress drawable and text color.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

/**
 * Holds one icon per group of button states. Each style starts as a new ButtonStyleConfig, so the getters
 * never return null.
 */
public class ButtonStyle {
    /**
     * 默认的底色
     */
    private ButtonStyleConfig defaultStyle = new ButtonStyleConfig();

    /**
     * 下载中的底色
     */
    private ButtonStyleConfig downloadStyle = new ButtonStyleConfig();

    /**
     * 安装中的底色
     */
    private ButtonStyleConfig installStyle = new ButtonStyleConfig();

    /**
     * 不可点击时的底色
     */
    private ButtonStyleConfig invalidStyle = new ButtonStyleConfig();

    public ButtonStyleConfig getDefaultStyle() {
        return defaultStyle;
    }

    public ButtonStyleConfig getInvalidStyle() {
        return invalidStyle;
    }

    public ButtonStyleConfig getDownloadStyle() {
        return downloadStyle;
    }

    /**
     * Paused, waiting, resumed and reserved downloads map to downloadStyle, and install, uninstall
     * and diff-merge states map to installStyle. Invalid and stopped map to invalidStyle, and
     * every other state, e.g. DOWNLOAD_APP or OPEN_APP, falls to defaultStyle. A null status
     * throws NullPointerException from the switch.
     */
    public ButtonStyleConfig getStyleForStatus(ButtonState status) {
        ButtonStyleConfig result;
        switch (status) {
            case PAUSE_DOWNLOAD_APP:
            case WAIT_DOWNLOAD_APP:
            case RESUME_DONWLOAD_APP:
            case RESERVE_DOWNLOAD_APP:
                result = downloadStyle;
                break;
            case WAIT_INSTALL_APP:
            case INSTALLING_APP:
            case UNINSTALLING_APP:
            case MEGER_DIFF_APP:
            case WAIT_UNINSTALL_APP:
                result = installStyle;
                break;
            case APP_INVALIED:
            case STOPED_APP:
                result = invalidStyle;
                break;
            default:
                result = defaultStyle;
        }
        return result;
    }

    public ButtonStyleConfig getInstallStyle() {
        return installStyle;
    }
}
