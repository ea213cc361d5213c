/*
 * Stand-in for Baidu's OCR SDK (com.baidu.ocr), not served: the token the service would grant.
 */
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
