/*
 * Part of the app server stand-in: the settings screens. GET /version/newest names the newest
 * Android release and its APK's path: at first the app's own 3.2.5, whose APK it does not hold;
 * publish puts out another. POST /feedback keeps the text for the signed-in account. GET /about
 * names the company picture (about/company.png beside this file). GET /help lists printer models
 * with their help pages.
 */
package standin.appserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Settings {
    /** A model, then each page's title and text. */
    private static final String[][] HELP = {
            {"LP-203", "Getting started", "Load labels up to 104 mm wide and press the feed button once.",
                    "Printing", "Choose 203 dpi in the settings and connect by USB, Bluetooth or network."},
            {"LP-300", "Getting started", "Load labels up to 106 mm wide and hold the feed button for two seconds.",
                    "Printing", "Choose 300 dpi in the settings and connect by USB or network."}};

    private final AppServer server;
    private volatile String version;
    /** By the account's token. */
    private final Map<String, List<String>> feedback = new ConcurrentHashMap<>();

    Settings(AppServer server, Accounts accounts) {
        this.server = server;
        publish("3.2.5", null);
        server.route("GET", "/version/newest", r -> answer("model", Map.of("androidVersion", version, "androidApk", apkPath(version))));
        server.route("POST", "/feedback", r -> {
            feedback.computeIfAbsent(accounts.accountOf(r), k -> new CopyOnWriteArrayList<>()).add(r.require("content"));
            return AppServer.ok();
        });
        server.route("GET", "/about", r -> answer("data", Map.of("aboutId", 1, "aboutImg", "/about/company.png")));
        server.route("GET", "/about/company.png", r -> {
            try {
                return Files.readAllBytes(Paths.get("stubs/standin/appserver/about/company.png"));
            } catch (IOException e) {
                throw new AppServer.Failure(500, "Cannot read the picture");
            }
        });
        List<Map<String, Object>> models = new ArrayList<>();
        for (String[] help : HELP) {
            List<Map<String, String>> pages = new ArrayList<>();
            for (int i = 1; i < help.length; i += 2) {
                String url = "/help/" + help[0] + "/" + i, title = help[i] + " · " + help[0];
                String page = "<!DOCTYPE html><html><body><h1>" + title + "</h1><p>" + help[i + 1] + "</p></body></html>";
                server.route("GET", url, r -> page);
                pages.add(Map.of("title", help[i], "url", url));
            }
            models.add(Map.of("model", help[0], "pages", pages));
        }
        server.route("GET", "/help", r -> answer("data", models));
    }

    private static Map<String, Object> answer(String name, Object payload) {
        Map<String, Object> answer = AppServer.ok();
        answer.put(name, payload);
        return answer;
    }

    private static String apkPath(String version) {
        return "/apk/xlabel-" + version + ".apk";
    }

    /** Puts out a release: the newest version from now on, and its APK (null: none to send). */
    public void publish(String version, byte[] apk) {
        if (apk != null) server.route("GET", apkPath(version), r -> apk);
        this.version = version;
    }

    /** What the account (its token, LoginData.getToken()) has sent, oldest first. */
    public List<String> feedback(String account) {
        return feedback.getOrDefault(account, List.of());
    }
}
