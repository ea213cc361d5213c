package com.gallero.xlabel.config;

/**
 * Settings of the services the app talks to. The system property xlabel.server points the app
 * at another server.
 */
public class XlabelConfig {
    public static String getServerUrl() {
        return System.getProperty("xlabel.server", "http://203.0.113.10:10007");
    }
}
