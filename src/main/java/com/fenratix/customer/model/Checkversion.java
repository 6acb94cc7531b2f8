/*
 * Holds the fields of an app version check: app id, platform, title, description, download link,
 * version string, an integer-style version and a force-update flag.
 */
package com.fenratix.customer.model;

public class Checkversion {
    private String appid;
    private String desc;
    private String downloadurl;
    /**
     * forceupdate is kept as a String, so deciding whether an update is forced means comparing
     * strings in the caller.
     */
    private String forceupdate;
    /**
     * intversion is also a String even though its name suggests a number, so comparing versions
     * numerically needs the caller to parse it first.
     */
    private String intversion;
    private String platform;
    private String title;
    private String version;

    public String getAppid() {
        return appid;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    public String getIntversion() {
        return intversion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public void setForceupdate(String forceupdate) {
        this.forceupdate = forceupdate;
    }

    public void setIntversion(String intversion) {
        this.intversion = intversion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
