package com.gallero.xlabel.dto.other;

import com.gallero.xlabel.config.XlabelConfig;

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
        // Prefixes the server address so a stored path becomes a full URL. Java turns a null aboutImg
        // into the text "null" here.
        return XlabelConfig.getServerUrl() + aboutImg;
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
