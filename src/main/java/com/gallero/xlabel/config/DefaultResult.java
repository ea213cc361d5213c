package com.gallero.xlabel.config;

/**
 * The frame of every answer of the app server: code "200" when the request did its work, else a
 * code and a message that tell why not. Answers with more in them extend it.
 */
public class DefaultResult {
    public static final String CODE_OK = "200";

    private String code;
    private String msg;

    public DefaultResult() {
    }

    public DefaultResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return CODE_OK.equals(code);
    }
}
