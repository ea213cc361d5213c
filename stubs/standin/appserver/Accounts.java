/*
 * Part of the app server stand-in: accounts. A phone account registers and resets its password
 * with a verification code sent to the log; a WeChat auth code or a QQ openid becomes an account
 * of its own (the stand-in cannot ask WeChat whose code it is). A sign-in opens a session named
 * by its accessToken; each account has its own token too.
 */
package standin.appserver;

import standin.appserver.AppServer.Failure;
import standin.appserver.AppServer.Request;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Accounts {
    private static class User {
        final String token = newToken();
        final String nickName;
        String password;

        User(String nickName, String password) {
            this.nickName = nickName;
            this.password = password;
        }
    }

    /** By "phone:", "wechat:" or "qq:" and the phone, code or openid. */
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    /** By type (1 register, 2 reset) and phone, e.g. "1:13800000000". */
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AppServer server;

    Accounts(AppServer server) {
        this.server = server;
        server.route("POST", "/auth/code", this::sendCode);
        server.route("POST", "/auth/register", this::register);
        server.route("POST", "/auth/reset", this::reset);
        server.route("POST", "/auth/login", this::login);
        server.route("POST", "/auth/wechat", r -> signIn(users.computeIfAbsent("wechat:" + r.require("code"), k -> new User("WeChat user", null))));
        server.route("POST", "/auth/qq", r -> signIn(users.computeIfAbsent("qq:" + r.require("openid"), k -> new User("QQ user", null))));
        server.route("POST", "/auth/logout", this::logout);
        server.route("POST", "/auth/unregister", this::unregister);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private Object sendCode(Request r) throws Failure {
        String phone = r.require("phone");
        String type = r.require("type");
        checkKnown(phone, !"1".equals(type));
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(type + ":" + phone, code);
        server.log.println("SMS to " + phone + ": verification code " + code);
        return AppServer.ok();
    }

    private void checkKnown(String phone, boolean known) throws Failure {
        if (users.containsKey("phone:" + phone) != known) {
            throw known ? new Failure(404, "No account has this phone number") : new Failure(409, "This phone number is already registered");
        }
    }

    private Object register(Request r) throws Failure {
        String phone = useCode(r, "1", false);
        users.put("phone:" + phone, new User(phone.substring(0, 3) + "****" + phone.substring(7), r.require("password")));
        return AppServer.ok();
    }

    private Object reset(Request r) throws Failure {
        users.get("phone:" + useCode(r, "2", true)).password = r.require("password");
        return AppServer.ok();
    }

    /** The phone, once the code sent to it for type matches; a code serves once. */
    private String useCode(Request r, String type, boolean known) throws Failure {
        String phone = r.require("phone");
        r.require("password");
        if (!r.require("code").equals(codes.get(type + ":" + phone))) throw new Failure(400, "Wrong verification code");
        checkKnown(phone, known);
        codes.remove(type + ":" + phone);
        return phone;
    }

    private Object login(Request r) throws Failure {
        User user = users.get("phone:" + r.require("phone"));
        if (user == null || !user.password.equals(r.require("password"))) throw new Failure(401, "Wrong phone number or password");
        return signIn(user);
    }

    private Object signIn(User user) {
        String accessToken = newToken();
        sessions.put(accessToken, user);
        Map<String, Object> answer = AppServer.ok();
        answer.put("data", Map.of("accessToken", accessToken, "token", user.token, "userNickName", user.nickName, "userImg", ""));
        return answer;
    }

    private Object logout(Request r) throws Failure {
        if (sessions.remove(String.valueOf(r.header("accessToken"))) == null) throw new Failure(401, "Not signed in");
        return AppServer.ok();
    }

    /** The token of the request's signed-in account; a 401 failure when it has no session. */
    String account(Request r) throws Failure {
        User user = sessions.get(String.valueOf(r.header("accessToken")));
        if (user == null) throw new Failure(401, "Not signed in");
        return user.token;
    }

    /** Removes the account of the token, which the request's session must belong to. */
    private Object unregister(Request r) throws Failure {
        User user = sessions.get(String.valueOf(r.header("accessToken")));
        if (user == null || !user.token.equals(r.require("token"))) throw new Failure(401, "Not signed in to this account");
        users.values().remove(user);
        sessions.values().removeIf(u -> u == user);
        return AppServer.ok();
    }
}
