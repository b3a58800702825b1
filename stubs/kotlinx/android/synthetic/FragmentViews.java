package kotlinx.android.synthetic;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Helper of the kotlinx.android.synthetic stand-ins (the Kotlin Android Extensions plugin's generated views): a view of
 * a fragment's view by id, null while the fragment has no view. Written in Java so that Kotlin callers see a platform
 * type, as they did with the plugin, and may use both {@code .} and {@code ?.} on it.
 */
public final class FragmentViews {
    private FragmentViews() {}

    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : root.<T>findViewById(id);
    }
}
