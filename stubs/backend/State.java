// Stand-in for the app's backend (not available): the server's in-memory data, shared by all its routes.
package backend;

import java.util.ArrayList;
import java.util.List;

public final class State {

    /** The demo list's items. */
    public final List<String[]> demoItems = new ArrayList<>();

    State() {
        for (int i = 1; i <= 3; i++) demoItems.add(new String[]{"示例" + i, "第" + i + "条示例内容"});
    }
}
