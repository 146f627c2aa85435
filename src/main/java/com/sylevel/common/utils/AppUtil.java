/*
 * Device and session helpers: a root check that probes common su paths, a login check on the
 * stored user_token, two IMEI lookups where getIMEI falls back to DeviceId, and a builder that
 * turns alternating keys and values into a map.
 */
package com.sylevel.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AppUtil {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    public static boolean isRoot() {
        for (String path : SU_PATHS) {
            // Only su binaries at these fixed paths are found; one installed elsewhere returns
            // false.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUserLogin(Context context) {
        return StringUtils.isNotEmpty(PreferencesUtils.getString(context, "user_token"));
    }

    /**
     * IMEI，取不到时返回 ""
     */
    @SuppressLint("MissingPermission")
    public static String getEmptyIMEI(Context context) {
        String imei = null;
        // Reading the device id needs READ_PHONE_STATE, so without it the method returns ""
        // instead of throwing.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            } catch (RuntimeException e) {
                imei = null;
            }
        }
        return imei == null ? "" : imei;
    }

    /**
     * IMEI，取不到时用 DeviceId
     */
    public static String getIMEI(Context context) {
        String imei = getEmptyIMEI(context);
        // An empty value means no IMEI, so the device id is used instead.
        return StringUtils.isNotEmpty(imei) ? imei : DeviceId.id(context);
    }

    public static Map<Object, Object> buildMap(Object... keyValues) {
        // An odd count means a key without a value, e.g. buildMap("a", 1, "b") throws; with
        // duplicate keys the later value wins, because HashMap.put overwrites.
        if (keyValues.length % 2 != 0) {
            throw new IllegalArgumentException("keys and values must come in pairs");
        }
        Map<Object, Object> map = new HashMap<Object, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
