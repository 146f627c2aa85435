/*
 * The fallback UUID is stored in preferences under device_uuid, so on devices without ANDROID_ID
 * clearing app data yields a new id.
 */
package com.sylevel.common.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * 设备唯一标识：ANDROID_ID，取不到时用一次生成并保存的 UUID
 */
public class DeviceId {

    private static final String KEY_UUID = "device_uuid";

    public static String id(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isNotEmpty(id)) {
            return id;
        }
        id = PreferencesUtils.getString(context, KEY_UUID);
        if (StringUtils.isEmpty(id)) {
            // Removing the dashes leaves a 32-character hex string.
            id = UUID.randomUUID().toString().replace("-", "");
            PreferencesUtils.putString(context, KEY_UUID, id);
        }
        return id;
    }
}
