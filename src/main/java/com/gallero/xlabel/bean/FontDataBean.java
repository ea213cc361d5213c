package com.gallero.xlabel.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A font of the app server, stored with whether its file is downloaded. The download state of a
 * row (downing, percent, size) lives only on screen.
 */
public class FontDataBean extends LitePalSupport {
    private int fontId;
    private String fontName;
    /** The file's path on the app server, e.g. "/fonts/Hei.ttf". */
    private String fontUrl;
    private boolean download;
    private transient boolean downing;
    private transient int downPercent;
    private transient long allSize;

    /** The stored record's id. */
    public long getId() {
        return getBaseObjId();
    }

    public int getFontId() {
        return fontId;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isDowning() {
        return downing;
    }

    public void setDowning(boolean downing) {
        this.downing = downing;
    }

    public int getDownPercent() {
        return downPercent;
    }

    public void setDownPercent(int downPercent) {
        this.downPercent = downPercent;
    }

    public long getAllSize() {
        return allSize;
    }

    public void setAllSize(long allSize) {
        this.allSize = allSize;
    }
}
