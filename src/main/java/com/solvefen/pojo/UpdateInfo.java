package com.solvefen.pojo;

import java.io.Serializable;

/**
 * What an update check found: the newest version's code and name, where to download it and what
 * changed.
 */
public class UpdateInfo implements Serializable {
    private int versionCode;
    private String versionName;
    private String apkUrl;
    private String changeLog;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }
}
