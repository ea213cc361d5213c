/*
 * Initialises the app's stores and HTTP client in order at process start. It also picks the UI
 * locale from the stored language choice, both for the whole application and, through localize,
 * for each screen's context.
 */
package com.gallero.xlabel.config;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.library.base.util.LoadingUtil;
import com.library.base.util.http.Http;
import com.orhanobut.hawk.Hawk;

import org.litepal.LitePal;

import java.util.Locale;

/**
 * Starts the stores (Hawk, LitePal), the app server's HTTP client with the stored token, and the
 * stored language.
 */
public class XlabelApplication extends Application {
    private static XlabelApplication instance;

    public static XlabelApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        // Hawk must be ready before the token and language are read below.
        Hawk.init(this).build();
        LitePal.initialize(this);
        Http.init(XlabelConfig.getServerUrl());
        // The header takes the token stored under access_token, or the default when none is
        // stored.
        Http.addHeader("accessToken", Hawk.get("access_token", ""));
        LoadingUtil.init(this);
        Locale locale = getLocale();
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    /**
     * Hawk "language_type": 1 zh-CN, 2 en, 3 zh-TW, 4 ko, 5 ja; 0 or none follows the system.
     */
    public static Locale getLocale() {
        switch (Hawk.get("language_type", 0)) {
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
                return Locale.ENGLISH;
            case 3:
                return Locale.TRADITIONAL_CHINESE;
            case 4:
                return Locale.KOREAN;
            case 5:
                return Locale.JAPANESE;
            default:
                // Resources.getSystem gives the device's own configuration, not the one the app
                // overrides, so this follows the system choice. For example, 0 on a device set to
                // German yields its first system locale.
                return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
    }

    /** The context in the stored language. */
    public static Context localize(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale());
        return context.createConfigurationContext(configuration);
    }
}
