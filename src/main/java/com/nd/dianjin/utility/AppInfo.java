/*
 * Holds one promoted app parsed from a server JSON object. Every field except the installed flag
 * is fixed at construction, and AppManager sets that flag from the device's package list.
 */
package com.nd.dianjin.utility;

import org.json.JSONObject;

/**
 * One promoted app as the server sends it.
 */
public class AppInfo {
    private final String name;
    private final String packageName;
    private final String iconUrl;
    private final String desc;
    private final String downloadUrl;
    private final String reward;
    private boolean installed;

    /**
     * optString returns an empty string for a missing key, so no getter returns null. A missing
     * package name matches no installed package.
     */
    public AppInfo(JSONObject json) {
        name = json.optString("name");
        packageName = json.optString("package");
        iconUrl = json.optString("icon");
        desc = json.optString("desc");
        downloadUrl = json.optString("download");
        reward = json.optString("reward");
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getReward() {
        return reward;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
