/*
 * Holds the permission-name arrays that screens pass when they request runtime permissions, plus
 * preference keys and current values for the app language. Many fields are aliases of one array
 * instance, so they always request the same set.
 */
package app.url;

import android.Manifest;

/**
 * The permission groups the screens ask for through PermissionHelper (request codes 9000 camera,
 * 9001 storage and media, 9002 location, 9003 microphone and calls, 9004 bluetooth, 9005 phone),
 * and the preference keys and current values of the app language.
 */
public class PermissionConstants {

    // Storage and media (Android 13 and later read media by type).
    public static final String[] permissions = {
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    /**
     * These aliases point at the same array object, not copies: final fixes only the reference, so
     * writing an element through any alias changes all of them.
     */
    public static final String[] PERMISSIONS = permissions;
    public static final String[] storagePermissions = permissions;
    public static final String[] STORAGE_PERMISSIONS = permissions;
    public static final String[] SD_PERMISSIONS = permissions;
    public static final String[] COMMON_PERMISSIONS = permissions;
    public static final String[] ALARM_PERMISSIONS = permissions;
    public static final String[] PERMISSION_ONE = permissions;
    public static final String[] REQUEST_PERMISSIONS = permissions;
    /**
     * Adds audio to the image and video permissions.
     */
    public static final String[] PERMISSIONS_SD_RECORD_WRITE_STORAGE_33 = {
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO};
    /**
     * Pairs reading audio media with recording audio.
     */
    public static final String[] LEAVE_MSG_PERMISSIONS = {
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO};

    // Camera.
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    /**
     * Aliases of CAMERA, so all three request the camera alone.
     */
    public static final String[] CAMERA_PERMISSIONS = CAMERA;
    public static final String[] PERMISSIONS_CAMERA = CAMERA;

    // Location (Wi-Fi set-up and the weather city).
    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * All three location aliases share the LOCATION array.
     */
    public static final String[] LOCATION_PERMISSIONS = LOCATION;
    public static final String[] CHOOSE_CITY_PERMISSIONS = LOCATION;
    public static final String[] PERMISSION_TWO = LOCATION;

    // Microphone, and the camera with it for video calls.
    public static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
    public static final String[] RECORD_AUDIO_PERMISSIONS = RECORD_AUDIO;
    public static final String[] RECORD_PERMISSIONS = RECORD_AUDIO;
    /**
     * Microphone first, then camera; VIDEO_CALL_PERMISSIONS and VIDEO_PERMISSIONS share this
     * array.
     */
    public static final String[] CALL_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    public static final String[] VIDEO_CALL_PERMISSIONS = CALL_PERMISSIONS;
    public static final String[] VIDEO_PERMISSIONS = CALL_PERMISSIONS;

    // Bluetooth device set-up.
    public static final String[] BLUETOOTH = {
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    /**
     * Scanning is paired with fine location here, while BLUETOOTH pairs scan with connect.
     */
    public static final String[] BLE_SCAN_PERMISSIONS = {
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] BLE_CONNECT_PERMISSIONS = {Manifest.permission.BLUETOOTH_CONNECT};

    // Phone calls.
    public static final String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};
    public static final String[] PERMISSION_THREE = CALL_PHONE;

    // Preference keys of the language the user chose (LocaleHelper, LanguageActivity).
    public static final String languageKey = "language";
    public static final String countryKey = "country";
    public static final String extraKey = "language_extra";
    /**
     * The three KEY_LANGUAGE_ keys are preference entries separate from languageKey, countryKey
     * and extraKey.
     */
    public static final String KEY_LANGUAGE_VALUE = "language_value";
    public static final String KEY_LANGUAGE_AREA = "language_area";
    public static final String KEY_LANGUAGE_NAME = "language_name";

    // The system locale, as LocaleHelper last read it.
    public static String language = "";
    /**
     * language, country and languageTag are non-final statics: any code may reassign them, and
     * readers see the last value assigned.
     */
    public static String country = "";
    public static String languageTag = "";
}
