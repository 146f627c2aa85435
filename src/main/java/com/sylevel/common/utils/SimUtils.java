/*
 * Reads the SIM's subscriber id and maps its prefix to a carrier code. An empty string comes back
 * when permission is missing or the lookup throws.
 */
package com.sylevel.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;

import org.apache.commons.lang.StringUtils;

/**
 * sim的工具类
 */
public class SimUtils {

    @SuppressLint("MissingPermission")
    public static String getIMSI(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        // Without READ_PHONE_STATE the id stays empty, and getMobileoperator returns 0.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                // A RuntimeException here is swallowed, leaving the empty string.
                imsi = mTelephonyMgr.getSubscriberId();
            } catch (RuntimeException e) {

            }
        }
        return imsi;
    }

    /**
     * 移动1 电信2 联通3 其他4
     *
     * @param context
     * @return
     */
    public static int getMobileoperator(Context context) {
        String imsi = SimUtils.getIMSI(context);
        if (StringUtils.isNotEmpty(imsi)) {
            // Prefixes 46000, 46002, 46004 and 46007 give 1.
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46004") || imsi.startsWith("46007") ) {
                return 1;
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
                return 3;
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                return 2;
            }else{
                return 4;
            }

        }
        // 0 means no id could be read, for example a null id or denied permission; 4 means the
        // prefix matched none of the groups.
        return 0;
    }

}
