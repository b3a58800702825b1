// Stand-in for the app's backend (not available): the server's in-memory data, shared by all its routes.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class State {

    /** The demo list's items. */
    public final List<String[]> demoItems = new ArrayList<>();

    /** Temporary COS keys handed out, by SecretId: {SecretKey, session token, start, expiry (seconds)}. */
    public final Map<String, String[]> cosKeys = new HashMap<>();

    /** Stored files' bytes, by the path they are served at (cos/{bucket}/{key}). */
    public final Map<String, byte[]> cosObjects = new HashMap<>();

    State() {
        for (int i = 1; i <= 3; i++) demoItems.add(new String[]{"示例" + i, "第" + i + "条示例内容"});
    }
}
