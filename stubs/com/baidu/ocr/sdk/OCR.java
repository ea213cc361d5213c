/*
 * Stand-in for Baidu's OCR SDK (com.baidu.ocr), a cloud text-recognition service that is not
 * served: the service can't be reached from here, so asking for a token reports that error.
 */
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

public class OCR {
    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError("the OCR service is not available"));
    }
}
