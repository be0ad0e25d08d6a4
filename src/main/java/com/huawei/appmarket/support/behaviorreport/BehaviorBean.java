/*
 * Carries one user behavior record, such as a click, download or exposure of an item on a page, as
 * a JSON bean whose annotated fields become the JSON text that toString returns. Callers fill it
 * through the setters. operId and type are meant to take the string codes defined as constants
 * here, though the setters accept any string. The class is also Serializable, so it can be passed
 * wherever a serialized object is required.
 */
package com.huawei.appmarket.support.behaviorreport;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.tortetia.litegames.AppLogger2;

import java.io.Serializable;

public class BehaviorBean extends JsonBean implements Serializable {
    /**
     * Operation codes for operId, kept as strings because operId is a String field; for example, a
     * click is recorded with setOperId(OPERID_CLICK).
     */
    public static final String OPERID_CLICK = "7";
    public static final String OPERID_DOWNLOAD = "6";
    public static final String OPERID_EXPOSURE = "9";
    public static final String OPERID_FAVORITES = "5";
    public static final String OPERID_INDIFFERENT = "1";
    public static final String OPERID_LIKES = "3";
    public static final String OPERID_PLAY = "8";
    public static final String OPERID_REPORT = "2";
    public static final String OPERID_SEARCH = "10";
    public static final String OPERID_SHARE = "4";
    public static final String OPERID_UNINSTALL = "11";
    private static final String TAG = "BehaviorBean";
    /**
     * Codes for the type field, telling what kind of item itemId names: an app, a post or a forum.
     */
    public static final String TYPE_APP = "0";
    public static final String TYPE_FORUM = "2";
    public static final String TYPE_POST = "1";
    /**
     * A fixed serialVersionUID keeps the Java serialized form readable as long as the fields
     * themselves don't change.
     */
    private static final long serialVersionUID = -3490337229985268696L;
    @NetworkTransmission
    private String algId;
    @NetworkTransmission
    private String columnId;
    @NetworkTransmission
    private String content;
    /**
     * Both durations are primitive doubles, so an unset duration reads as 0.0 rather than null,
     * unlike the String fields.
     */
    @NetworkTransmission
    private double exposureDuration;
    @NetworkTransmission
    private String itemId;
    @NetworkTransmission
    private String operId;
    @NetworkTransmission
    private String operTime;
    @NetworkTransmission
    private String pageId;
    @NetworkTransmission
    private double playDuration;
    @NetworkTransmission
    private String position;
    @NetworkTransmission
    private String type;

    public String getAlgId() {
        return this.algId;
    }

    public String getColumnId() {
        return this.columnId;
    }

    public String getContent() {
        return this.content;
    }

    public double getExposureDuration() {
        return this.exposureDuration;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getOperId() {
        return this.operId;
    }

    public String getOperTime() {
        return this.operTime;
    }

    public String getPageId() {
        return this.pageId;
    }

    public double getPlayDuration() {
        return this.playDuration;
    }

    public String getPosition() {
        return this.position;
    }

    public String getType() {
        return this.type;
    }

    public void setAlgId(String algId) {
        this.algId = algId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExposureDuration(double exposureDuration) {
        this.exposureDuration = exposureDuration;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOperId(String operId) {
        this.operId = operId;
    }

    public void setOperTime(String operTime) {
        this.operTime = operTime;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPlayDuration(double playDuration) {
        this.playDuration = playDuration;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // toJson can throw IllegalAccessException or IllegalArgumentException; catching both keeps
        // toString from throwing, so a failed conversion is only logged under TAG and shows up as
        // an empty string.
        try {
            return toJson();
        } catch (IllegalAccessException | IllegalArgumentException unused) {
            AppLogger2.logError(TAG, "toJson catch a Exception.");
            return "";
        }
    }
}
