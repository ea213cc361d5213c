package com.gallero.xlabel.util;

import android.content.Context;
import android.content.Intent;

import com.gallero.xlabel.config.XlabelApplication;
import com.gallero.xlabel.config.XlabelConfig;
import com.gallero.xlabel.page.WebViewActivity;

/** The app server's pages in the app's language, and the screen that shows a page. */
public class LanguageUtil {
    public static String getUrlAgreement() {
        return pageUrl("agreement");
    }

    public static String getUrlPrivacy() {
        return pageUrl("privacy");
    }

    private static String pageUrl(String page) {
        return XlabelConfig.getServerUrl() + "/page/" + page + "?lang=" + XlabelApplication.getLocale().toLanguageTag();
    }

    /** Opens the page at url in a web page screen titled title. */
    public static void JumpToWebView(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, url)
                .putExtra(WebViewActivity.EXTRA_TITLE, title));
    }
}
