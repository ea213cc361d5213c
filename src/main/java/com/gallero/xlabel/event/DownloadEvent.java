package com.gallero.xlabel.event;

/**
 * A step of a font download: eventType is DOWNLOAD_START, DOWNLOAD_PROGRESS (progress in percent
 * of allSize bytes), DOWNLOAD_SUCCESS or DOWNLOAD_FAIL.
 */
public class DownloadEvent {
    private final String eventType;
    private final int fontId;
    private final int progress;
    private final long allSize;

    public DownloadEvent(String eventType, int fontId, int progress, long allSize) {
        this.eventType = eventType;
        this.fontId = fontId;
        this.progress = progress;
        this.allSize = allSize;
    }

    public String getEventType() {
        return eventType;
    }

    public int getFontId() {
        return fontId;
    }

    public int getProgress() {
        return progress;
    }

    public long getAllSize() {
        return allSize;
    }
}
