/*
 * Part of the app server stand-in: banners and cloud templates. GET /banner/list lists the
 * pictures of stubs/standin/appserver/banners (placeholder PNGs) as covers "/banners/<file>" and
 * sends them; GET /template/list answers the templates kept for the signed-in account, which
 * AppServer.addTemplate puts there (nothing in the app uploads one).
 */
package standin.appserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class OnlineData {
    static final Path BANNERS = Paths.get("stubs/standin/appserver/banners");

    /** By the account's token. */
    final Map<String, List<Map<String, Object>>> templates = new ConcurrentHashMap<>();

    OnlineData(AppServer server, Accounts accounts) throws IOException {
        List<Map<String, Object>> covers = new ArrayList<>();
        try (Stream<Path> list = Files.list(BANNERS)) {
            for (Path file : list.sorted().collect(Collectors.toList())) {
                String path = "/banners/" + file.getFileName();
                covers.add(Map.of("cover", path));
                server.route("GET", path, r -> {
                    try {
                        return Files.readAllBytes(file);
                    } catch (IOException e) {
                        throw new AppServer.Failure(500, "Cannot read " + path);
                    }
                });
            }
        }
        server.route("GET", "/banner/list", r -> {
            Map<String, Object> answer = AppServer.ok();
            answer.put("list", covers);
            return answer;
        });
        server.route("GET", "/template/list", r -> {
            Map<String, Object> answer = AppServer.ok();
            answer.put("data", templates.getOrDefault(accounts.accountOf(r), List.of()));
            return answer;
        });
    }
}
