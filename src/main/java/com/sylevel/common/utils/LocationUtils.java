/*
 * Reads the device's last cached location fix without requesting a new one, trying the GPS
 * provider before the network provider.
 */
package com.sylevel.common.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtils {

    /**
     * 最后已知位置（先 GPS 后网络），没有或无权限时返回 null
     */
    public static Location getLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                // A SecurityException means location permission is missing, so null is returned at
                // once without trying the network provider, while an unknown provider is just
                // skipped.
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException e) {
                return null;
            } catch (IllegalArgumentException e) {
                // provider 不存在
            }
        }
        // Reached when neither provider has a cached fix.
        return null;
    }
}
