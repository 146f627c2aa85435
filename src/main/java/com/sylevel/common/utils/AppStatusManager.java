/*
 * Process-wide singleton holding the app status, which stays STATUS_RECYCLE until setAppStatus
 * changes it.
 */
package com.sylevel.common.utils;

/**
 * 应用状态（见 AppStatus）
 */
public class AppStatusManager {
    private static final AppStatusManager INSTANCE = new AppStatusManager();

    private int appStatus = AppStatus.STATUS_RECYCLE;

    private AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
