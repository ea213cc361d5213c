/*
 * Part of the app server stand-in: fonts. GET /font/list lists the font files of the folder
 * stubs/standin/appserver/fonts (copies of DejaVu fonts from this machine), in name order with
 * font ids from 1; GET /fonts/<file name> sends one of them.
 */
package standin.appserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class Fonts {
    static final Path FOLDER = Paths.get("stubs/standin/appserver/fonts");

    Fonts(AppServer server) throws IOException {
        List<Path> files;
        try (Stream<Path> list = Files.list(FOLDER)) {
            files = list.sorted().collect(Collectors.toList());
        }
        List<Map<String, Object>> fonts = new ArrayList<>();
        for (Path file : files) {
            String name = file.getFileName().toString();
            fonts.add(Map.of("fontId", fonts.size() + 1, "fontName", name.substring(0, name.lastIndexOf('.')),
                    "fontUrl", "/fonts/" + name));
            server.route("GET", "/fonts/" + name, r -> {
                try {
                    return Files.readAllBytes(file);
                } catch (IOException e) {
                    throw new AppServer.Failure(500, "Cannot read " + name);
                }
            });
        }
        server.route("GET", "/font/list", r -> {
            Map<String, Object> answer = AppServer.ok();
            answer.put("data", fonts);
            return answer;
        });
    }
}
