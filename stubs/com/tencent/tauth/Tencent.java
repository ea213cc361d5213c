/*
 * Stand-in for the QQ SDK's sign-in (com.tencent.tauth), which is not served: login asks the QQ
 * app for a sign-in with an activity for result; its reply (extra "response", a JSON object with
 * the openid, or "error_code" and "error_message"), or a cancel, goes to the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.mobileqq.action.LOGIN").putExtra("app_id", appId).putExtra("scope", scope);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed"));
        }
    }

    /** Hands the reply to a sign-in to the listener; false for another request. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) return false;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else {
            handleResultData(data, listener);
        }
        return true;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        String response = data.getStringExtra("response");
        try {
            if (response == null) {
                listener.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error_message")));
            } else {
                listener.onComplete(new JSONObject(response));
            }
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }
}
