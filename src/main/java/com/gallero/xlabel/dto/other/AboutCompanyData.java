package com.gallero.xlabel.dto.other;

public class AboutCompanyData {
    private int aboutId;
    private String aboutImg;
    /**
     * 创建时间
     */
    private String createTime;
    private int sysUserId;

    public int getAboutId() {
        return aboutId;
    }

    public void setAboutId(int aboutId) {
        this.aboutId = aboutId;
    }

    public String getAboutImg() {
        // Prefixes a fixed host so a stored path becomes a full URL. Java turns a null aboutImg
        // into the text "null" here.
        return "http://203.0.113.10:10007" + aboutImg;
    }

    public void setAboutImg(String aboutImg) {
        this.aboutImg = aboutImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(int sysUserId) {
        this.sysUserId = sysUserId;
    }

}
