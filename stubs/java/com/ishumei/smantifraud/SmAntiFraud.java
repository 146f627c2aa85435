// Stand-in for the Ishumei device-risk SDK (com.ishumei.smantifraud): the app calls only the static
// getDeviceId() and never hands it a context, so the id is a random UUID held for the process.
package com.ishumei.smantifraud;

import java.util.UUID;

public class SmAntiFraud {
    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }
}
