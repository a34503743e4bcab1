// Small replacement for androidx.navigation (Navigation), not the library itself.
package androidx.navigation;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

/** Finds the NavController of the NavHostFragment that holds a view. */
public final class Navigation {
    private Navigation() {
    }

    public static NavController findNavController(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        if (view == null) {
            throw new IllegalArgumentException("No view with id " + viewId + " in " + activity);
        }
        return findNavController(view);
    }

    /** Walks up from the view to the NavHostFragment's view, which carries its NavController as tag. */
    public static NavController findNavController(View view) {
        View v = view;
        while (v != null) {
            if (v.getTag() instanceof NavController) {
                return (NavController) v.getTag();
            }
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        throw new IllegalStateException("View " + view + " does not have a NavController set");
    }
}
