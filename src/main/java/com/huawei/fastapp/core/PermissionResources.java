/*
 * Gives R.string text ids fixed field names, each field copying exactly one id. Renaming a string
 * resource means changing only the right-hand side here, while callers keep the field name. Field
 * names mix upper-case constants, camel case and snake case.
 */
package com.huawei.fastapp.core;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class PermissionResources {
    /**
     * Per permission group the fields come in kinds: *_TITLE, *Label, *Message and *Reason. Not
     * every group has each kind: activity recognition has no reason field, and SMS has only a
     * title, a label and a description.
     */
    public static final int ACTIVITY_RECOGNITION_TITLE = R.string.activity_recognition_title;
    public static final int activityRecognitionLabel = R.string.activity_recognition_label;
    public static final int activityRecognitionMessage = R.string.activity_recognition_message;
    public static final int CALENDAR_TITLE = R.string.calendar_title;
    public static final int calendarLabel = R.string.calendar_label;
    public static final int CAMERA_TITLE = R.string.camera_title;
    public static final int cameraLabel = R.string.camera_label;
    public static final int cameraMessage = R.string.camera_message;
    public static final int cameraReason = R.string.camera_reason;
    /**
     * defaultReason and REASON_DEFAULT are distinct resources, as are cameraReason and
     * REASON_CAMERA and the other Reason/REASON_ pairs. Changing one wording does not reach the
     * other field.
     */
    public static final int defaultReason = R.string.default_reason;
    /**
     * One DESC_ field per group, except storage, which has two: DESC_STORAGE and
     * DESC_STORAGE_READ.
     */
    public static final int DESC_ACTIVITY_RECOGNITION = R.string.desc_activity_recognition;
    public static final int DESC_CALENDAR = R.string.desc_calendar;
    public static final int DESC_CAMERA = R.string.desc_camera;
    public static final int DESC_LOCATION = R.string.desc_location;
    public static final int DESC_MICROPHONE = R.string.desc_microphone;
    public static final int DESC_NEARBY_DEVICES = R.string.desc_nearby_devices;
    public static final int DESC_PHONE = R.string.desc_phone;
    public static final int DESC_SMS = R.string.desc_sms;
    public static final int DESC_STORAGE = R.string.desc_storage;
    public static final int DESC_STORAGE_READ = R.string.desc_storage_read;
    /**
     * These two location guide fields use snake case, matching their resource names.
     */
    public static final int location_disabled_guide_content = R.string.location_disabled_guide_content;
    public static final int location_permission_guide_content = R.string.location_permission_guide_content;
    public static final int LOCATION_TITLE = R.string.location_title;
    public static final int locationLabel = R.string.location_label;
    public static final int locationMessage = R.string.location_message;
    public static final int MICROPHONE_TITLE = R.string.microphone_title;
    public static final int microphoneLabel = R.string.microphone_label;
    /**
     * Titles and tips come in single and multiple forms (singlePermissionTitle,
     * PERMISSION_TIP_SINGLE, PERMISSION_TIP_MULTI). Which one applies is decided by the caller.
     */
    public static final int multiplePermissionsTitle = R.string.multiple_permissions_title;
    public static final int NEARBY_DEVICES_TITLE = R.string.nearby_devices_title;
    public static final int nearbyDevicesLabel = R.string.nearby_devices_label;
    public static final int nearbyDevicesMessage = R.string.nearby_devices_message;
    public static final int nearbyDevicesReason = R.string.nearby_devices_reason;
    /**
     * The negative button caption; the positive one is positiveButtonText further down.
     */
    public static final int negativeButtonText = R.string.negative_button_text;
    /**
     * PERMISSION_DESC_ALWAYS and PERMISSION_DESC_DEFAULT are separate strings, and each can be
     * reworded on its own.
     */
    public static final int PERMISSION_DESC_ALWAYS = R.string.permission_desc_always;
    public static final int PERMISSION_DESC_DEFAULT = R.string.permission_desc_default;
    public static final int PERMISSION_TIP_ITEM = R.string.permission_tip_item;
    public static final int PERMISSION_TIP_MULTI = R.string.permission_tip_multi;
    public static final int PERMISSION_TIP_SINGLE = R.string.permission_tip_single;
    /**
     * This is an item form beside PERMISSION_TIP_ITEM but with its own resource.
     */
    public static final int permissionReasonItem = R.string.permission_reason_item;
    public static final int PHONE_TITLE = R.string.phone_title;
    public static final int phoneLabel = R.string.phone_label;
    public static final int phoneReason = R.string.phone_reason;
    public static final int positiveButtonText = R.string.positive_button_text;
    /**
     * Message fields named after an action, such as readContactMessage or
     * writeExternalStorageMessage, sit beside the ones named after a group.
     */
    public static final int readContactMessage = R.string.read_contact_message;
    public static final int readPhoneStateMessage = R.string.read_phone_state_message;
    /**
     * REASON_ fields cover only camera, default, nearby devices, phone and storage. The other
     * groups have no REASON_ entry.
     */
    public static final int REASON_CAMERA = R.string.reason_camera;
    public static final int REASON_DEFAULT = R.string.reason_default;
    public static final int REASON_NEARBY_DEVICES = R.string.reason_nearby_devices;
    public static final int REASON_PHONE = R.string.reason_phone;
    public static final int REASON_STORAGE = R.string.reason_storage;
    public static final int recordAudioMessage = R.string.record_audio_message;
    public static final int singlePermissionTitle = R.string.single_permission_title;
    public static final int SMS_TITLE = R.string.sms_title;
    public static final int smsLabel = R.string.sms_label;
    public static final int STORAGE_TITLE = R.string.storage_title;
    public static final int storageLabel = R.string.storage_label;
    public static final int storageReadMessage = R.string.storage_read_message;
    public static final int storageReason = R.string.storage_reason;
    public static final int writeCalendarMessage = R.string.write_calendar_message;
    /**
     * The last field. A missing string resource shows up only as a compile error against R.
     */
    public static final int writeExternalStorageMessage = R.string.write_external_storage_message;
}
