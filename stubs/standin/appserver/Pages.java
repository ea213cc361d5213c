/*
 * Part of the app server stand-in: the web pages the app shows, GET /page/<name>?lang=<language
 * tag>, in English when the language has no page of its own.
 */
package standin.appserver;

import java.util.HashMap;
import java.util.Map;

class Pages {
    /** By name and language, e.g. "agreement:en". */
    private final Map<String, String> pages = new HashMap<>();

    Pages(AppServer server) {
        add("agreement", "en", "User Agreement", "By registering or signing in you accept this agreement. "
                + "Keep your password to yourself. You may remove your account at any time.");
        add("agreement", "zh", "用户协议", "注册或登录即表示您接受本协议。请妥善保管密码。您可以随时注销账号。");
        add("privacy", "en", "Privacy Policy", "We keep your phone number or your WeChat or QQ sign-in only "
                + "to run your account, share it with no one, and delete it when you remove the account.");
        add("privacy", "zh", "隐私政策", "我们仅为运行您的账号保存手机号或微信、QQ 登录信息，不与任何人共享，注销账号时即删除。");
        for (String name : new String[]{"agreement", "privacy"}) {
            server.route("GET", "/page/" + name, r -> {
                String lang = String.valueOf(r.param("lang")).split("-")[0];
                return pages.getOrDefault(name + ":" + lang, pages.get(name + ":en"));
            });
        }
    }

    private void add(String name, String lang, String title, String text) {
        pages.put(name + ":" + lang, "<!DOCTYPE html><html lang=\"" + lang + "\"><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>");
    }
}
