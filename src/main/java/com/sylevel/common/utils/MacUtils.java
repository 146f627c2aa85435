/*
 * Reads the hardware address of the interface named wlan0 and formats it as colon-separated
 * lowercase hex pairs.
 */
package com.sylevel.common.utils;

import java.net.NetworkInterface;

public class MacUtils {

    /**
     * wlan0 的 MAC 地址，取不到时返回 ""
     */
    public static String getNewMac() {
        try {
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // A colon goes before every pair except the first, so six bytes give 17
                // characters.
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
