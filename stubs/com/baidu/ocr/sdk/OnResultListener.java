/*
 * Stand-in for Baidu's OCR SDK (com.baidu.ocr), a cloud text-recognition service that is not
 * served.
 */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
