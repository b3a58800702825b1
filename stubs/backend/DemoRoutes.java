// Stand-in for the app's backend (not available): the library demo's paths and the web pages.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Demo info and list read the shared demo items; h5/page returns only the key as an HTML heading.
 */
final class DemoRoutes {

    private DemoRoutes() {}

    static void register(Backend backend) {
        backend.route("api/demo/info", request -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("apkName", "app-release.apk");
            info.put("desc", "共" + backend.state.demoItems.size() + "条示例");
            return info;
        });
        backend.route("api/demo/list", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] item : backend.state.demoItems) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("title", item[0]);
                bean.put("content", item[1]);
                list.add(bean);
            }
            return list;
        });
        backend.route("h5/page", request -> {
            String key = request.get("key", "");
            String html = "<html><body><h1>" + key + "</h1></body></html>";
            return new Backend.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }
}
