// Stand-in for XXPermissions' result callback; onGranted is the single abstract method so Kotlin
// callers can pass a lambda.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** @param all true when every requested permission was granted */
    void onGranted(List<String> permissions, boolean all);

    /** @param never true when some denied permission can no longer be asked for (denied for good) */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
