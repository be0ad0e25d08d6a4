package com.huawei.fastapp.webapp.component.camera;

import java.util.Map;

/**
 * Links ImageSaver to the camera component. Results go out through the callbacks, and scan mode,
 * quality and size settings are read back in.
 */
public interface ImageSaverInterface {

    /**
     * Reports the result of taking a picture.
     * @param ifTakeSuccess the flag to check whether take the picture succeeded
     * @param resultMsg the msg of the result: the file path on success, otherwise the error message
     */
    void pictureTakeCallBack(boolean ifTakeSuccess, String resultMsg);

    /**
     * Delivers the scan code result.
     *
     * @param args scan code result.
     */
    void scanCodeCallBack(Map<String, Object> args);

    /**
     *  get the scan mode of the camera component
     */
    boolean getScanMode();

    /**
     * get the quality of the output pic
     */
    int getCameraQuality();

    /**
     * get the component width setting
     */
    int getCameraComponentWidthCallBack();

    /**
     * get the component height setting
     */
    int getCameraComponentHeightCallBack();
}
