// Stand-in backend (see StubServer): the web pages the app opens (agreements, articles, score rule, ecology
// detail), served from the seed data, and uploads stored and served back by URL.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Pages {
    private Pages() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("index/index/web_page", c -> page(st, "agreements", c.get("id", "1")));
        s.route("index/index/article", c -> page(st, "articles", c.get("id", "")));
        s.route("index/index/scoreRule", c -> page(st, "pages", "scoreRule"));
        s.route("index/index/ecologyDetail", c -> page(st, "ecology", c.get("id", "")));
        s.route("api/common/upload", c -> {
            c.user();
            StubServer.Upload file = c.files.values().stream().findFirst()
                    .orElseThrow(() -> new StubServer.Fail("没有上传文件"));
            String name = st.newId() + "_" + file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            st.uploads.put(name, file);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", "uploads/" + name);
            data.put("fullurl", s.url() + "uploads/" + name);
            return data;
        });
    }

    static StubServer.Raw page(Store st, String kind, String id) {
        for (Map<String, Object> p : st.list(kind)) {
            if (String.valueOf(p.get("id")).equals(id)) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + p.get("title") + "</title></head><body><h3>"
                        + p.get("title") + "</h3>" + p.get("content") + "</body></html>";
                return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new StubServer.Raw("text/html; charset=utf-8", "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
    }
}
