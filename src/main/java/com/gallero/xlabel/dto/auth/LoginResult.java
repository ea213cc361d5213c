/*
 * Wraps the signed-in user as data on top of DefaultResult's fields.
 */
package com.gallero.xlabel.dto.auth;

import com.gallero.xlabel.config.DefaultResult;

public class LoginResult extends DefaultResult {
    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
