/*
 * Describes one banner entry: its image and link, a custom id and tag name, an int type, string
 * flags for sharing and size, and the title, description, image and link used when it is shared.
 */
package com.fenratix.customer.model;

public class Banner {
    private String customid;
    private String img;
    /**
     * isshare and issmall are Strings rather than booleans, so any flag test on them is a string
     * comparison made by the caller.
     */
    private String isshare;
    private String issmall;
    /**
     * The four share* fields form the share payload and are independent of img and url, so a
     * banner can show one image and share another.
     */
    private String sharedes;
    private String shareimgurl;
    private String sharetitle;
    private String shareurl;
    private String tagname;
    /**
     * type is the only numeric field and reads 0 until set.
     */
    private int type;
    private String url;

    public String getCustomid() {
        return customid;
    }

    public String getImg() {
        return img;
    }

    public String getIsshare() {
        return isshare;
    }

    public String getIssmall() {
        return issmall;
    }

    public String getSharedes() {
        return sharedes;
    }

    public String getShareimgurl() {
        return shareimgurl;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getTagname() {
        return tagname;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCustomid(String customid) {
        this.customid = customid;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsshare(String isshare) {
        this.isshare = isshare;
    }

    public void setIssmall(String issmall) {
        this.issmall = issmall;
    }

    public void setSharedes(String sharedes) {
        this.sharedes = sharedes;
    }

    public void setShareimgurl(String shareimgurl) {
        this.shareimgurl = shareimgurl;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
