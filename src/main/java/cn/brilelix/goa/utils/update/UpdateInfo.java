/*
 * Plain holder for one update's version code, update and package URLs and description, written
 * through setters and read through getters; each field is a String and stays null until its setter
 * runs.
 */
package cn.brilelix.goa.utils.update;

public class UpdateInfo {
    /**
     * Kept as text, so comparing two version codes needs them parsed as numbers first.
     */
    private String versionCode;
    private String updateUrl;
    private String apkUrl;
    private String desc;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
