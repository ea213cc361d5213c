/*
 * Stand-in for the Kuaidi100 cloud print service (a server that can't be had here): answers
 * POST /printapi/printtask.do with the query fields method, key, sign, t and param (JSON) and a
 * multipart body whose "file" part is the picture to print. It checks the key and the sign (MD5 of
 * param, t, key and secret, upper-case hex), knows its printers by siid, and keeps each accepted
 * task's file as <taskId>-<file name> in its folder. Every answer is JSON with returnCode "200"
 * when the task was taken.
 *
 * Run: mvn -q compile exec:java -Dexec.mainClass=standin.kuaidi100.Kuaidi100StandIn, with
 * -Dkuaidi100.port (10100), -Dkuaidi100.tasks (target/kuaidi100-tasks), -Dkuaidi100.printers
 * (siids, comma-separated: P01), -Dkuaidi100.key and -Dkuaidi100.secret (the app's: YOUR_KEY,
 * YOUR_SECRET).
 */
package standin.kuaidi100;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Kuaidi100StandIn implements AutoCloseable {
    private final HttpServer server;
    private final String key;
    private final String secret;
    private final File folder;
    private final Set<String> printers;

    public Kuaidi100StandIn(int port, String key, String secret, File folder, String... siids) throws IOException {
        this.key = key;
        this.secret = secret;
        this.folder = folder;
        this.printers = new HashSet<>(Arrays.asList(siids));
        folder.mkdirs();
        // Binds to the loopback address only, so unlike the public Kuaidi100 service it answers
        // only clients on this machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/printapi/printtask.do", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            answer = printTask(exchange);
        } catch (RuntimeException e) {
            answer = answer("400", "bad request: " + e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject printTask(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) return answer("405", "POST only");
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String param = query.get("param");
        String t = query.get("t");
        if (param == null || t == null || !key.equals(query.get("key"))) return answer("401", "unknown key");
        if (!md5(param + t + key + secret).equals(query.get("sign"))) return answer("401", "sign mismatch");
        JsonObject task = new Gson().fromJson(param, JsonObject.class);
        String siid = task.has("siid") ? task.get("siid").getAsString() : "";
        if (!printers.contains(siid)) return answer("404", "unknown printer: " + siid);

        byte[] body = exchange.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "\r\n--" + exchange.getRequestHeaders().getFirst("Content-Type").replaceFirst(".*boundary=", "");
        int head = text.indexOf("name=\"file\"");
        int from = text.indexOf("\r\n\r\n", head) + 4;
        int to = text.indexOf(boundary, from);
        if (head < 0 || to < 0) return answer("400", "no file part");

        String taskId = UUID.randomUUID().toString().replace("-", "");
        String name = text.substring(head).replaceFirst("(?s)[^\r]*filename=\"([^\"]*)\".*", "$1");
        Files.write(new File(folder, taskId + "-" + name).toPath(), Arrays.copyOfRange(body, from, to));
        JsonObject ok = answer("200", "success");
        ok.addProperty("result", true);
        JsonObject data = new JsonObject();
        data.addProperty("taskId", taskId);
        ok.add("data", data);
        return ok;
    }

    private static JsonObject answer(String returnCode, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", false);
        answer.addProperty("returnCode", returnCode);
        answer.addProperty("message", message);
        return answer;
    }

    private static String md5(String text) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format(Locale.ROOT, "%032X", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("kuaidi100.port", "10100"));
        File folder = new File(System.getProperty("kuaidi100.tasks", "target/kuaidi100-tasks"));
        String[] siids = System.getProperty("kuaidi100.printers", "P01").split(",");
        new Kuaidi100StandIn(port, System.getProperty("kuaidi100.key", "YOUR_KEY"),
                System.getProperty("kuaidi100.secret", "YOUR_SECRET"), folder, siids);
        System.out.println("Kuaidi100 stand-in on 127.0.0.1:" + port + ", printers " + Arrays.toString(siids) + ", tasks in " + folder);
    }
}
