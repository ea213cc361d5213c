package com.gallero.xlabel.event;

/**
 * WeChat's sign-in reply: type 1 carries the auth code, 0 is a refusal.
 */
public class WeChatLoginEvent {
    private final int type;
    private final String code;

    public WeChatLoginEvent() {
        this.type = 0;
        this.code = null;
    }

    public WeChatLoginEvent(String code) {
        this.type = 1;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
