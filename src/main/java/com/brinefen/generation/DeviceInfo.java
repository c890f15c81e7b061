/*
 * Holds one process-wide DeviceInfo, created lazily with double-checked locking on the volatile
 * instance; deviceId starts null until assigned.
 */
package com.brinefen.generation;

public final class DeviceInfo {
    public String deviceId;

    public static volatile DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

}
