/*
 * Stand-in for Baidu's OCR SDK (com.baidu.ocr), not served: why a request failed.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends RuntimeException {
    public OCRError(String message) {
        super(message);
    }
}
